package PelleRa;

/**
 * One OpenPGP packet of a given type, written to a sink or read from a source. newFormat selects
 * new-format headers with partial lengths, else an old-format header of indeterminate length.
 * prefix is the body's fixed start (for literal data: format, file name and date); it is written
 * before the data and skipped on reading.
 */
class PacketStream extends ChunkedStream {
	private final int type;
	private final boolean newFormat;
	private final byte[] prefix;
	private boolean headerRead = false;

	PacketStream(int type, boolean newFormat, byte[] prefix) {
		this.type = type;
		this.newFormat = newFormat;
		this.prefix = prefix;
	}

	@Override
	public int available() {
		// The bytes held in the buffer that are not yet read.
		return writePos - readPos;
	}

	@Override
	protected void emitBlock() throws ServiceException {
		writeFramed(buffer, writePos);
		// Once the block is written the buffer is empty again.
		writePos = 0;
	}

	@Override
	protected void fillBuffer() throws ServiceException {
		readPos = 0;
		writePos = 0;
		// The header is read only once, on the first fill.
		if (!headerRead) {
			readHeader();
			headerRead = true;
		}
		// A negative read at the end of the source counts as 0 bytes.
		writePos = Math.max(readFromSource(buffer, buffer.length), 0);
	}

	private void readHeader() throws ServiceException {
		setFramed(false);
		// The tag byte is read alone, unframed.
		setByteLimit(1);
		byte[] v = new byte[5];
		v[0] = take(1)[0];
		if (newFormat) {
			// The body lengths are read as frame headers from here on.
			setFramed(true);
		} else {
			// In the old format the tag gives the count n of length bytes. These fill v[1..n], and
			// v holds the tag and up to four of them.
			int n = (int) readHeaderValue(v, false, true);
			setByteLimit(n);
			System.arraycopy(take(n), 0, v, 1, n);
			// The length then limits the reads to the body.
			setByteLimit(readHeaderValue(v, false, false));
		}
		// The prefix is read and dropped, so the data starts after it.
		take(prefix.length);
	}

	private byte[] take(int length) throws ServiceException {
		byte[] all = new byte[length];
		byte[] part = new byte[length];
		for (int got = 0; got < length;) {
			int n = readFromSource(part, length - got);
			// A source that ends before length bytes fails here instead of returning short.
			if (n <= 0) {
				throw new ServiceException(0x69, Platform.errorMessage(0x69));
			}
			// part is reused each round, and only n of its bytes are copied on.
			System.arraycopy(part, 0, all, got, n);
			got += n;
		}
		return all;
	}

	@Override
	protected boolean isExtendedMode() {
		return newFormat;
	}

	@Override
	protected byte[] prefixBytes() {
		return prefix;
	}

	@Override
	protected int prefixLength() {
		return prefix.length;
	}

	@Override
	protected int frameType() {
		return type;
	}
}
