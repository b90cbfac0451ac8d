/*
 * Buffers bytes in a 131072-byte array between a source and a sink, with subclasses filling the
 * buffer through fillBuffer and draining it through emitBlock. On the read side, readFromSource
 * follows frame headers and a byte limit, so callers never read past the current frame's payload.
 * On the write side, writeFramed puts one header byte first. In extended mode it queues data in
 * pending and sends it as length-prefixed 131072-byte frames, and finish sends whatever remains.
 */
package PelleRa;

abstract class ChunkedStream extends FrameCodec implements ByteSource, ByteSink {

	private long byteLimit = 0;
	private boolean framed = false;
	private ByteSource source = null;
	private boolean headerPending = true;
	private ByteSink sink = null;

	protected byte[] buffer = new byte[131072];
	protected int readPos = 0;
	protected int writePos = 0;
	private ByteQueue pending = new ByteQueue();

	public ChunkedStream() {
		pending.clear();
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	public abstract int available();

	public void setByteLimit(long value) {
		if (value < 0) {
			// Any negative limit is stored as -1, which readFromSource treats as no limit.
			value = -1;
		}
		byteLimit = value;
	}

	public void setFramed(boolean value) {
		framed = value;
	}

	public void setSource(ByteSource source) {
		this.source = source;
	}

	public void setSink(ByteSink sink) {
		this.sink = sink;
	}

	protected long getByteLimit() {
		return byteLimit;
	}

	protected boolean isFramed() {
		return framed;
	}

	protected boolean hasSource() {
		return source != null;
	}

	protected boolean hasSink() {
		return sink != null;
	}

	@Override
	public int read() throws ServiceException {
		if (readPos >= writePos) {
			fillBuffer();
			// After a refill, a writePos of 0 means the subclass produced nothing, and this is
			// taken as the end of the stream.
			if (writePos == 0) {
				return -1;
			}
		}
		return buffer[readPos++] & 0xff;
	}

	@Override
	public int readBytes(byte[] b, int off) throws ServiceException {
		int c = read();
		if (c == -1) {
			return c;
		}
		b[0] = (byte) c;
		int i = 1;

		// off is the number of bytes wanted, not an offset. One byte came from read(), so off - 1
		// more are copied, and the count read so far is returned early when a refill yields
		// nothing.
		for (off += -1; off > 0;) {
			if (readPos >= writePos) {
				fillBuffer();
				if (writePos == 0) {
					return i;
				}
			}
			int j = off < (writePos - readPos) ? off : (writePos - readPos);
			Platform.arraycopy(buffer, readPos, b, i, j);
			off -= j;
			readPos += j;
			i += j;
		}
		return i;
	}

	public void reset() {
		readPos = 0;
	}

	@Override
	public void write(byte[] b, int off) throws ServiceException {
		int i = 0;
		while (off > 0) {
			// Relies on flush, through emitBlock, lowering writePos; otherwise j would be 0 and
			// the loop would not end.
			if (writePos >= 131072) {
				flush();
			}
			int j = Platform.min(off, 131072 - writePos);
			Platform.arraycopy(b, i, buffer, writePos, j);
			writePos += j;
			i += j;
			off -= j;
		}
	}

	@Override
	public void flush() throws ServiceException {
		emitBlock();
		sink.flush();
	}

	@Override
	public void finish(boolean delimit) throws ServiceException {
		flush();
		onFinish();
		// The bytes left in pending go out as the last frame, with its header written using false
		// where full chunks use true.
		if (pending.size() > 0) {
			ByteQueue q = new ByteQueue();
			FrameCodec.writeLengthHeader(q, pending.size(), false);
			sink.write(q.data(), q.size());
			sink.write(pending.data(), pending.size());
			pending.clear();
		}
		if (delimit) {
			sink.finish(delimit);
		}
	}

	protected abstract void fillBuffer() throws ServiceException;

	protected int readFromSource(byte[] b, int off) throws ServiceException {
		if (source == null) {
			throw new ServiceException(0x69, Platform.errorMessage(0x69));
		}
		// Skips frames whose payload is empty, reading headers until one gives a non-zero limit or
		// framing ends.
		while (isFramed() && getByteLimit() == 0 && isExtendedMode()) {
			readFrameHeader();
		}
		if (getByteLimit() >= 0) {
			off = (off < getByteLimit()) ? off : (int) getByteLimit();
		}
		if (off <= 0) {
			return -1;
		}
		int n = source.readBytes(b, off);
		if (n < 0) {
			return n;
		}
		if (getByteLimit() >= 0) {
			setByteLimit(getByteLimit() - n);
			if (getByteLimit() == 0) {
				// The payload is used up, so the next header is read now, setting the new limit
				// and whether framing continues.
				readFrameHeader();
			}
		}
		return n;
	}

	protected abstract void emitBlock() throws ServiceException;

	protected void onFinish() throws ServiceException {
	}

	protected void writeFramed(byte[] b, int off) throws ServiceException {
		if (headerPending) {
			ByteQueue header = new ByteQueue();
			writeFrameHeader(header);
			sink.write(header.data(), header.size());
			pending.clear();
			if (isExtendedMode()) {
				pending.append(prefixBytes(), prefixLength());
			} else {
				sink.write(prefixBytes(), prefixLength());
			}
			headerPending = false;
		}
		if (isExtendedMode()) {
			pending.append(b, off);
			while (pending.size() > 131072) {
				ByteQueue header = new ByteQueue();
				FrameCodec.writeLengthHeader(header, 131072, true);
				sink.write(header.data(), header.size());
				sink.write(pending.data(), 131072);
				pending.discard(131072);
			}
		} else {
			sink.write(b, off);
		}
	}

	// Reads the next frame header from the source and sets the byte limit of its payload.
	private void readFrameHeader() throws ServiceException {
		if (!isExtendedMode()) {
			return;
		}
		if (!isFramed() || !hasSource()) {
			return;
		}
		byte[] v = new byte[5];
		int k = 0;
		int o = source.read();
		if (o < 0) {
			throw new ServiceException(0x69, Platform.errorMessage(0x69));
		}
		v[0] = (byte) o;
		long n = readHeaderValue(v, isExtendedMode(), true);
		// The first byte tells how many more header bytes follow; v holds that first byte plus up
		// to four more.
		for (int i = 0; i < n; i++) {
			o = source.read();
			if (o < 0) {
				throw new ServiceException(0x69, Platform.errorMessage(0x69));
			}
			v[i + 1] = (byte) o;
		}
		setByteLimit(readHeaderValue(v, isExtendedMode(), false));
		setFramed(FrameCodec.hasMoreFrames(v[0]));
	}

	private void writeFrameHeader(ByteQueue queue) {
		int b = 128;
		if (isExtendedMode()) {
			// Example with frameType 5: extended mode gives 128 | 64 | 5 = 197, and otherwise the
			// result is 128 | (5 << 2) | 3 = 151.
			b = ((b | 0x40) | (frameType() & 0x3f)) & 0xff;
		} else {
			b = ((b | (frameType() & 0xf) << 2) | 3) & 0xff;
		}
		queue.appendByte((byte) b);
	}
}
