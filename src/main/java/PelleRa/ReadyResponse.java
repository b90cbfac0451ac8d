package PelleRa;

/**
 * READY (opcode 2): the server accepts the connection without authentication.
 */
public class ReadyResponse extends Response {

    /**
     * READY has an empty body, so nothing is read beyond the header.
     */
    public ReadyResponse(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
    }
}
