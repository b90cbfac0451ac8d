package PelleRa;

/**
 * Small helpers of the stream classes and the texts of their error codes.
 */
final class Platform {
	private Platform() {
	}

	static void arraycopy(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
		System.arraycopy(src, srcPos, dest, destPos, length);
	}

	static int min(int a, int b) {
		return Math.min(a, b);
	}

	static String errorMessage(int code) {
		switch (code) {
		// Any other code gets a generic text with its number, for example "Error 5.".
		case 0x69:
			return "No more input data is available.";
		default:
			return "Error " + code + ".";
		}
	}
}
