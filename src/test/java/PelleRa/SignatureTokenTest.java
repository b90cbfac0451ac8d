/*
 * Checks round trips through the signature helpers: algorithm names mapped to URIs and back,
 * duplicate Id detection in XML, case-insensitive configuration properties, and a JOSE header that
 * is serialized, base64url-encoded and parsed back to identical JSON. UserStore is a plain object
 * whose public methods TokenStoreProxy and RefreshTokenInvoker reach by reflection. Its single
 * locked field makes a second acquireLock fail until releaseLock clears it.
 */
package PelleRa;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The XML-signature helpers, the JOSE header and the token store.
 */
class SignatureTokenTest {
	@Test
	void algorithmUrisMapBothWaysAndDuplicateIdIsFound() throws Exception {
		AlgorithmMapper mapper = new AlgorithmMapper();
		ByteQueue name = new ByteQueue();
		ByteQueue uri = new ByteQueue();
		// Each name must survive name to URI to name unchanged. The two ByteQueue buffers are
		// reused as out-parameters and read through getValue.
		for (String n : new String[] { "RSA-SHA256", "ECDSA-SHA384", "EDDSA-ED25519", "HMAC-SHA1" }) {
			mapper.toRsaSignatureUri(n, uri);
			mapper.mapSignatureUri(uri.getValue(), name);
			assertEquals(n, name.getValue());
		}
		mapper.toDigestUri("SHA512", uri);
		mapper.mapDigestUri(uri.getValue(), name);
		assertEquals("SHA512", name.getValue());
		mapper.normalizeTransform("http://www.w3.org/2001/10/xml-exc-c14n#", name);
		assertEquals("EXC_C14N", name.getValue());
		assertEquals("AES256GCM", mapper.encryptionAlgorithmName("http://www.w3.org/2009/xmlenc11#aes256-gcm"));
		ByteQueue prefix = new ByteQueue();
		mapper.splitAtColon("ds:Signature", prefix, name);
		assertEquals("ds", prefix.getValue());
		assertEquals("Signature", name.getValue());
		TokenSink tokens = new TokenSink();
		// Blanks and empty pieces are dropped, so " a ,, b" split on commas yields only a and b.
		mapper.tokenize(" a ,, b", ",", tokens);
		assertEquals(java.util.List.of("a", "b"), tokens);
		// * stands for any run of characters, so "Sig*ure" matches "Signature".
		assertTrue(mapper.matchesPattern("Signature", "Sig*ure"));

		// x1 is carried by two elements and x2 by one, written with an upper-case ID attribute.
		String xml = "<r><a Id='x1'/><b ID='x2'/><c Id='x1'/></r>";
		IdColumnCounter counter = new IdColumnCounter(null, null);
		counter.setColumnName("x2");
		counter.parse(xml);
		assertFalse(counter.hasMultipleIds());
		counter.setColumnName("x1");
		counter.parse(xml);
		assertTrue(counter.hasMultipleIds());

		SignatureContext context = new SignatureContext(null, null);
		context.config(new PropertyRequest("SignatureID", "sig-1"));
		// The name is matched without regard to case, and the int form of the request reads the
		// value back.
		assertEquals("sig-1", context.config(new PropertyRequest("signatureid", -1)));
		// No signer certificates are set, so the count reads "0" and index 5 reads empty.
		assertEquals("0", context.config(new PropertyRequest("SignerCertCount", -1)));
		assertEquals("", context.config(new PropertyRequest("SignerCertEncoded", 5)));
		// SignatureRelationship cannot be set and raises ServiceException.
		assertThrows(ServiceException.class, () -> context.config(new PropertyRequest("SignatureRelationship", "x")));

		CryptoApiProperties crypto = new CryptoApiProperties(null, null);
		crypto.setInternalSecurityEnabled(true);
		assertEquals("true", crypto.config(new PropertyRequest("UseInternalSecurityAPI", -1)));
		crypto.config(new PropertyRequest("UseOAEP", "true"));
		assertEquals("true", crypto.config(new PropertyRequest("useoaep", -1)));
	}

