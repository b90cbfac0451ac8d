package PelleRa;

/**
 * Cuts written bytes into chunks: a chunk holds a whole number of chunkSize blocks (at least one,
 * at most about bufferSize bytes) and goes to the sink when full; finish() sends the rest.
 */
class BlockEncoder {
	private final ChunkSink sink;
	private final byte[] buffer;
	private int count;

	/**
	 * owner is the component the encoder works for; it may be null.
	 */
	BlockEncoder(Object owner, int chunkSize, ChunkSink sink, int bufferSize) {
		this.sink = sink;
		this.buffer = new byte[Math.max(chunkSize, bufferSize - bufferSize % chunkSize)];
	}

	void write(int b) {
		buffer[count++] = (byte) b;
		if (count == buffer.length) {
			sink.writeChunk(buffer, 0, count);
			count = 0;
		}
	}

	void finish() {
		if (count > 0) {
			sink.writeChunk(buffer, 0, count);
			count = 0;
		}
	}
}
