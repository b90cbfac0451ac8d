package PelleRa;

import java.security.MessageDigest;

class HashUtil {
	/**
	 * The digest as lower-case hex; algorithm names such as SHA1 or SHA256 are taken with or
	 * without the dash.
	 */
	static String digest(String algorithm, byte[] data) {
		try {
			// "SHA256" becomes "SHA-256" for MessageDigest; "SHA-256" and other names pass
			// unchanged.
			String name = algorithm.matches("SHA\\d+") ? "SHA-" + algorithm.substring(3) : algorithm;
			return StringUtils.toHex(MessageDigest.getInstance(name).digest(data)).toLowerCase(java.util.Locale.ROOT);
		} catch (java.security.NoSuchAlgorithmException ex) {
			throw new ServiceException(ex);
		}
	}
}
