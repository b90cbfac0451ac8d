/*
 * Buffers a frame in memory and hands it out whole through toByteArray; the wider numbers are
 * built from writeShort, high half first.
 */
package PelleRa;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Collects the bytes of one outgoing frame, with big-endian numbers.
 */
public class FrameWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public void writeBytes(byte[] bytes) {
        write(bytes);
    }

    public void writeByte(int value) {
        out.write(value);
    }

    public void writeShort(int value) {
        // ByteArrayOutputStream.write(int) keeps only the low eight bits, so 0x1234 goes out as
        // 0x12 then 0x34.
        out.write(value >>> 8);
        out.write(value);
    }

    public void writeInt(int value) {
        // The upper 16 bits go first, then the lower; writeLong splits its value the same way into
        // two ints.
        writeShort(value >>> 16);
        writeShort(value);
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public static byte[] encode(String text, Charset charset) {
        return text.getBytes(charset);
    }
}
