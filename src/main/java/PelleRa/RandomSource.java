/*
 * Returns count random bytes taken from SecureBytes.random.
 */
package PelleRa;

class RandomSource {
	static byte[] nextBytes(int count) {
		return SecureBytes.random(count);
	}
}
