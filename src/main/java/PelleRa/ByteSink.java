package PelleRa;

import java.util.Arrays;

/**
 * Takes the bytes of a stream; finish(true) also ends it for whoever reads it.
 */
interface ByteSink {
	void write(byte[] data, int length) throws ServiceException;

	default void write(byte[] data, int offset, int length) throws ServiceException {
		write(offset == 0 ? data : Arrays.copyOfRange(data, offset, offset + length), length);
	}

	void flush() throws ServiceException;

	void finish(boolean delimit) throws ServiceException;
}
