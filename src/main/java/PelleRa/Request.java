package PelleRa;

/**
 * A request frame: the subclass writes header and body, and encode fills in the body length.
 */
public abstract class Request {
    protected final byte version;
    protected final short streamId;
    protected final short consistency;

    protected Request(byte version, short streamId, short consistency) {
        this.version = version;
        this.streamId = streamId;
        this.consistency = consistency;
    }

    public abstract void write(FrameWriter writer) throws Exception;

    public byte[] encode(FrameWriter writer) throws Exception {
        // Call this after write: the body length is only known once the body is written, so it is
        // patched into the header afterwards, by protocol version.
        return DataTypeUtil.patchBodyLength(writer, version);
    }

    public short getStreamId() {
        return streamId;
    }
}
