package PelleRa;

/**
 * Gives the bytes of a stream: read() one byte or -1 at the end; readBytes(b, len) fills b from
 * index 0 with up to len bytes and returns how many, or -1 at the end.
 */
interface ByteSource {
	int read() throws ServiceException;

	int readBytes(byte[] b, int length) throws ServiceException;

	boolean markSupported();
}
