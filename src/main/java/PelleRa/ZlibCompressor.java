/*
 * Compresses data in zlib form across several calls. The two-byte header is written once before
 * the first output, each compress call feeds its input to the deflater in slices and returns what
 * the deflater produces, and finish flushes what is left, ends the stream and appends the
 * checksum. The checksum is updated with every input byte, so finish must come last and only once
 * per stream.
 */
package PelleRa;

import java.io.IOException;

class ZlibCompressor {
    private static byte[] ZLIB_HEADER = new byte[] { 120, -100 };

    private DeflaterEngine deflater = null;
    private byte[] buffer = null;
    private ChecksumEngine checksum = null;
    /**
     * Keeps the header from being written twice across compress calls.
     */
    private boolean headerWritten = false;

    public ZlibCompressor() 
    {
        this.buffer = new byte[4096];
        this.deflater = new DefaultDeflater();
        this.checksum = new ChecksumEngine();
    }

    private int deflateInto(OutputBuffer out) throws IOException {
        // The shared 4096-byte buffer is copied out before the next deflate call reuses it.
        int len = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        if (len > 0) {
            out.write(this.buffer, 0, len);
        }
        return len;
    }

    public byte[] compress(byte[] data) throws IOException {
        return this.compress(data, 0, data.length);
    }

    /**
     * A compress call can return few or no bytes, because the deflater may hold output until drain
     * or finish.
     */
    public byte[] compress(byte[] data, int start, int length) throws IOException {     
        OutputBuffer outBuffer = new OutputBuffer();

        if (!this.headerWritten) {
            this.writeZlibHeader(outBuffer);
            this.headerWritten = true;
        }

        // The checksum covers the whole range before slicing, so it matches the uncompressed data.
        this.checksum.update(data, start, length);

        while(length > 0)
        {
            // Input is given to the deflater in slices of at most 1000 bytes; 2500 bytes go in as
            // 1000, 1000 and 500.
            int size = (length < 1000) ? length : 1000; 
            this.deflater.setInput(data, start, size);

            while (!this.deflater.needsInput()) {
                int nBytes = deflateInto(outBuffer);
                // A deflate that makes no output while the deflater still holds input would loop
                // forever, so that case throws.
                if (nBytes <= 0 && !this.deflater.needsInput()) {
                    throw new IOException("Failed to deflate input.");
                }
            }
            
            start += size;
            length -= size;
        }
        
        return outBuffer.toByteArray();
    }

    public byte[] finish() throws IOException {      
        OutputBuffer outBuffer = new OutputBuffer();

        if (!this.headerWritten) {
            // headerWritten is not set here, since nothing may follow finish.
            this.writeZlibHeader(outBuffer);
        }

        // Pending output is flushed before finish, so all compressed data comes before the
        // trailing checksum.
        outBuffer.write(this.drain());
        this.deflater.finish();

        while (!this.deflater.isFinished()) {
            deflateInto(outBuffer);
        }

        this.writeChecksum(outBuffer);
        return outBuffer.toByteArray();
    }

    public byte[] drain() throws IOException {
        OutputBuffer outputBuffer = new OutputBuffer();

        this.deflater.flush();
        // Flushing repeats until the deflater reports it is flushed, and throws if a step makes no
        // progress, in the same way as the loop in compress.
        while (!this.deflater.isFlushed()) {
            int nBytes = this.deflateInto(outputBuffer);
            if (nBytes <= 0 && !this.deflater.isFlushed()) {
                throw new ServiceException(199, "Unable to deflate all input.");
            }
        }

        // Output still held inside the deflater after the flush is copied out last, up to one
        // buffer's length.
        int nBytesRemaining = this.deflater.drainOutput(this.buffer, 0, this.buffer.length);
        outputBuffer.write(this.buffer, 0, nBytesRemaining);
        return outputBuffer.toByteArray();
    }

    private void writeZlibHeader(OutputBuffer outputBuffer) {
        outputBuffer.write(ZlibCompressor.ZLIB_HEADER, 0, 2);
    }

    private void writeChecksum(OutputBuffer outputBuffer) {
        byte[] adler32Cs = this.checksum.getBytes();
        outputBuffer.write(adler32Cs, 0, adler32Cs.length);
    }
}
