package PelleRa;

/**
 * Character classes of XML names (XML 1.0 fifth edition, NameStartChar and NameChar, without ':'
 * since names are split at the colon first).
 */
public class TransformMapper {
	/**
	 * A char is one UTF-16 unit, so name characters above U+FFFF are never matched here. Surrogate
	 * halves fall outside every range.
	 */
	public static boolean isNameStartChar(char c) {
		return (c >= 'A' && c <= 'Z') || c == '_' || (c >= 'a' && c <= 'z')
				|| (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
				|| (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
				|| (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
				|| (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD);
	}

	public static boolean isNameChar(char c) {
		// NameChar adds digits, '-', '.', the middle dot, combining marks and the undertie range
		// to the start characters.
		return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
				|| (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
	}
}
