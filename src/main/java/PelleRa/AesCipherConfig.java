/*
 * Holds the settings of a block cipher with 128-bit blocks and tags and a 256-bit default key, and
 * builds the matching encryptor or decryptor for a given key and IV.
 */
package PelleRa;

public class AesCipherConfig extends SymmetricCipher {
	int tagBits;

	public AesCipherConfig() {
		legalKeySizes = new SizeRange[] { new SizeRange(128, 256, 64) };
		legalBlockSizes = new SizeRange[] { new SizeRange(128, 128, 0) };
		blockSize = 128;
		tagBits = 128;
		keySize = 256;
		mode = 1;
		padding = 1;
	}

	@Override
	public void generateEncryptKey() throws CryptoException {
		// With the default keySize of 256 this draws 32 random bytes.
		setKey(SecureBytes.random(keySize / 8));
	}

	@Override
	public void generateDecryptKey() throws CryptoException {
		// Sets a random IV, not a key, of blockSize/8 bytes, which is 16 by default.
		setIv(SecureBytes.random(blockSize / 8));
	}

	@Override
	public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		if (mode == 7) {
			return new KeyOnlyCipher(key, false);
		}
		return new BlockDecryptor(key, iv, mode, padding, tagBits);
	}

	@Override
	public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		if (mode == 7) {
			return new KeyOnlyCipher(key, true);
		}
		return new BlockEncryptor(key, iv, mode, padding, tagBits);
	}
}
