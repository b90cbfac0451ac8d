/*
 * Returns new arrays of len bytes from one shared SecureRandom.
 */
package PelleRa;

import java.security.SecureRandom;

class SecureBytes {
	private static final SecureRandom RANDOM = new SecureRandom();

	static byte[] random(int len) {
		byte[] bytes = new byte[len];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
