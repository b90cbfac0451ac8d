/*
 * Configures a symmetric cipher with a fixed 128-bit key and 64-bit default block and feedback
 * sizes, and builds block encryptors and decryptors from those settings.
 */
package PelleRa;

public class BlockCipherSpec extends SymmetricCipher {

	public BlockCipherSpec() {
		legalKeySizes = (new SizeRange[] { new SizeRange(128, 128, 0) });
		legalBlockSizes = (new SizeRange[] { new SizeRange(64, 0x7fffffff & 0x7fffffdf, 32) });
		blockSize = 64;
		feedbackSize = 64;
		keySize = 128;
		mode = 1;
		padding = 1;
	}

	@Override
	public void generateEncryptKey() throws CryptoException {
		byte key[] = SecureBytes.random(keySize / 8);
		setKey(key);
	}

	@Override
	public void generateDecryptKey() throws CryptoException {

		// Despite the method name, this makes a random IV rather than a key, of blockSize / 8
		// bytes: 8 bytes for the default 64-bit block.
		byte key[] = SecureBytes.random(blockSize / 8);
		setIv(key);
	}

	@Override
	public CryptoTransform createDecryptor(byte key[], byte iv[]) throws CryptoException {
		return new BlockDecryptor(key, iv, mode, padding, blockSize / 8, feedbackSize);
	}

	@Override
	public CryptoTransform createEncryptor(byte key[], byte iv[]) throws CryptoException {
		return new BlockEncryptor(key, iv, mode, padding, blockSize / 8, feedbackSize);
	}
}
