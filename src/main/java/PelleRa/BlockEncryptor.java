package PelleRa;

/**
 * Encrypts in one call. Made with a tag size it runs AES (SymmetricCipher modes and paddings); made
 * with a block size in bytes it runs XXTEA over blocks of that size in CBC (mode 1) or ECB (mode 2).
 */
class BlockEncryptor implements CryptoTransform {
	private final byte[] key;
	private final byte[] iv;
	private final int mode;
	private final int padding;
	private final int blockBytes;
	private final boolean encrypt;

	BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int tagBits) {
		this(key, iv, mode, padding, 0, true);
	}

	BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int blockBytes, int feedbackBits) {
		this(key, iv, mode, padding, blockBytes, true);
	}

	protected BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int blockBytes, boolean encrypt) {
		this.key = key;
		this.iv = iv;
		this.mode = mode;
		this.padding = padding;
		this.blockBytes = blockBytes;
		this.encrypt = encrypt;
	}

	@Override
	public byte[] transformFinalBlock(byte[] data, int offset, int len) throws CryptoException {
		if (blockBytes == 0)
			return CipherEngine.transform(mode, padding, encrypt, key, iv, data, offset, len);
		if (mode != 1 && mode != 2)
			throw new CryptoException("Unsupported cipher mode: " + mode);
		if (key.length != 16)
			throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
		int[] k = new int[4];
		CipherCore.loadKey(key, k);
		byte[] buf = encrypt ? CipherEngine.pad(data, offset, len, blockBytes, padding)
				: CipherEngine.pad(data, offset, len, blockBytes, 1);
		byte[] chain = iv.clone();
		int[] v = new int[blockBytes / 4];
		for (int at = 0; at < buf.length; at += blockBytes) {
			byte[] saved = java.util.Arrays.copyOfRange(buf, at, at + blockBytes);
			if (encrypt && mode == 1)
				xor(buf, at, chain);
			for (int i = 0; i < v.length; i++)
				v[i] = CipherCore.getInt(buf, at + i * 4);
			CipherCore.xxtea(v, k, encrypt);
			for (int i = 0; i < v.length; i++)
				CipherCore.putInt(buf, at + i * 4, v[i]);
			if (mode == 1) {
				if (!encrypt)
					xor(buf, at, chain);
				chain = encrypt ? java.util.Arrays.copyOfRange(buf, at, at + blockBytes) : saved;
			}
		}
		return encrypt ? buf : CipherEngine.unpad(buf, blockBytes, padding);
	}

	private static void xor(byte[] buf, int at, byte[] chain) {
		for (int i = 0; i < chain.length; i++)
			buf[at + i] ^= chain[i];
	}
}
