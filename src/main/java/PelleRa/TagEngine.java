package PelleRa;

import java.util.Arrays;

/**
 * Runs an AEAD cipher with the tag kept apart from the data: after an encryption getTag holds it;
 * a tag given by setTag makes doFinal decrypt and check it. A prefixed engine writes the nonce's
 * last 8 bytes in front of the ciphertext and takes them from the front when decrypting.
 */
public class TagEngine extends CipherEngine {
	private final AbstractAeadCipher spec;
	private final boolean prefixed;
	private byte[] tag;
	private byte[] expectedTag;

	TagEngine(AbstractAeadCipher spec, boolean prefixed) {
		this.spec = spec;
		this.prefixed = prefixed;
	}

	public byte[] getTag() {
		return tag;
	}

	public void setTag(byte[] tag) {
		this.expectedTag = tag;
	}

	/**
	 * Encrypts the input, or with a tag set decrypts it and checks the tag; doFinal runs it.
	 */
	@Override
	public byte[] process() throws CryptoException {
		// A tag from setTag serves one call only. It is cleared before use, so the next call
		// encrypts unless setTag is called again, even when this call throws.
		byte[] tag = expectedTag;
		expectedTag = null;
		boolean decrypt = tag != null;
		// Cloned so that writing the explicit nonce into the last 8 bytes never changes
		// spec.nonce, which later encryptions reuse.
		byte[] nonce = spec.nonce.clone();
		int skip = 0;
		if (prefixed && decrypt) {
			if (input.length < 8)
				throw new CryptoException("The record is shorter than its explicit nonce.");
			System.arraycopy(input, 0, nonce, nonce.length - 8, 8);
			skip = 8;
		}
		try {
			if (decrypt) {
				// The cipher expects the ciphertext followed by the tag, without the 8 prefix
				// bytes. Example: 28 input bytes and a 16-byte tag give 20 + 16 = 36 bytes.
				byte[] sealed = Arrays.copyOfRange(input, skip, input.length + tag.length);
				System.arraycopy(tag, 0, sealed, input.length - skip, tag.length);
				return spec.newCipher(false, nonce).doFinal(sealed);
			}
			byte[] sealed = spec.newCipher(true, nonce).doFinal(input);
			// getTagLength is in bits: 128 means the last 16 bytes of sealed are the tag.
			int bodyLen = sealed.length - spec.getTagLength() / 8;
			this.tag = Arrays.copyOfRange(sealed, bodyLen, sealed.length);
			byte[] body = new byte[(prefixed ? 8 : 0) + bodyLen];
			if (prefixed)
				System.arraycopy(nonce, nonce.length - 8, body, 0, 8);
			System.arraycopy(sealed, 0, body, body.length - bodyLen, bodyLen);
			return body;
		} catch (javax.crypto.AEADBadTagException ex) {
			throw new CryptoException("The authentication tag does not match.", ex);
		} catch (Exception ex) {
			throw new CryptoException("AEAD cipher failed: " + ex.getMessage(), ex);
		}
	}
}
