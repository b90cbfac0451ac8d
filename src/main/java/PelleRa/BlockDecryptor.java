package PelleRa;

/**
 * The decrypting twin of BlockEncryptor, with the same constructors.
 */
class BlockDecryptor extends BlockEncryptor {
	BlockDecryptor(byte[] key, byte[] iv, int mode, int padding, int tagBits) {
		super(key, iv, mode, padding, 0, false);
	}

	BlockDecryptor(byte[] key, byte[] iv, int mode, int padding, int blockBytes, int feedbackBits) {
		super(key, iv, mode, padding, blockBytes, false);
	}
}
