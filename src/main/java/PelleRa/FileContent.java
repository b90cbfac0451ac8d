package PelleRa;

import java.nio.charset.Charset;

/**
 * The bytes of a file that was read, with the charset its text is decoded with.
 */
public class FileContent {
	private final byte[] content;
	private final Charset charset;

	FileContent(byte[] content, Charset charset) {
		this.content = content;
		this.charset = charset;
	}

	/**
	 * An entry of the file; "file" is its text. Other names have no entry.
	 */
	public String get(String name) {
		// Only "file" has an entry, and its text is decoded again on each call.
		return "file".equals(name) ? new String(content, charset) : null;
	}

	public byte[] getContent() {
		// This is the stored array itself, so changes to it show up in get.
		return content;
	}
}
