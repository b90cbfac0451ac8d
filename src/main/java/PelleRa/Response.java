package PelleRa;

/**
 * A response frame whose header has been read; the subclass reads the body in its constructor.
 */
public abstract class Response {
    protected final Frame frame;

    protected Response(Frame frame, FrameReader reader) throws Exception {
        // Nothing is read from the reader here; a subclass constructor reads the body after this
        // returns.
        this.frame = frame;
    }

    public Frame getHeader() {
        return frame;
    }

    /**
     * The frame is read whole before it is decoded, so nothing is held open.
     */
    public void release() {
    }

    /**
     * A schema change is answered once the coordinator has applied it, so there is nothing left
     * to wait for when the response is here.
     */
    public void awaitCompletion() {
    }

    public void close() {
        // Closing only releases; a subclass that holds something overrides release.
        release();
    }
}
