/*
 * Tests for certificate fingerprints, DER structures and binary records, built around one
 * self-signed EC certificate that keytool creates once in a shared temporary directory.
 * DigestCache fingerprints are compared with keytool's own listing. The TBS part of the
 * certificate is parsed into a ProtocolFrame, its sections are matched to the JDK's encodings and
 * the whole is re-encoded byte for byte. Smaller DER types are checked against hand-worked
 * encodings, and truncated input must give 0 or an exception. SessionHeader, TaggedBytes and the
 * TypedValue dumps are then round-tripped.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;
import static PelleRa.WebPartsTest.bytes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Certificate fingerprints, the DER structures and the binary records.
 */
class DerStructureTest {
	@TempDir
	static Path dir;
	static File store;
	static X509Certificate cert;

	/**
	 * Runs keytool from the running JDK with stderr merged into stdout, asserts exit code 0
	 * (showing the output on failure) and returns the output for parsing.
	 */
	private static String keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
		return out;
	}

	@BeforeAll
	static void makeCertificate() throws Exception {
		store = dir.resolve("t13.p12").toFile();
		keytool("-genkeypair", "-alias", "t13", "-keyalg", "EC", "-dname", "CN=Issue13,O=Test", "-validity", "30",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "changeit".toCharArray());
		}
		cert = (X509Certificate) ks.getCertificate("t13");
	}

	/**
	 * Finds the line such as "SHA1: AB:CD:..." and returns its hex as lowercase without colons,
	 * the form DigestCache gives.
	 */
	private static String fingerprint(String listing, String name) {
		for (String line : listing.split("\n"))
			if (line.trim().startsWith(name + ":"))
				return line.trim().substring(name.length() + 1).trim().replace(":", "").toLowerCase();
		throw new AssertionError(name + " not listed");
	}

	@Test
	void digestCacheFingerprints() throws Exception {
		String listing = keytool("-list", "-v", "-keystore", store.getPath(), "-storepass", "changeit");
		DigestCache cache = new DigestCache();
		// With no certificate set, each digest is an empty string rather than an exception.
		assertEquals("", cache.getSha1());
		cache.certificate = new CertificateInfo(2, store.getPath(), "changeit", "Issue13");
		assertEquals(fingerprint(listing, "SHA1"), cache.getSha1());
		assertEquals(fingerprint(listing, "SHA256"), cache.getSha256());
		// BigInteger drops leading zero digits, so they are also stripped from the cache's MD5
		// before comparing.
		assertEquals(new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert.getEncoded())).toString(16),
				cache.getMd5().replaceFirst("^0+", ""));
		String pem = "-----BEGIN CERTIFICATE-----\n" + StringUtils.encodeBase64(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
		// The same certificate given as PEM text with "*" as the selector gives back the identical
		// DER.
		assertArrayEquals(cert.getEncoded(), new CertificateInfo(9, pem, "", "*").getEncoded());
		assertThrows(ServiceException.class, () -> new CertificateInfo(2, store.getPath(), "wrong", "*"));
		assertThrows(ServiceException.class, () -> new CertificateInfo(2, store.getPath(), "changeit", "CN=Nobody"));
	}

	private static byte[] encoded(ContentNode node) {
		DataStream out = new DataStream();
		node.writeTo(out);
		return out.toByteArray();
	}

	@Test
	void derStructuresEncodeAndDecode() throws Exception {
		byte[] tbs = cert.getTBSCertificate();
		ProtocolFrame frame = new ProtocolFrame();
		// readFrom returns the number of bytes consumed, here the whole TBS certificate.
		assertEquals(tbs.length, frame.readFrom(tbs, 0));
		assertTrue(frame.complete);
		// A version 3 certificate stores its version as the integer 2.
		assertEquals(BigInteger.valueOf(2), frame.metadataSection.payload.value);
		assertEquals(cert.getSerialNumber(), frame.statementSection.value);
		assertArrayEquals(cert.getIssuerX500Principal().getEncoded(), encoded(frame.tableSection));
		assertArrayEquals(cert.getSubjectX500Principal().getEncoded(), encoded(frame.pagingSection));
		assertArrayEquals(cert.getPublicKey().getEncoded(), encoded(frame.timestampSection));
		assertFalse(frame.tracingFlag.isPresent());
		assertTrue(frame.customPayloadFlag.isPresent());
		// Re-encoding the parsed frame must reproduce the TBS bytes exactly.
		assertArrayEquals(tbs, encoded(frame));

		AuthChallengeMessage challenge = new AuthChallengeMessage();
		challenge.username = "ann";
		challenge.token = bytes(0xAA);
		// Worked encoding: 0c 03 "ann" is wrapped as 30 05, the token becomes the bit string 03 02
		// 00 AA with zero unused bits, and 7 + 4 = 11 (0x0b) is the outer length.
		assertArrayEquals(bytes(0x30, 0x0b, 0x30, 0x05, 0x0c, 0x03, 'a', 'n', 'n', 0x03, 0x02, 0x00, 0xAA), encoded(challenge));

		CompositeCodec composite = new CompositeCodec();
		composite.first.value = BigInteger.valueOf(300);
		composite.second.content = bytes(0x04, 0x02, 0xAA, 0xBB);
		byte[] der = encoded(composite);
		// 300 is 0x012c, a two-byte INTEGER; the second field is written as the complete TLV it
		// was given, so 4 + 4 = 8 bytes of content.
		assertArrayEquals(bytes(0x30, 0x08, 0x02, 0x02, 0x01, 0x2c, 0x04, 0x02, 0xAA, 0xBB), der);
		CompositeCodec back = new CompositeCodec();
		assertEquals(der.length, back.decodeFrom(der, 0));
		assertTrue(back.complete);
		assertEquals(BigInteger.valueOf(300), back.first.value);
		assertArrayEquals(composite.second.content, back.second.content);

		TaggedSequence accuracy = new TaggedSequence();
		accuracy.requiredItem.value = BigInteger.ONE;
		accuracy.tag129Item = new IntegerNode();
		accuracy.tag129Item.value = BigInteger.valueOf(500);
		DerOutput out = new DerOutput();
		accuracy.encode(out);
		der = out.toByteArray();
		// The optional item is written with context tag 0x81 in place of INTEGER's 02; 500 is
		// 0x01f4, and 3 + 4 = 7 gives the outer length.
		assertArrayEquals(bytes(0x30, 0x07, 0x02, 0x01, 0x01, 0x81, 0x02, 0x01, 0xf4), der);
		TaggedSequence read = new TaggedSequence();
		read.parse(der, 0);
		assertNull(read.tag128Item);
		assertEquals(BigInteger.valueOf(500), read.tag129Item.value);

		// a cut element is not matched, and the index stays
		ProtocolFrame cut = new ProtocolFrame();
		// Missing one byte, the frame reads as 0 bytes consumed and is not matched, rather than
		// failing.
		assertEquals(0, cut.readFrom(Arrays.copyOf(tbs, tbs.length - 1), 0));
		assertFalse(cut.matched);
		// der is now the 9-byte TaggedSequence encoding; its first 5 bytes claim 7 content bytes
		// but hold 3, so decodeFrom returns 0.
		assertEquals(0, new CompositeCodec().decodeFrom(Arrays.copyOf(der, 5), 0));
		// A zero-length INTEGER is refused with an exception instead of returning 0.
		assertThrows(ServiceException.class, () -> new IntegerNode().readFrom(bytes(0x02, 0x00), 0));
	}

	@Test
	void recordsWriteAndReadBack() throws Exception {
		SessionHeader ticket = new SessionHeader(true);
		ticket.salt = bytes(1, 2, 3);
		ticket.payload = bytes(9, 8, 7, 6);
		ticket.setWriteSize(16384);
		byte[] written = ticket.write();
		// The record is placed 2 bytes into a larger array to show that reading starts at pos[0]
		// and advances it past the record.
		byte[] message = new byte[written.length + 2];
		System.arraycopy(written, 0, message, 2, written.length);
		SessionHeader read = new SessionHeader(true);
		int[] pos = { 2 };
		read.read(message, pos);
		assertEquals(message.length, pos[0]);
		// ttl is never set on the written record, yet reads back as 604800.
		assertEquals(604800, read.ttl);
		assertEquals(ticket.sequence, read.sequence);
		assertArrayEquals(ticket.salt, read.salt);
		assertArrayEquals(ticket.payload, read.payload);
		// The write size set before writing comes back as entry 42 of the detailed header.
		assertEquals(16384, read.detailedHeader.entry(42, false).getInt());
		// The first 12 bytes alone are a truncated record, so reading throws.
		assertThrows(ServiceException.class, () -> new SessionHeader(true).read(Arrays.copyOf(written, 12), new int[1]));
		assertEquals(0, new SessionHeader(false).write().length);

		TaggedBytes record = new TaggedBytes(0x0102, bytes(5, 6));
		byte[] b = record.toBytes();
		// A 4-byte big-endian tag (0x0102), a 4-byte length (2), then the data.
		assertArrayEquals(bytes(0, 0, 1, 2, 0, 0, 0, 2, 5, 6), b);
		TaggedBytes back = new TaggedBytes(new ByteReader(b));
		assertEquals(0x0102, back.tag);
		assertArrayEquals(bytes(5, 6), back.data);
		// Nine bytes hold the header and only one of the two data bytes, so reading throws.
		assertThrows(DriverException.class, () -> new TaggedBytes(new ByteReader(Arrays.copyOf(b, 9))));
		// Null data is written as a zero length with no payload.
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 0), new TaggedBytes(0, null).toBytes());
	}

	@Test
	void typedValuesHoldAndDump() {
		TypedValue time = new TypedValue();
		time.initValue(8, 2);
		time.setTime(1765540800000L);
		assertEquals(1765540800000L, time.getTime());
		assertEquals("Length: 8\r\n\tTime: 12-Dec-2025 12:00:00", time.toString());
		// A value set up as time cannot be read as a string.
		assertThrows(ServiceException.class, time::getString);

		TypedValue seconds = new TypedValue();
		seconds.initValue(4, 6, true);
		seconds.setData(bytes(0xff, 0xff, 0xff, 0xff), 4);
		// The four bytes are read unsigned, so 0xffffffff dumps as 4294967295, not -1.
		assertTrue(seconds.toString().endsWith("Time(seconds): 4294967295"));
		TypedValue key = new TypedValue();
		key.initValue(4, 3);
		key.setKeyId(bytes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), 10);
		// The dump shows the first 8 of the 10 key bytes as hex.
		assertTrue(key.toString().endsWith("KeyId: 0102030405060708"));

		PoolConfig pool = new PoolConfig();
		assertFalse(pool.getBool());
		// A byte of 0x80 still dumps as False.
		pool.setData(bytes(0x80), 1);
		assertEquals("Length: 1\r\n\t\t\tBool: False", pool.toString());
		assertThrows(ServiceException.class, () -> pool.setBytes(bytes(1), 1));
	}
}
