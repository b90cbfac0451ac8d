/*
 * Keeps the encoding name and the byte conversion both on UTF-8 so they agree.
 */
package PelleRa;

import java.nio.charset.StandardCharsets;

/**
 * The writers' text encoding: UTF-8.
 */
public class TextEncoder {
	public static String getEncoding() {
		return "utf-8";
	}

	public static byte[] encode(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
