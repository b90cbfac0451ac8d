package PelleRa;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.rangecoder.RangeDecoderFromBuffer;

/**
 * Range decoder over one LZMA2 chunk's compressed bytes; the bit decoding is done by xz's decoder.
 */
final class RangeDecoder {
	private final RangeDecoderFromBuffer decoder;

	RangeDecoder(int inputSizeMax) {
		// The buffer is sized once for the largest chunk. xz's dummy cache allocates fresh arrays
		// instead of reusing them.
		decoder = new RangeDecoderFromBuffer(inputSizeMax, ArrayCache.getDummyCache());
	}

	/**
	 * Reads the next compressed chunk of len bytes, starting with the 5 bytes that set the coder up.
	 */
	void init(DataInputStream in, int len) throws IOException {
		// xz rejects a len below 5 as corrupt input, and a len above inputSizeMax does not fit the
		// buffer.
		decoder.prepareInputBuffer(in, len);
	}

	/**
	 * True when the chunk's bytes are all used and the code is 0, as a well-formed chunk ends.
	 */
	boolean isFinished() {
		return decoder.isFinished();
	}

	void normalize() throws IOException {
		// Shifts in the next input byte when the range has dropped below 2^24.
		decoder.normalize();
	}

	int decodeBit(short[] probs, int index) throws IOException {
		return decoder.decodeBit(probs, index);
	}

	int decodeBitTree(short[] probs) throws IOException {
		return decoder.decodeBitTree(probs);
	}

	int decodeReverseBitTree(short[] probs) throws IOException {
		return decoder.decodeReverseBitTree(probs);
	}

	int decodeDirectBits(int count) throws IOException {
		// Reads count raw bits of equal probability, most significant first.
		return decoder.decodeDirectBits(count);
	}
}
