/*
 * Builds the frame that asks the server to prepare a CQL statement: a header with flags 0 and
 * opcode 9, then the query as a long string.
 */
package PelleRa;

/**
 * PREPARE (opcode 9): the CQL text to prepare.
 */
public class PrepareRequest extends Request {
    private final String query;

    public PrepareRequest(byte version, short streamId, short consistency, String query) {
        super(version, streamId, consistency);
        this.query = query;
    }

    @Override
    public void write(FrameWriter writer) throws Exception {
        DataTypeUtil.writeHeader(writer, version, (byte) 0, streamId, (byte) 9);
        DataTypeUtil.writeLongString(writer, query);
    }
}
