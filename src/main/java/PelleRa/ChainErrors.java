/*
 * Numeric results of ChainValidator.validate and their messages. describe returns an empty string
 * for any other code, including 0 for success.
 */
package PelleRa;

class ChainErrors {
	static final int NO_TRUSTED = 1;
	static final int UNTRUSTED = 2;
	static final int BAD_CERTIFICATE = 3;

	static String describe(int code) {
		switch (code) {
		case NO_TRUSTED:
			return "no trusted certificates were given";
		case UNTRUSTED:
			return "the chain does not lead to a trusted certificate";
		case BAD_CERTIFICATE:
			return "a certificate could not be read";
		default:
			return "";
		}
	}
}
