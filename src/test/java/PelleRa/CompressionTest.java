package PelleRa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;

/**
 * LZMA2 decoding, zlib output and deflate's code-length runs.
 */
class CompressionTest {
	/** Text that compresses well, then random bytes that xz stores as uncompressed chunks. */
	static byte[] sample(int size) {
		byte[] data = new byte[size];
		byte[] text = "SELECT id, name FROM ks14.users WHERE id = ?; ".getBytes();
		for (int i = 0; i < size / 2; i++)
			data[i] = text[i % text.length];
		byte[] noise = new byte[size - size / 2];
		new Random(14).nextBytes(noise);
		System.arraycopy(noise, 0, data, size / 2, noise.length);
		return data;
	}

	static byte[] lzma2(byte[] data, byte[] presetDict) throws IOException {
		LZMA2Options options = new LZMA2Options();
		options.setDictSize(1 << 16);
		options.setPresetDict(presetDict);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (var lz = options.getOutputStream(new FinishableWrapperOutputStream(out))) {
			lz.write(data);
		}
		return out.toByteArray();
	}

	@Test
	void lzma2DecodesXzOutput() throws IOException {
		byte[] data = sample(300_000);
		Lzma2InputStream in = new Lzma2InputStream(new ByteArrayInputStream(lzma2(data, null)), 1 << 16);
		assertArrayEquals(data, in.readAllBytes());
		assertEquals(-1, in.read());

		// A preset dictionary stands for the data before the stream; the first chunk may refer to it.
		byte[] dict = Arrays.copyOf(data, 5000);
		byte[] packed = lzma2(Arrays.copyOf(data, 20000), dict);
		in = new Lzma2InputStream(new ByteArrayInputStream(packed), 1 << 16, dict);
		assertArrayEquals(Arrays.copyOf(data, 20000), in.readAllBytes());
	}

	@Test
	void lzma2RejectsCorruptStreams() throws IOException {
		byte[][] bad = {
				{ 0x02, 0, 0, 'x', 0 }, // uncompressed chunk without the dictionary reset
				{ 0x03, 0, 0 }, // no such control byte
				{ (byte) 0xE0, 0, 0, 0, 5, (byte) 225 }, // properties byte above 224
				{ (byte) 0xA0, 0, 0, 0, 5 }, // state reset before any properties
		};
		for (byte[] b : bad)
			assertThrows(DecodeException.class, () -> new Lzma2InputStream(new ByteArrayInputStream(b), 4096).read());

		byte[] packed = lzma2(sample(40_000), null);
		packed[packed.length / 4] ^= 0x55;
		Lzma2InputStream in = new Lzma2InputStream(new ByteArrayInputStream(packed), 1 << 16);
		IOException first = assertThrows(IOException.class, in::readAllBytes);
		assertSame(first, assertThrows(IOException.class, in::read));

		in.close();
		assertThrows(StreamIOException.class, in::read);
	}

	@Test
	void zlibOutputInflates() throws Exception {
		byte[] data = sample(5000);
		ZlibCompressor zlib = new ZlibCompressor();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(zlib.compress(data, 0, 3000));
		out.write(zlib.drain());
		out.write(zlib.compress(data, 3000, 2000));
		out.write(zlib.finish());

		Inflater inflater = new Inflater();
		inflater.setInput(out.toByteArray());
		byte[] back = new byte[data.length];
		assertEquals(data.length, inflater.inflate(back));
		assertTrue(inflater.finished());
		assertArrayEquals(data, back);
	}

	/** Reads a table of 3-bit code lengths, then Huffman-coded runs, as deflate's decoder does. */
	static byte[] decode(byte[] bits, int total) {
		int[] at = { 0 };
		java.util.function.IntUnaryOperator read = n -> {
			int v = 0;
			for (int i = 0; i < n; i++, at[0]++)
				v |= ((bits[at[0] >> 3] >> (at[0] & 7)) & 1) << i;
			return v;
		};
		int[] length = new int[19], code = new int[19];
		for (int i = 0; i < 19; i++)
			length[i] = read.applyAsInt(3);
		for (int n = 1, next = 0; n <= 7; n++, next <<= 1)
			for (int i = 0; i < 19; i++)
				if (length[i] == n)
					code[i] = next++;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int last = 0;
		while (out.size() < total) {
			int sym = -1;
			for (int c = 0, n = 1; sym < 0; n++) {
				c = (c << 1) | read.applyAsInt(1);
				for (int i = 0; i < 19; i++)
					if (length[i] == n && code[i] == c)
						sym = i;
			}
			int repeat = sym < 16 ? 1 : sym == 18 ? 11 + read.applyAsInt(7) : 3 + read.applyAsInt(sym == 16 ? 2 : 3);
			last = sym == 16 ? last : sym > 16 ? 0 : sym;
			for (; repeat > 0; repeat--)
				out.write(last);
		}
		return out.toByteArray();
	}

	@Test
	void codeLengthRunsDecodeToTheirLengths() {
		byte[] lengths = new byte[60];
		Arrays.fill(lengths, 0, 9, (byte) 4); // a literal and code 16 for 6 repeats, then 2 literals
		lengths[30] = 7; // code 18 for the 21 zeros before it
		lengths[35] = 5; // code 17 for 4 zeros; trailing zeros are left out
		RunLengthEncoder rle = new RunLengthEncoder(15, lengths.length);
		rle.codeLengths = lengths;
		for (int pass = 0; pass < 2; pass++) {
			rle.encode();
			HuffmanTree tree = new HuffmanTree(7, 19);
			rle.countFrequencies(tree);
			BitWriter bits = new BitWriter();
			rle.writeTo(bits, tree);
			assertArrayEquals(Arrays.copyOf(lengths, 36), decode(bits.toByteArray(), 36));
		}
		assertEquals("4,16,4,4,18,7,17,5", Arrays.toString(Arrays.copyOf(rle.codes, rle.count)).replaceAll("[\\[\\] ]", ""));
	}
}
