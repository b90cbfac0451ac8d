/*
 * The key is derived once in the constructor and reused, while encrypt and decrypt each build a
 * new JCE Cipher per call, so an instance keeps no per-message state. The two factories differ
 * only in the name they report and the iteration count.
 */
package PelleRa;

import java.nio.ByteBuffer;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-GCM with a key derived from the key material by PBKDF2-HMAC-SHA256 (salt PREFIX). Each
 * value is Base64 of a random 12-byte nonce followed by the ciphertext and tag. "AES256PKNEW" uses
 * more PBKDF2 iterations than "AES256PK".
 */
class AesPkCipher extends CryptoProvider {
	private final String name;
	private final SecretKeySpec key;

	private AesPkCipher(String name, String keyMaterial, int iterations) throws Exception {
		this.name = name;
		// PREFIX is the fixed salt from the superclass; the 256 asks PBKDF2 for 32 key bytes,
		// which makes an AES-256 key.
		PBEKeySpec spec = new PBEKeySpec(keyMaterial.toCharArray(), PREFIX, iterations, 256);
		byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		this.key = new SecretKeySpec(derived, "AES");
	}

	public static AesPkCipher fromKeyMaterial(String keyMaterial) throws Exception {
		return new AesPkCipher("AES256PK", keyMaterial, 1000);
	}

	public static AesPkCipher fromNewKeyMaterial(String keyMaterial) throws Exception {
		return new AesPkCipher("AES256PKNEW", keyMaterial, 100000);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void initialize() {
	}

	@Override
	public String encrypt(String plaintext) throws Exception {
		// A fresh random nonce on each call means the same text encrypts to a different value
		// every time.
		byte[] nonce = SecureBytes.random(12);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(StringUtils.toBytes(plaintext));
		// The output is the nonce, then the ciphertext, then the 16-byte tag that doFinal appends:
		// a 5-byte plaintext gives 12 + 5 + 16 = 33 bytes before Base64.
		return StringUtils.encodeBase64(ByteBuffer.allocate(12 + sealed.length).put(nonce).put(sealed).array());
	}

	@Override
	public String decrypt(String ciphertext) throws Exception {
		byte[] data = StringUtils.decodeBase64(ciphertext);
		// 28 bytes is the nonce plus the tag, the size for an empty plaintext; anything shorter
		// cannot hold both.
		if (data.length < 12 + 16)
			throw new CryptoException("The encrypted value is too short.");
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The nonce is read from the first 12 bytes; doFinal checks the tag over the rest and
		// throws on a wrong key or altered data instead of returning text.
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
		return StringUtils.fromBytes(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
	}
}
