package PelleRa;

import java.io.ByteArrayOutputStream;

/**
 * The bytes received for prompt matching: after each chunk is checked, mark keeps only that chunk,
 * so a prompt split over two chunks is still seen.
 */
public class ByteAccumulator {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void clear() {
		bytes.reset();
	}

	public void append(byte[] chunk) {
		bytes.write(chunk, 0, chunk.length);
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}

	public void mark(byte[] chunk) {
		clear();
		append(chunk);
	}

	public static boolean endsWith(byte[] data, byte[] suffix) {
		if (suffix.length > data.length)
			return false;
		for (int i = 0; i < suffix.length; i++)
			if (data[data.length - suffix.length + i] != suffix[i])
				return false;
		return true;
	}
}
