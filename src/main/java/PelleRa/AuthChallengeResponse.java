package PelleRa;

/**
 * AUTH_CHALLENGE (opcode 14): a token the client answers with another AUTH_RESPONSE.
 */
public class AuthChallengeResponse extends Response {
    private final byte[] token;

    public AuthChallengeResponse(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
        // The token is the body's bytes value; the client answers it with its next AUTH_RESPONSE.
        this.token = DataTypeUtil.readBytes(reader);
    }

    public byte[] getToken() {
        return token;
    }
}
