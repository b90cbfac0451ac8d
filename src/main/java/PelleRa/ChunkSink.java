package PelleRa;

/**
 * Receives the chunks of a BlockEncoder.
 */
interface ChunkSink {
	/**
	 * Only size bytes starting at offset belong to the chunk.
	 */
	void writeChunk(byte[] data, int offset, int size);
}
