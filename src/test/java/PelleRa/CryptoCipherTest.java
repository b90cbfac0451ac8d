/*
 * Round-trip tests for the crypto layer: string providers looked up by name, the block ciphers
 * driven through their encryptor and decryptor transforms, the XTEA keystream ciphers, the GCM
 * adapter and the ML-KEM exchange. Each check seals data with one instance and opens it with a
 * fresh one built from the same key material, so nothing passes by reusing state. A final test
 * drives the refusal paths: wrong key or IV lengths, partial blocks, short ciphertexts and
 * malformed peer values.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * The string ciphers, the block and stream ciphers, the AEAD adapter and the ML-KEM exchange.
 */
class CryptoCipherTest {
	private static final byte[] KEY16 = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	/**
	 * 35 ASCII bytes, which is not a multiple of either block size, so the block-cipher checks
	 * must pad it and the stream checks cover a partial last block.
	 */
	private static final byte[] TEXT = "sixteen byte msg and then some more".getBytes(StandardCharsets.US_ASCII);

	@Test
	void providersRoundTripAndRefuseOtherKey() throws Exception {
		// Every name runs the same checks: the name reads back, a fresh instance opens the sealed
		// text, and a different password does not.
		for (String name : new String[] { "AES256", "AES256PK", "AES256PKNEW", "PASSWORD" }) {
			CryptoProvider p = CryptoProvider.create(name, "s3cret");
			assertEquals(name, p.getName());
			String sealed = p.encrypt("héllo wörld");
			assertNotEquals("héllo wörld", sealed);
			// a fresh instance with the same key material reads it back
			assertEquals("héllo wörld", CryptoProvider.create(name, "s3cret").decrypt(sealed), name);
			// A wrong key may either throw or decrypt to something else; both count as refusal, so
			// a thrown exception is turned into null before the comparison.
			String other;
			try {
				other = CryptoProvider.create(name, "other").decrypt(sealed);
			} catch (Exception refused) {
				other = null;
			}
			assertNotEquals("héllo wörld", other, name);
		}
		// Decrypting and then encrypting on one instance must still round-trip, so a decrypt call
		// must not leave the instance in decrypt mode.
		CryptoProvider aes = CryptoProvider.create("AES256", "k");
		aes.decrypt(aes.encrypt("a"));
		assertEquals("b", aes.decrypt(aes.encrypt("b")), "decrypt mode must not stick");
		// Lookup is case-sensitive: the lower-case name matches no provider and gives null rather
		// than an exception.
		assertNull(CryptoProvider.create("aes256", "k"));
	}