	@Test
	void jwsHeaderWritesAndReadsBack() {
		JwsHeader header = new JwsHeader();
		header.setAlgorithm("RS256");
		header.setType("JWT");
		// The quote inside the key id must come out escaped as \" in the JSON.
		header.setKeyId("k\"1");
		// Bytes 0xFB 0xFF encode in base64url without padding as "-_8", where standard base64
		// would give "+/8=".
		header.setIv(new byte[] { (byte) 0xfb, (byte) 0xff });
		// With 1, the value lands in the JSON unquoted, as the expected array shows.
		header.addParam("x5c", "[\"MIIB\",\"MIIC\"]", 1);
		String json = header.toString();
		assertEquals("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"k\\\"1\",\"iv\":\"-_8\",\"x5c\":[\"MIIB\",\"MIIC\"]}", json);
		TextBuilder encoded = new TextBuilder();
		header.writeTo(encoded);
		// writeTo emits base64url without padding, so no '=' appears.
		assertFalse(encoded.getText().contains("="));
		JwsHeader read = new JwsHeader();
		read.setRawHeader(encoded.getText());
		// Parsing the encoded header must give exactly the same JSON, member order included.
		assertEquals(json, read.toString());

		JsonDocument doc = new JsonDocument(null, null);
		doc.beginObject();
		doc.writeProperty("x5c", "[\"MIIB\",\"MIIC\"]", 1);
		doc.endObject();
		read.readCertChain(doc);
		assertEquals(2, read.getCertChain().size());
		// Each bare x5c entry is wrapped in PEM certificate lines.
		assertEquals("-----BEGIN CERTIFICATE-----\nMIIC\n-----END CERTIFICATE-----", read.getCertChain().get(1));
		assertEquals("/json", doc.getPath());
		TextBuilder chain = new TextBuilder();
		JwsHeaderBase.writeCertChain(read.getCertChain(), chain);
		// writeCertChain strips the PEM lines again, giving back the original JSON array.
		assertEquals("[\"MIIB\",\"MIIC\"]", chain.getText());
	}

	/** A user's token store, reached only by reflection. */
	public static class UserStore {
		/**
		 * Tokens keyed by user name; an unknown user reads as null.
		 */
		public final Map<String, String> tokens = new HashMap<>();
		/**
		 * User holding the lock, or null when free; there is only this one slot.
		 */
		public String locked;

		public String readToken(String user) {
			return tokens.get(user);
		}

		public void writeToken(String user, String token) {
			tokens.put(user, token);
		}

		/**
		 * timeout is ignored. A second acquire fails for any user, even the holder, until the lock
		 * is released.
		 */
		public void acquireLock(String user, int timeout) {
			if (locked != null)
				throw new IllegalStateException("locked");
			locked = user;
		}

		/**
		 * Clears the lock whichever user holds it.
		 */
		public void releaseLock(String user) {
			locked = null;
		}

		/**
		 * Looks up the request's "user" entry. Map.of throws NullPointerException when that user
		 * has no token.
		 */
		public Map refreshToken(Map request) {
			return Map.of("refresh_token", tokens.get(request.get("user")));
		}
	}

	@Test
	void tokenStoreThroughUserObject() throws Exception {
		UserStore user = new UserStore();
		// The proxy forwards each TokenStore call to the same-named method of user.
		TokenStore store = new TokenStoreProxy(user);
		store.acquireLock("ann", 5);
		store.writeToken("ann", "rt-1");
		assertEquals("rt-1", store.readToken("ann"));
		// ann still holds the lock, so bob's acquire surfaces UserStore's IllegalStateException.
		assertThrows(IllegalStateException.class, () -> store.acquireLock("bob", 5));
		store.releaseLock("ann");
		assertNull(user.locked);
		ResultTypes.MapResult result = (ResultTypes.MapResult) new RefreshTokenInvoker(user).convert(Map.of("user", "ann"));
		assertEquals("rt-1", result.getMap().get("refresh_token"));
		TokenHolder holder = new TokenHolder();
		holder.token = new Token(store.readToken("ann"));
		assertEquals("rt-1", holder.token.value);

		// A null target is refused, and an object lacking the expected methods fails with
		// NoSuchMethodException.
		assertThrows(IllegalArgumentException.class, () -> new TokenStoreProxy(null));
		assertThrows(NoSuchMethodException.class, () -> new TokenStoreProxy(new Object()));
	}
}
