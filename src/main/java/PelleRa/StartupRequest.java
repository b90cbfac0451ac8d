/*
 * Builds the STARTUP frame: a header with opcode 1, then a string map whose only entry sets
 * CQL_VERSION.
 */
package PelleRa;

import java.util.Hashtable;

/**
 * STARTUP (opcode 1): asks for CQL version 3.0.0 without compression.
 */
public class StartupRequest extends Request {

    public StartupRequest(byte version, short streamId) {
        super(version, streamId, (short) 0);
    }

    @Override
    public void write(FrameWriter writer) throws Exception {
        DataTypeUtil.writeHeader(writer, version, (byte) 0, streamId, (byte) 1);
        Hashtable<String, String> options = new Hashtable<String, String>();
        options.put("CQL_VERSION", "3.0.0");
        DataTypeUtil.writeStringMap(writer, options);
    }
}