	@Test
	void blockAndStreamCiphersRoundTrip() throws Exception {
		AesCipherConfig aes = new AesCipherConfig();
		// The default padding refuses partial blocks (see errorPaths), so padding 2 is needed for
		// the 35-byte text.
		aes.padding = 2;
		aes.generateEncryptKey();
		aes.generateDecryptKey();
		assertEquals(32, aes.key.length);
		byte[] sealed = aes.createEncryptor(aes.key, aes.iv).transformFinalBlock(TEXT, 0, TEXT.length);
		assertArrayEquals(TEXT, aes.createDecryptor(aes.key, aes.iv).transformFinalBlock(sealed, 0, sealed.length));
		// Mode 7 is run without an IV on exactly one 16-byte block and still round-trips.
		aes.mode = 7;
		byte[] wrapped = aes.createEncryptor(aes.key, null).transformFinalBlock(KEY16, 0, 16);
		assertArrayEquals(KEY16, aes.createDecryptor(aes.key, null).transformFinalBlock(wrapped, 0, wrapped.length));

		BlockCipherSpec tea = new BlockCipherSpec();
		tea.padding = 2;
		tea.generateEncryptKey();
		tea.generateDecryptKey();
		assertEquals(8, tea.iv.length);
		sealed = tea.createEncryptor(tea.key, tea.iv).transformFinalBlock(TEXT, 0, TEXT.length);
		// 35 bytes padded up to the next 8-byte boundary gives 40.
		assertEquals(40, sealed.length);
		assertArrayEquals(TEXT, tea.createDecryptor(tea.key, tea.iv).transformFinalBlock(sealed, 0, sealed.length));

		byte[] iv = new byte[8];
		// Same key and an all-zero IV give the same keystream, so running the cipher over its own
		// output restores the text.
		byte[] out = new ChaChaStreamCipher(KEY16, iv, 8, 0, 32, 0, 0).update(TEXT, 0, TEXT.length);
		assertFalse(java.util.Arrays.equals(TEXT, out));
		assertArrayEquals(TEXT, new ChaChaStreamCipher(KEY16, iv, 8, 0, 32, 0, 0).update(out, 0, out.length));
		// the filter is the same XTEA keystream with 32 cycles
		assertArrayEquals(out, new CipherStreamFilter(KEY16, iv, 8, 0, 8, 0).update(TEXT, 0, TEXT.length));
		// XTEA reference vector: key 000102..0f, block 4142434445464748
		byte[] block = { 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48 };
		int[] k = new int[4];
		CipherCore.loadKey(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 }, k);
		CipherCore.processBlock(block, k, 32, 0);
		assertArrayEquals(new byte[] { 0x49, 0x7d, (byte) 0xf3, (byte) 0xd0, 0x72, 0x61, 0x2c, (byte) 0xb5 }, block);
	}

	@Test
	void aeadRoundTripAndChangedTagRefused() throws Exception {
		byte[] nonce = new byte[12];
		byte[] aad = { 1, 2, 3 };
		// Both framings are checked; the prefixed one adds 8 bytes in front of the ciphertext.
		for (boolean prefixed : new boolean[] { false, true }) {
			CipherAdapter enc = new GcmCipherAdapter(KEY16, prefixed);
			enc.init(aad, 16, nonce, false);
			byte[] part = enc.encryptAead(TEXT, 0, 10, false);
			byte[] rest = enc.encryptAead(TEXT, 10, TEXT.length - 10, true);
			// With the last flag false, nothing is emitted yet; the whole ciphertext and tag come
			// out on the final call.
			assertEquals(0, part.length);
			// 35 text bytes plus a 16-byte tag give 51 bytes, or 59 with the 8-byte prefix.
			assertEquals(TEXT.length + 16 + (prefixed ? 8 : 0), rest.length);
			CipherAdapter dec = new GcmCipherAdapter(KEY16, prefixed);
			dec.init(aad, 16, nonce, false);
			assertArrayEquals(TEXT, dec.decryptAead(rest, 0, rest.length, true));
			// Flipping one bit of the last byte changes the tag; the decryptor is re-initialised
			// first so only the tag check can fail.
			rest[rest.length - 1] ^= 1;
			dec.init(aad, 16, nonce, false);
			assertThrows(CryptoException.class, () -> dec.decryptAead(rest, 0, rest.length, true));
		}
	}

	@Test
	void mlKemSidesAgree() throws Exception {
		// Groups 512 to 514 are accepted; group 29 is refused below.
		for (int group : new int[] { 512, 513, 514 }) {
			MlKemKeyExchange client = new MlKemKeyExchange();
			client.setGroupId(group);
			client.generateKeyPair();
			MlKemKeyExchange server = new MlKemKeyExchange();
			server.setGroupId(group);
			// The server needs only the client's public value to produce its own reply, so the
			// client must generate its pair before this call and read the server's value
			// afterwards.
			server.setPeerValue(client.getLocalValue());
			client.setPeerValue(server.getLocalValue());
			assertEquals(32, client.getSharedSecret().length);
			assertArrayEquals(client.getSharedSecret(), server.getSharedSecret());
		}
		assertThrows(ServiceException.class, () -> new MlKemKeyExchange().setGroupId(29));
	}

	@Test
	void errorPaths() throws Exception {
		AesCipherConfig aes = new AesCipherConfig();
		assertThrows(CryptoException.class, () -> aes.setKey(new byte[10]));
		assertThrows(CryptoException.class, () -> aes.setIv(new byte[8]));
		// padding none needs whole blocks; a truncated ciphertext is refused
		assertThrows(CryptoException.class,
				() -> aes.createEncryptor(new byte[16], new byte[16]).transformFinalBlock(TEXT, 0, 5));
		BlockCipherSpec tea = new BlockCipherSpec();
		assertThrows(CryptoException.class, () -> tea.setKey(new byte[32]));
		assertThrows(CryptoException.class,
				() -> tea.createDecryptor(KEY16, new byte[8]).transformFinalBlock(TEXT, 0, 13));
		assertThrows(IllegalArgumentException.class, () -> new ChaChaStreamCipher(new byte[5], new byte[8], 8, 0, 32, 0, 0));
		// "AAAA" Base64-decodes to 3 bytes, too short to be a sealed value, so decryption throws.
		assertThrows(CryptoException.class, () -> CryptoProvider.create("AES256PK", "k").decrypt("AAAA"));
		assertThrows(CryptoException.class, () -> MlKem.encapsulate(new byte[100]));
		MlKemKeyExchange side = new MlKemKeyExchange();
		side.setGroupId(513);
		side.generateKeyPair();
		// A 10-byte peer value is accepted here; the failure only comes when the shared secret is
		// derived.
		side.setPeerValue(new byte[10]);
		assertThrows(ServiceException.class, side::getSharedSecret);
	}
}
