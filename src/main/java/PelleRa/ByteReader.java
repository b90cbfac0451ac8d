package PelleRa;

/**
 * Reads protocol values from a byte array.
 */
public class ByteReader extends FrameReader {
    protected byte[] data;
    protected int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public boolean hasRemaining() throws Exception {
        return position < data.length;
    }

    @Override
    public int readByte() throws Exception {
        if (position >= data.length)
            throw Messages.dataSourceError("Unexpected end of the frame.");
        return 0xff & data[position++];
    }

    @Override
    public byte[] readBytes(int count) throws Exception {
        if (count < 0 || position + count > data.length)
            throw Messages.dataSourceError("Unexpected end of the frame.");
        byte[] out = new byte[count];
        System.arraycopy(data, position, out, 0, count);
        position += count;
        return out;
    }
}
