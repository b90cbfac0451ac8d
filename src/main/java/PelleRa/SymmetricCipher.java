package PelleRa;

/**
 * A symmetric algorithm's descriptor: its legal key and block sizes (bits), its mode (1 CBC, 2 ECB,
 * 3 OFB, 4 CFB) and padding (1 none, 2 PKCS7, 3 zeros), the current key and IV, and the transforms
 * it makes.
 */
public abstract class SymmetricCipher {
	protected SizeRange[] legalKeySizes;
	protected SizeRange[] legalBlockSizes;
	protected int blockSize;
	protected int feedbackSize;
	protected int keySize;
	protected int mode;
	protected int padding;
	protected byte[] key;
	protected byte[] iv;

	/**
	 * Sets the key and keySize; a length outside legalKeySizes is refused.
	 */
	public void setKey(byte[] key) throws CryptoException {
		// Sizes are checked in bits: for example, a 16-byte key is tested as 128. An empty range
		// list refuses every key.
		if (!allows(legalKeySizes, key.length * 8))
			throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
		// A copy is stored, so later changes to the caller's array do not reach the cipher.
		this.key = key.clone();
		this.keySize = key.length * 8;
	}

	/**
	 * The IV must be one block long.
	 */
	public void setIv(byte[] iv) throws CryptoException {
		// blockSize is in bits, so a 128-bit block needs a 16-byte IV.
		if (iv.length * 8 != blockSize)
			throw new CryptoException("Invalid IV size: " + iv.length * 8 + " bits.");
		this.iv = iv.clone();
	}

	/**
	 * True when any range admits the size; false for an empty array.
	 */
	private static boolean allows(SizeRange[] ranges, int bits) {
		for (SizeRange range : ranges)
			if (range.allows(bits))
				return true;
		return false;
	}

	public abstract void generateEncryptKey() throws CryptoException;

	public abstract void generateDecryptKey() throws CryptoException;

	public abstract CryptoTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

	public abstract CryptoTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;
}
