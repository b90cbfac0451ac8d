package PelleRa;

/**
 * ERROR (opcode 0): the error code and the server's message; details after them are not read.
 */
public class ErrorResponse extends Response {
    private final int code;
    private final String message;

    public ErrorResponse(Frame frame, FrameReader reader) throws Exception {
        super(frame, reader);
        // The code comes first in the body, then the message; the reads must keep that order.
        this.code = reader.readInt();
        this.message = DataTypeUtil.readString(reader);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
