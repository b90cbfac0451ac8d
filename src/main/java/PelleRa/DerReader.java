package PelleRa;

/**
 * Reads DER tag-length-value elements one after another from a byte array.
 */
public class DerReader {
	private final byte[] data;
	private int pos = 0;

	public DerReader(byte[] data) {
		this.data = data;
	}

	/** The tag of the next element, or -1 at the end. */
	public int peekTag() {
		return pos < data.length ? data[pos] & 0xFF : -1;
	}

	public DerElement readElement() {
		if (pos + 2 > data.length)
			throw new ServiceException(220, "Unexpected end of DER data.");
		int tag = data[pos++] & 0xFF;
		int len = data[pos++] & 0xFF;
		// Long form: the low 7 bits count length bytes, so 82 01 2C means 300.
		if (len >= 0x80) {
			int n = len & 0x7F;
			// At most 4 bytes keeps len in an int; a count of 0 is the indefinite form DER does
			// not allow.
			if (n == 0 || n > 4 || pos + n > data.length)
				throw new ServiceException(220, "Invalid DER length.");
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (data[pos++] & 0xFF);
		}
		// Below 0 means four length bytes overflowed the int.
		if (len < 0 || pos + len > data.length)
			throw new ServiceException(220, "Unexpected end of DER data.");
		byte[] content = java.util.Arrays.copyOfRange(data, pos, pos + len);
		pos += len;
		return new DerElement(tag, content);
	}
}
