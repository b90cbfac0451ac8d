package PelleRa;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each incoming frame to the reader registered under its stream id. Frames nobody waits for,
 * such as server events on stream -1, are dropped.
 */
public class ResponseDispatcher {
    /**
     * A concurrent map, because register, unregister and dispatch may run on different threads.
     */
    private final ConcurrentHashMap<String, ResponseReader> readers = new ConcurrentHashMap<String, ResponseReader>();

    public void register(String streamId, ResponseReader reader) {
        // Registering again under the same id replaces the earlier reader.
        readers.put(streamId, reader);
    }

    public void unregister(String streamId) {
        readers.remove(streamId);
    }

    void dispatch(String streamId, byte[] frame) {
        ResponseReader reader = readers.get(streamId);
        if (reader != null)
            reader.deliver(frame);
    }

    /**
     * The connection ended: every waiting reader fails with the cause.
     */
    void fail(Exception cause) {
        // Readers stay registered after failing; only unregister removes them.
        for (ResponseReader reader : readers.values())
            reader.fail(cause);
    }
}
