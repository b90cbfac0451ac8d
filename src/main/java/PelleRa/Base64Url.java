package PelleRa;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64url without padding (RFC 7515); each call replaces the builder's content.
 */
class Base64Url {
	static void encode(byte[] bytes, int offset, int len, TextBuilder out) {
		// Encodes bytes offset to offset + len. An offset or length past the array throws.
		out.setText(Base64.getUrlEncoder().withoutPadding()
				.encodeToString(java.util.Arrays.copyOfRange(bytes, offset, offset + len)));
	}

	static void encodeString(String text, TextBuilder out) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		encode(bytes, 0, bytes.length, out);
	}

	/**
	 * Decodes to bytes, held in out as by setBytes.
	 */
	static void toBytes(String text, TextBuilder out) {
		// Padding is accepted but not required. A character outside the url-safe alphabet throws
		// IllegalArgumentException.
		out.setBytes(Base64.getUrlDecoder().decode(text));
	}

	/**
	 * Decodes to UTF-8 text.
	 */
	static void decode(String text, TextBuilder out) {
		out.setText(new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8));
	}
}
