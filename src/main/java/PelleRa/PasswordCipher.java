/*
 * Encrypts and decrypts strings with a key derived from one password, using a fresh random salt
 * and IV for each value, so the same plaintext gives a different result each time. The key is
 * built once in the constructor. Each call makes its own Cipher with that value's salt and IV, so
 * calls share no cipher state.
 */
package PelleRa;

import java.nio.ByteBuffer;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption (the JDK's PBEWithHmacSHA256AndAES_256). Each value is Base64 of a
 * random 16-byte salt, a random 16-byte IV and the ciphertext.
 */
class PasswordCipher extends CryptoProvider {
	private static final String ALGORITHM = "PBEWithHmacSHA256AndAES_256";
	private static final int ITERATIONS = 10000;
	private final SecretKey key;

	private PasswordCipher(String password) throws Exception {
		key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray()));
	}

	public static PasswordCipher fromKeyMaterial(String keyMaterial) throws Exception {
		return new PasswordCipher(keyMaterial);
	}

	@Override
	public String getName() {
		return "PASSWORD";
	}

	@Override
	public void initialize() {
	}

	@Override
	public String encrypt(String plaintext) throws Exception {
		byte[] salt = SecureBytes.random(16);
		byte[] iv = SecureBytes.random(16);
		byte[] data = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(StringUtils.toBytes(plaintext));
		// Layout: bytes 0 to 15 are the salt, 16 to 31 the IV, then the ciphertext; 32 is the
		// length of salt and IV together.
		return StringUtils.encodeBase64(ByteBuffer.allocate(32 + data.length).put(salt).put(iv).put(data).array());
	}

	@Override
	public String decrypt(String ciphertext) throws Exception {
		byte[] data = StringUtils.decodeBase64(ciphertext);
		// 48 is the 32-byte salt and IV prefix plus one 16-byte AES block, the shortest padded
		// ciphertext.
		if (data.length < 48)
			throw new CryptoException("The encrypted value is too short.");
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(data, 16),
				java.util.Arrays.copyOfRange(data, 16, 32));
		return StringUtils.fromBytes(cipher.doFinal(data, 32, data.length - 32), "UTF-8");
	}

	/**
	 * Salt, iteration count and IV are given at init rather than held in the key, which lets one
	 * key serve every value.
	 */
	private Cipher cipher(int mode, byte[] salt, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key, new PBEParameterSpec(salt, ITERATIONS, new IvParameterSpec(iv)));
		return cipher;
	}
}
