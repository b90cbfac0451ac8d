/*
 * Holds the header fields of one frame as they are given, with no checks, so any opcode or a
 * negative length is kept unchanged; a getter reads each field back.
 */
package PelleRa;

/**
 * The header of one protocol frame: version, flags, stream id, opcode and body length.
 */
public class Frame {
    private final byte version;
    private final byte flags;
    private final short streamId;
    private final byte opcode;
    private final int length;

    public Frame(byte version, byte flags, short streamId, byte opcode, int length) {
        this.version = version;
        this.flags = flags;
        this.streamId = streamId;
        this.opcode = opcode;
        this.length = length;
    }

    public byte getVersion() {
        return version;
    }

    public byte getFlags() {
        return flags;
    }

    public short getStreamId() {
        return streamId;
    }

    public byte getOpcode() {
        return opcode;
    }

    public int getLength() {
        return length;
    }
}
