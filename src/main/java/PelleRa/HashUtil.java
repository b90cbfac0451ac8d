package PelleRa;

import java.security.MessageDigest;

class HashUtil {
	/**
	 * The digest as lower-case hex; algorithm names such as SHA1 or SHA256 are taken with or
	 * without the dash.
	 */
	static String digest(String algorithm, byte[] data) {
		try {
			String name = algorithm.matches("SHA\\d+") ? "SHA-" + algorithm.substring(3) : algorithm;
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(name).digest(data))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException ex) {
			throw new ServiceException(ex);
		}
	}
}
