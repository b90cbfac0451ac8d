/*
 * Sends one authentication token as a frame with flags 0 and opcode 15, the token written as
 * protocol bytes.
 */
package PelleRa;

/**
 * AUTH_RESPONSE (opcode 15): one authentication token.
 */
public class AuthResponseRequest extends Request {
    private final byte[] token;

    public AuthResponseRequest(byte version, byte[] token, short streamId) {
        // Consistency is passed as 0 because write never sends it.
        super(version, streamId, (short) 0);
        this.token = token;
    }

    @Override
    public void write(FrameWriter writer) throws Exception {
        DataTypeUtil.writeHeader(writer, version, (byte) 0, streamId, (byte) 15);
        DataTypeUtil.writeBytes(writer, token);
    }
}
