package PelleRa;

/**
 * AUTH_SUCCESS (opcode 16): authentication ended; its final token is not used.
 */
public class AuthSuccessResponse extends Response {

    public AuthSuccessResponse(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
        // The token is read only to move the reader past it.
        DataTypeUtil.readBytes(reader);
    }
}
