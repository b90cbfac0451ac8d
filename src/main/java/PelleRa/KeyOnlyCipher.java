/*
 * Wraps or unwraps key bytes with AES key wrap, with the direction fixed when the object is built.
 */
package PelleRa;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES key wrap (RFC 3394): uses the key alone, no IV.
 */
class KeyOnlyCipher implements CryptoTransform {
	private final byte[] key;
	private final boolean encrypt;

	KeyOnlyCipher(byte[] key, boolean encrypt) {
		this.key = key;
		this.encrypt = encrypt;
	}

	@Override
	public byte[] transformFinalBlock(byte[] data, int offset, int len) throws CryptoException {
		try {
			// A new Cipher on each call keeps calls independent; any provider or length failure
			// comes back as a CryptoException that carries the cause.
			Cipher cipher = Cipher.getInstance("AES/KW/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data, offset, len);
		} catch (Exception ex) {
			throw new CryptoException("Key wrap failed: " + ex.getMessage(), ex);
		}
	}
}
