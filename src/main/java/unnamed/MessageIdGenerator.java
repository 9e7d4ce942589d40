/*
 * Hands out message IDs from a shared atomic counter that starts at a random value; the stored
 * value wraps back to MIN_ID once it reaches MAX_ID.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

    public static final int MAX_ID = 65535;

    public static final int MIN_ID = 1;

    public AtomicInteger counter = new AtomicInteger();

    {
        counter.set(CryptoUtil.nextRandomInt());
    }

    /**
     * Retries the compare-and-set until no other thread has changed the counter between the read
     * and the write.
     */
    public int next() {
        int prev;
        int nextMid;
        do {
            prev = counter.get();
            nextMid = prev + 1;
        } while (!counter.compareAndSet(prev, nextMid >= MAX_ID ? MIN_ID : nextMid));
        return nextMid;
    }
}
