package PelleRa;

import java.util.BitSet;

/**
 * The stream ids of the requests in flight: each request takes the lowest free id and gives it
 * back once its response has arrived.
 */
public class StreamIdPool {
    private static final int SIZE = 32768;
    private final BitSet used = new BitSet(SIZE);

    public synchronized boolean isExhausted() {
        // 32768 ids, 0 to 32767, the range of a non-negative short.
        return used.cardinality() >= SIZE;
    }

    public synchronized int acquire() {
        int id = used.nextClearBit(0);
        used.set(id);
        return id;
    }

    /**
     * A negative id is ignored, since BitSet.clear throws for one.
     */
    public synchronized void release(short id) {
        if (id >= 0)
            used.clear(id);
    }
}
