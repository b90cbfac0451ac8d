/*
 * Decodes an LZMA2 stream on demand. read pulls chunk headers from the wrapped input as needed,
 * then either copies an uncompressed chunk into the SlidingWindow or lets LzmaDecoder decode a
 * compressed chunk through the RangeDecoder, and flushes the output to the caller. Chunk state
 * persists across read calls: the remaining size, whether the chunk is compressed, and whether a
 * dictionary reset or new properties are still required. An IOException is remembered and rethrown
 * by every later read or available, and close makes the stream unusable.
 */
package PelleRa;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Lzma2InputStream extends InputStream {
    /**
     * Rejects sizes below 4096 or above Integer.MAX_VALUE - 15, so the rounding cannot overflow;
     * for example 5000 + 15 = 5015, and clearing the low four bits gives 5008.
     */
    private static int roundDictSize(int dictSize) {
        if (dictSize < 4096 || dictSize > 2147483632) {
            throw new IllegalArgumentException("Unsupported dictionary size "
                                               + dictSize);
        }

        // Round dictionary size upward to a multiple of 16.
        return (dictSize + 15) & ~15;
    }

    private DataInputStream input;

    private final SlidingWindow lzDecoder;

    private final RangeDecoder outWindow = new RangeDecoder(65536);

    private LzmaDecoder lzmaDecoder;

    /**
     * Uncompressed bytes still to be produced from the current chunk; zero means the next read
     * must decode a chunk header first.
     */
    private int chunkRemaining = 0;

    private boolean compressedChunk;

    private boolean needDictReset = true;

    /**
     * Set again by every dictionary reset and cleared only by a chunk whose control byte is 0xC0
     * or more; while it is set, compressed chunks without properties are rejected.
     */
    private boolean needProps = true;

    private boolean endReached = false;

    private IOException exception = null;

    public Lzma2InputStream(InputStream in, int dictSize) {
        this(in, dictSize, null);
    }

    /**
     * A non-empty presetDict clears needDictReset, so the first chunk may continue from that data;
     * without one, the first chunk must reset the dictionary.
     */
    public Lzma2InputStream(InputStream in, int dictSize, byte[] presetDict) {
        if (in == null) {
            throw new NullPointerException();
        }

        input = new DataInputStream(in);
        lzDecoder = new SlidingWindow(roundDictSize(dictSize), presetDict);

        if (presetDict != null && presetDict.length > 0) {
            needDictReset = false;
        }
    }

    /**
     * Returns the number of uncompressed bytes that can be read without blocking.
     */
    @Override
    public int available() throws IOException {
        // Reports only what is left of the current chunk, so it returns zero between chunks even
        // when more data follows.
        if (input == null) {
            throw new StreamIOException("Stream closed");
        }

        if (exception != null) {
            throw exception;
        }

        return chunkRemaining;
    }

    /**
     * Closes the stream and releases any system resources associated with it.
     */
    @Override
    public void close() throws IOException {
        // input is set to null even if closing it throws, so later read and available calls fail
        // with "Stream closed".
        if (input != null) {
            try {
                input.close();
            } finally {
                input = null;
            }
        }
    }

    /**
     * Reads a chunk header.
     */
    private void decodeChunkHeader() throws IOException {
        // The control byte 0x00 ends the stream, 0x01 and any value of 0xE0 or more reset the
        // dictionary, and any other value is refused until some chunk has reset it.
        int control = input.readUnsignedByte();

        if (control == 0x00) {
            endReached = true;
            return;
        }

        else if (control >= 0xE0 || control == 0x01) {
            needProps = true;
            needDictReset = false;
            lzDecoder.reset();
        }

        else if (needDictReset) {
            throw new DecodeException();
        }

        // Compressed chunk: the low five bits of control are bits 16-20 of the uncompressed size
        // minus one, so control 0x85 followed by 0x1234 gives (5 << 16) + 0x1234 + 1 = 332341
        // bytes.
        if (control >= 0x80) {
            compressedChunk = true;
            chunkRemaining = (control & 0x1F) << 16;
            chunkRemaining += input.readUnsignedShort() + 1;

            int compressedSize = input.readUnsignedShort() + 1;

            // 0xC0 and up bring new properties, 0xA0 to 0xBF reset only the decoder state, and
            // 0x80 to 0x9F keep both; the last two need properties from an earlier chunk.
            if (control >= 0xC0) {
                // New properties (lc, lp, pb) are present
                needProps = false;
                readProps();
            }

            else if (needProps) {
                throw new DecodeException();
            }

            else if (control >= 0xA0) {
                lzmaDecoder.resetState();
            }

            outWindow.init(input, compressedSize);
        }

        else if (control > 0x02) {
            // Control values 0x03 to 0x7F are undefined; only 0x01 and 0x02 reach the uncompressed
            // branch, whose size is the next unsigned short plus one.
            throw new DecodeException();
        }

        else {
            compressedChunk = false;
            chunkRemaining = input.readUnsignedShort() + 1;
        }
    }

    /**
     * Reads the LZMA properties byte (lc/lp/pb).
     */
    private void readProps() throws IOException {
        int props = input.readUnsignedByte();

        // The largest valid byte is (4 * 5 + 4) * 9 + 8 = 224, which is pb 4, lp 4 and lc 8.
        if (props > (4 * 5 + 4) * 9 + 8) {
            throw new DecodeException();
        }

        // props equals (pb * 5 + lp) * 9 + lc, so 93 gives pb 2, remainder 3, lp 0 and lc 3; each
        // properties byte builds a new LzmaDecoder.
        int pb = props / (9 * 5);
        props -= pb * 9 * 5;
        int lp = props / 9;
        int lc = props - lp * 9;

        if (lc + lp > 4) {
            throw new DecodeException();
        }

        lzmaDecoder = new LzmaDecoder(lzDecoder, outWindow, lc, lp, pb);
    }

    /**
     * Reads uncompressed bytes from the stream.
     * The method can return early only if there is an error, the end of the
     * input stream is reached or len is 0.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // off + len < 0 catches int overflow of the sum before it is compared with buf.length.
        if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length) {
            throw new IndexOutOfBoundsException();
        }

        else if (len == 0) {
            return 0;
        }

        else if (input == null) {
            throw new StreamIOException("Stream closed");
        }

        else if (exception != null) {
            throw exception;
        }

        else if (endReached) {
            return -1;
        }

        try {
            int size = 0;

            // Loops across chunk boundaries until len bytes are produced, so a short count is
            // returned only when the end marker is reached.
            while (len > 0) {
                if (chunkRemaining == 0) {
                    decodeChunkHeader();

                    if (endReached) {
                        return size == 0 ? -1 : size;
                    }
                }

                // Decodes no more than the caller asked for; the rest of the chunk stays in
                // chunkRemaining for the next call.
                int copySizeMax = Math.min(chunkRemaining, len);

                if (!compressedChunk) {
                    lzDecoder.readFrom(input, copySizeMax);
                }

                else {
                    lzDecoder.setLimit(copySizeMax);
                    lzmaDecoder.decode();
                }

                // The count flush returns drives every bookkeeping update below.
                int copiedSize = lzDecoder.flush(buf, off);
                off += copiedSize;
                len -= copiedSize;
                size += copiedSize;
                chunkRemaining -= copiedSize;

                if (chunkRemaining == 0) {
                    // The finished chunk must leave nothing pending.
                    if (!outWindow.isFinished() || lzDecoder.hasPending()) {
                        throw new DecodeException();
                    }
                }
            }

            return size;
        } catch (IOException e) {
            // Storing the failure makes later calls rethrow it instead of decoding from an unknown
            // position.
            exception = e;
            throw e;
        }
    }

    /**
     * Reads uncompressed bytes from the stream.
     */
    @Override
    public int read() throws IOException {
        // Returns the byte as 0-255 so that a 0xFF byte is not confused with the -1 end marker.
        byte[] buf = new byte[1];
        return read(buf, 0, 1) == -1 ? -1 : buf[0] & 0xFF;
    }
}
