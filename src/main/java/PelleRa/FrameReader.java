/*
 * Subclasses supply readByte and readBytes, and the other readers build big-endian values on them;
 * the static decoders work on byte arrays already read.
 */
package PelleRa;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;

/**
 * Reads big-endian protocol values from a source of bytes.
 */
public abstract class FrameReader {

    /**
     * Returns the next byte as 0 to 255.
     */
    public abstract int readByte() throws Exception;

    public abstract byte[] readBytes(int count) throws Exception;

    /**
     * A signed 16-bit value, so a length of -1 reads as -1.
     */
    public int readShort() throws Exception {
        // Java evaluates the left readByte first, so it becomes the high byte; the cast then
        // sign-extends, so 0xFF 0xFF gives -1 and 0x01 0x02 gives 258.
        return (short) ((readByte() << 8) | readByte());
    }

    public int readInt() throws Exception {
        return decodeInt(readBytes(4), 0);
    }

    public String readString(int length, Charset charset) throws Exception {
        return decodeString(readBytes(length), 0, length, charset);
    }

    public static String decodeString(byte[] bytes, int offset, int length, Charset charset) {
        return new String(bytes, offset, length, charset);
    }

    public static int decodeInt(byte[] bytes, int offset) {
        // Masking with 0xff stops each byte from sign-extending before the shift, so 0x00 0x00
        // 0x01 0x02 gives 258 and 0xFF 0xFF 0xFF 0xFE gives -2.
        return ((0xff & bytes[offset]) << 24) | ((0xff & bytes[offset + 1]) << 16)
                | ((0xff & bytes[offset + 2]) << 8) | (0xff & bytes[offset + 3]);
    }

    public static BigDecimal decodeDecimal(byte[] unscaled, int scale) {
        // BigInteger reads the bytes as big-endian two's complement; for example, 0x04 0xD2 (1234)
        // with scale 2 gives 12.34.
        return new BigDecimal(new BigInteger(unscaled), scale);
    }

    public static double decodeDouble(byte[] bytes) {
        long bits = 0;
        // The first eight bytes are folded most significant first into the IEEE 754 bit pattern.
        for (int i = 0; i < 8; i++)
            bits = (bits << 8) | (0xff & bytes[i]);
        return Double.longBitsToDouble(bits);
    }

    public static float decodeFloat(byte[] bytes) {
        return Float.intBitsToFloat(decodeInt(bytes, 0));
    }
}
