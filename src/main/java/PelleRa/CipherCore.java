package PelleRa;

/**
 * The TEA-family block functions over a 128-bit key held as four big-endian ints.
 */
class CipherCore {
	/**
	 * The TEA schedule constant; sums wrap in 32-bit int arithmetic.
	 */
	private static final int DELTA = 0x9E3779B9;

	/**
	 * k must hold at least four ints; it is filled in place.
	 */
	static void loadKey(byte[] key, int[] k) {
		if (key == null || key.length != 16)
			throw new IllegalArgumentException("The key must be 16 bytes.");
		for (int i = 0; i < 4; i++)
			k[i] = getInt(key, i * 4);
	}

	/**
	 * XTEA encryption of the first 8 bytes of block in place, with the given number of cycles; the
	 * round sum starts at counter (0 is plain XTEA).
	 */
	static void processBlock(byte[] block, int[] k, int rounds, int counter) {
		int v0 = getInt(block, 0);
		int v1 = getInt(block, 4);
		// One cycle updates both halves, and standard XTEA uses 32 cycles.
		int sum = counter;
		for (int i = 0; i < rounds; i++) {
			v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
			sum += DELTA;
			v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
		}
		putInt(block, 0, v0);
		putInt(block, 4, v1);
	}

	/**
	 * XXTEA (corrected block TEA) over the n-word block v, n >= 2.
	 */
	static void xxtea(int[] v, int[] k, boolean encrypt) {
		int n = v.length;
		// More rounds for short blocks: n = 2 gives 32 rounds, n = 13 gives 10.
		int rounds = 6 + 52 / n;
		// Decryption starts from the sum encryption ended on; int overflow wraps the same both
		// ways.
		int sum = encrypt ? 0 : rounds * DELTA;
		int y = v[0];
		int z = v[n - 1];
		if (encrypt) {
			while (rounds-- > 0) {
				sum += DELTA;
				// Picks the key word per round together with the position p in mx.
				int e = (sum >>> 2) & 3;
				for (int p = 0; p < n; p++) {
					y = v[(p + 1) % n];
					z = v[p] += mx(sum, y, z, p, e, k);
				}
			}
		} else {
			while (rounds-- > 0) {
				int e = (sum >>> 2) & 3;
				for (int p = n - 1; p >= 0; p--) {
					// Walks backwards, undoing the encryption steps in reverse order.
					z = v[(p + n - 1) % n];
					y = v[p] -= mx(sum, y, z, p, e, k);
				}
				sum -= DELTA;
			}
		}
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
	}

	static int getInt(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}
}
