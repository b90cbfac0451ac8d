package PelleRa;

import java.util.Arrays;

/**
 * Collects bits least significant first into bytes, as deflate packs them.
 */
class BitWriter
{
	private final OutputBuffer out = new OutputBuffer();
	private int bits;
	private int count;

	public void writeBits(int value, int n)
	{
		bits |= (value & ((1 << n) - 1)) << count;
		count += n;
		while (count >= 8)
		{
			out.write(bits);
			bits >>>= 8;
			count -= 8;
		}
	}

	/**
	 * The bytes written so far, the last one padded with zero bits.
	 */
	public byte[] toByteArray()
	{
		byte[] done = out.toByteArray();
		if (count == 0)
		{
			return done;
		}
		byte[] all = Arrays.copyOf(done, done.length + 1);
		all[done.length] = (byte) bits;
		return all;
	}
}
