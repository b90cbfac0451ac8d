/*
 * Fills every element of the given short array with 1024.
 */
package PelleRa;

import java.util.Arrays;

public abstract class ShortArrays
{
	public static final void fillWithDefault(short[] data)
	{
		Arrays.fill(data, (short)1024);
	}
}
