package PelleRa;

import java.util.Hashtable;

/**
 * CREDENTIALS (opcode 4) of protocol version 1, sent with an empty credentials map.
 */
public class CredentialsRequest extends Request {

    public CredentialsRequest(byte version, short streamId) {
        super(version, streamId, (short) 0);
    }

    @Override
    public void write(FrameWriter writer) throws Exception {
        // Flags 0, opcode 4 (CREDENTIALS).
        DataTypeUtil.writeHeader(writer, version, (byte) 0, streamId, (byte) 4);
        // The map is always empty, so no name or password goes out in this request.
        DataTypeUtil.writeStringMap(writer, new Hashtable<String, String>());
    }
}
