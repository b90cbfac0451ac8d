/*
 * Holds one response frame for a ByteReader. The dispatcher calls deliver or fail, and either one
 * opens a one-shot latch. Each read override calls await before it reads the inherited data.
 */
package PelleRa;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the frame that answers one request: the response dispatcher hands the frame in, and the
 * first read blocks until it has arrived or the timeout (in seconds, 0 for none) has passed.
 */
public class ResponseReader extends ByteReader {
    private final int timeout;
    private final CqlConnection connection;
    /**
     * Counted down by whichever of deliver or fail comes first; a later call finds it already at
     * zero.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    private Exception failure;

    public ResponseReader(int timeout, CqlConnection connection) {
        super(null);
        this.timeout = timeout;
        this.connection = connection;
    }

    void deliver(byte[] frame) {
        this.data = frame;
        arrived.countDown();
    }

    void fail(Exception cause) {
        this.failure = cause;
        arrived.countDown();
    }

    private void await() throws Exception {
        // Once a frame has been delivered, later reads skip the wait.
        if (data != null)
            return;
        // A positive timeout bounds the wait in seconds; 0 or a negative value waits with no
        // limit.
        if (timeout > 0) {
            if (!arrived.await(timeout, TimeUnit.SECONDS)) {
                connection.log(0, "Timed out waiting for the server's response.");
                throw Messages.dataSourceError("Timed out after {0} seconds waiting for the server's response.", timeout);
            }
        }
        else
            arrived.await();
        // The latch opened with no frame, so fail was called; the cause's message goes into the
        // error, or empty text when no cause was given.
        if (data == null)
            throw Messages.dataSourceErrorWithCause(failure, "The connection was closed: {0}.",
                    failure == null ? "" : failure.getMessage());
    }

    @Override
    public boolean hasRemaining() throws Exception {
        await();
        return super.hasRemaining();
    }

    @Override
    public int readByte() throws Exception {
        await();
        return super.readByte();
    }

    @Override
    public byte[] readBytes(int count) throws Exception {
        await();
        return super.readBytes(count);
    }
}
