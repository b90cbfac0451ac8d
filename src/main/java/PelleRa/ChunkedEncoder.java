/*
 * Streams input bytes through a BlockEncoder that hands finished chunks back to writeChunk, which
 * forwards them to an optional sink and counts them. The state decides what encode does: 0 creates
 * the encoder and moves to 3, 3 drains the input queue into the encoder, 1 finishes the encoder
 * and moves to 2, and 2 does nothing. encode always returns 0.
 */
package PelleRa;

class ChunkedEncoder extends EncoderBase implements ChunkSink {
	private int chunkSize = 16;

	private BlockEncoder encoder = null;

	private ByteSink sink = null;

	public ChunkedEncoder(int chunkSize) {
		this.chunkSize = chunkSize;

		this.state = 0;
		this.input = new ByteQueue();
		init();
	}

	@Override
	public int encode(byte[] buf, int offset, int size) throws ServiceException {
		try {
			switch (this.state) {
			case 0:
				this.state = 3;

				// A non-positive size falls back to 4096 for the last constructor argument.
				this.encoder = new BlockEncoder(null, this.chunkSize,
						this, size > 0 ? size : 4096);
				// falls through
			case 3:
				break;
			case 1:
				if (this.encoder == null) {
					this.encoder = new BlockEncoder(null, this.chunkSize,
							this, size);
				}

				this.encoder.finish();

				this.state = 2;
				return 0;
			case 2:
			default:
				return 0;
			}

			if (!isFinished()) {
				while (true) {
					// Drains the input queue until readByte reports -1.
					int val = readByte();

					if (val == -1) {
						break;
					}
					this.encoder.write(val);
				}
			}
		} catch (Exception e) {
			// Every failure becomes error 104, and the original exception is not attached.
			throw new ServiceException(104,
					"Error encoding data.");
		}

		return 0;
	}

	public void setSink(ByteSink sink) {
		this.sink = sink;
	}

	@Override
	public void writeChunk(byte[] data, int offset, int size) {
		if (this.sink != null) {
			try {
				this.sink.write(data, offset, size);
			} catch (Exception localException) {
				// Wrapped unchecked because writeChunk declares no checked exceptions.
				throw new RuntimeException(localException);
			}
		}
		// Counted even when there is no sink.
		this.outputCount += size;
	}
}
