package PelleRa;

import java.util.Arrays;
import java.util.PriorityQueue;

/**
 * Huffman code over an alphabet: frequencies are counted by the caller, writeTable builds canonical
 * codes of at most maxLength bits (deflate's scheme) and writes the code lengths; writeSymbol then
 * writes codes to the same writer.
 */
class HuffmanTree
{
	byte[] codeLengths;
	int[] frequencies;
	private final int maxLength;
	private final int[] codes;
	private BitWriter out;

	public HuffmanTree(int maxLength, int alphabet)
	{
		this.maxLength = maxLength;
		this.codeLengths = new byte[alphabet];
		this.frequencies = new int[alphabet];
		this.codes = new int[alphabet];
	}

	/**
	 * Writes each code length in just enough bits to hold maxLength (3 bits for 7).
	 */
	public void writeTable(BitWriter dest)
	{
		this.out = dest;
		buildCodes();
		int width = 32 - Integer.numberOfLeadingZeros(maxLength);
		for (byte length : codeLengths)
		{
			dest.writeBits(length, width);
		}
	}

	public void writeSymbol(int symbol)
	{
		// Huffman codes go out most significant bit first into the LSB-first bit stream.
		int length = codeLengths[symbol];
		out.writeBits(Integer.reverse(codes[symbol]) >>> (32 - length), length);
	}

	private void buildCodes()
	{
		// Halving the frequencies flattens the tree until no code is longer than maxLength.
		int[] freq = frequencies.clone();
		while (!computeLengths(freq))
		{
			for (int i = 0; i < freq.length; i++)
			{
				// Rounding up keeps every used symbol's frequency above 0, so none loses its code.
				freq[i] = (freq[i] + 1) / 2;
			}
		}
		int[] nextCode = new int[maxLength + 2];
		int[] count = new int[maxLength + 1];
		for (byte length : codeLengths)
		{
			count[length]++;
		}
		// Unused symbols have length 0 and must not shift the other codes.
		count[0] = 0;
		for (int bits = 1, code = 0; bits <= maxLength; bits++)
		{
			// Canonical codes: lengths 1, 2 and 2 give 0, 10 and 11.
			code = (code + count[bits - 1]) << 1;
			nextCode[bits] = code;
		}
		for (int i = 0; i < codeLengths.length; i++)
		{
			if (codeLengths[i] != 0)
			{
				// Codes of one length go to the symbols in index order.
				codes[i] = nextCode[codeLengths[i]]++;
			}
		}
	}

	private boolean computeLengths(int[] freq)
	{
		int n = freq.length;
		long[] weight = new long[2 * n];
		int[] parent = new int[2 * n];
		PriorityQueue<Integer> queue = new PriorityQueue<>((a, b) -> Long.compare(weight[a], weight[b]));
		for (int i = 0; i < n; i++)
		{
			if (freq[i] > 0)
			{
				weight[i] = freq[i];
				queue.add(i);
			}
		}
		Arrays.fill(codeLengths, (byte) 0);
		// A single used symbol still gets a 1-bit code; with none used, all lengths stay 0.
		if (queue.size() < 2)
		{
			if (!queue.isEmpty())
			{
				codeLengths[queue.peek()] = 1;
			}
			return true;
		}
		// Internal nodes are numbered from n, so the last one made, root - 1, is the root.
		int root = n;
		while (queue.size() > 1)
		{
			int a = queue.poll(), b = queue.poll();
			weight[root] = weight[a] + weight[b];
			parent[a] = parent[b] = root;
			queue.add(root++);
		}
		for (int i = 0; i < n; i++)
		{
			int length = 0;
			// Counts the edges from the leaf up to the root; unused symbols stay at 0.
			for (int p = i; freq[i] > 0 && p != root - 1; p = parent[p])
			{
				length++;
			}
			// Too long: returning false makes buildCodes halve the frequencies and try again.
			if (length > maxLength)
			{
				return false;
			}
			codeLengths[i] = (byte) length;
		}
		return true;
	}
}
