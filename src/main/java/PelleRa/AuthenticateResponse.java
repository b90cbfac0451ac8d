package PelleRa;

/**
 * AUTHENTICATE (opcode 3): the server asks for authentication with the named authenticator.
 */
public class AuthenticateResponse extends Response {
    private final String authenticator;

    public AuthenticateResponse(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
        // The body is one string, naming the authenticator that the token exchange follows.
        this.authenticator = DataTypeUtil.readString(reader);
    }

    public String getAuthenticator() {
        return authenticator;
    }
}
