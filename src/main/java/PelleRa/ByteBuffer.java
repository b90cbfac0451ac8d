package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * Growing in-memory byte output.
 */
public class ByteBuffer extends ByteArrayOutputStream {
	@Override
	public void write(byte[] data) {
		write(data, 0, data.length);
	}

	public void clear() {
		reset();
	}
}
