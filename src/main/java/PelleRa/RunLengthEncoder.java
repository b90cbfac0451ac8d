/*
 * Turns the inherited code-length array into DEFLATE-style code-length symbols: literals 0 to 15,
 * 16 to repeat the previous length, and 17 and 18 for short and long zero runs. encode must run
 * before countFrequencies and writeTo, which read codes, distances, lengths and count.
 */
package PelleRa;

class RunLengthEncoder extends HuffmanTree
{
	byte[] codes;
	int[] distances;
	int[] lengths;
	int count = 0;

	public RunLengthEncoder(int maxfreq, int alphabet)
	{
		super(maxfreq, alphabet);
		this.count = 0;
	}

	/**
	 * Counts up to n consecutive entries equal to item, starting at p.
	 */
	private int countRun(int item, int p, int n)
	{
		int count = 0;
		while (p < codeLengths.length && count < n && codeLengths[p++] == item)
		{
			count++;
		}

		return(count);
	}

	// Codes 16-18 repeat the previous length or encode runs of zeros
	public void encode()
	{
		int k = 0;
		count = 0;
		codes = new byte[codeLengths.length];
		distances = new int[codeLengths.length];
		lengths = new int[codeLengths.length];
		while (k < codeLengths.length)
		{
			if (codeLengths[k] == 0)
			{
				// Run of zeros including k, capped at 138; e.g. 20 zeros give r = 20, so symbol 18
				// with extra value 9.
				int r = 1 + countRun(0, k + 1, 137);
				// A zero run that reaches the end is not emitted, except that an all-zero array
				// emits a single 0.
				if (k + r == codeLengths.length)
				{
					if (count == 0)
					{
						codes[count++] = 0;
					}

					return;
				}

				if (r >= 11)
				{
					lengths[count] = 7;
					distances[count] = r - 11;
					codes[count++] = 18;
					k += r;
				}
				else if (r >= 3)
				{
					lengths[count] = 3;
					distances[count] = r - 3;
					codes[count++] = 17;
					k += r;
				}
				else
				{
					codes[count++] = 0;
					k++;
				}
			}
			else
			{
				// r counts this length plus up to six repeats; e.g. five 8s give literal 8, then
				// 16 with extra value 1 covering the other four.
				int r = 1 + countRun(codeLengths[k], k + 1, 6);
				codes[count++] = codeLengths[k];
				k++;
				if (r >= 4)
				{
					distances[count] = (byte)(r - 4);
					lengths[count] = 2;
					codes[count++] = 16;
					k += r - 1;
				}
			}
		}
	}

	public void writeTo(BitWriter dest, HuffmanTree tree)
	{
		tree.writeTable(dest);
		for (int i = 0; i < count; i++)
		{
			tree.writeSymbol(codes[i]);
			// Only the repeat symbols 16 to 18 carry extra bits.
			if (codes[i] > 15)
			{
				dest.writeBits(distances[i], lengths[i]);
			}
		}
	}

	public void countFrequencies(HuffmanTree tree)
	{
		for (int i = 0; i < count; i++)
		{
			tree.frequencies[codes[i]]++;
		}
	}
}
