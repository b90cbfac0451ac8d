package PelleRa;

/**
 * A stream cipher made from a block function in output-feedback mode: the register block starts as
 * the IV, transformBlock encrypts it in place, and its first feedbackSize bytes are XORed with the
 * data. The same update call encrypts and decrypts.
 */
abstract class BlockCipherBase {
	protected byte[] block;
	protected boolean initialized;
	protected boolean active;
	protected final int mode;
	protected final int options;
	private final int feedbackSize;
	private int used;

	BlockCipherBase(byte[] iv, int blockSize, int feedbackSize, int ivLength, int mode, int options) {
		this.block = new byte[blockSize];
		System.arraycopy(iv, 0, block, 0, Math.min(Math.min(ivLength, iv.length), blockSize));
		this.feedbackSize = feedbackSize;
		this.used = feedbackSize;
		this.mode = mode;
		this.options = options;
	}

	protected abstract void transformBlock() throws Exception;

	public byte[] update(byte[] data, int offset, int len) throws Exception {
		if (!initialized || !active)
			throw new CryptoException("The cipher has no key.");
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			if (used == feedbackSize) {
				transformBlock();
				used = 0;
			}
			out[i] = (byte) (data[offset + i] ^ block[used++]);
		}
		return out;
	}
}
