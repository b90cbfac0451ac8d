package PelleRa;

/**
 * Base of the encoders: write() queues the caller's bytes in input and runs encode(); finish() moves
 * to state 1 and runs encode() once more to flush. States: 0 new, 3 running, 1 finishing, 2 done.
 */
abstract class EncoderBase {
	protected int state;
	protected ByteQueue input;
	protected int outputCount;
	private int readPos;

	protected void init() {
		outputCount = 0;
		readPos = 0;
	}

	public int write(byte[] buf, int offset, int size) throws ServiceException {
		input.append(buf, offset, size);
		// The bytes are already queued when encode runs; it reads them through readByte.
		return encode(buf, offset, size);
	}

	public int finish() throws ServiceException {
		// encode gets no bytes; state 1 alone tells it to flush what it holds.
		state = 1;
		return encode(null, 0, 0);
	}

	public boolean isFinished() {
		return state == 2;
	}

	/**
	 * The next queued input byte (0-255), or -1 when the queue is used up.
	 */
	protected int readByte() {
		// Running out clears the queue, so the next write starts a fresh buffer at position 0.
		if (readPos >= input.size()) {
			input.clear();
			readPos = 0;
			return -1;
		}
		return input.data()[readPos++] & 0xff;
	}

	public abstract int encode(byte[] buf, int offset, int size) throws ServiceException;
}
