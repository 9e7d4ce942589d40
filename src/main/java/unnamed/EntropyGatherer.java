/*
 * Runnable that pulls one block of bytes from a ByteReceiver, passing it a pause read from a
 * crypto property. It publishes the bytes through a shared AtomicReference and then sets a shared
 * AtomicBoolean so the caller can tell the work is done.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EntropyGatherer implements Runnable {
    public static final Logger LOGGER = Logger.getLogger(EntropyGatherer.class.getName());
    public final ByteReceiver entropySource;
    public final AtomicBoolean finished;
    public final long pauseMillis = getGatherPauseMillis();
    public final AtomicReference<byte[]> result;

    public EntropyGatherer(ByteReceiver entropySource, AtomicBoolean finished, AtomicReference<byte[]> result) {
        this.entropySource = entropySource;
        this.finished = finished;
        this.result = result;
    }

    /**
     * The property is read as whole seconds, so "3" gives 3000 ms; a missing or unparsable value
     * gives 5000 ms.
     */
    public static long getGatherPauseMillis() {
        String s = CryptoProperties.getPropertyValue("org.bouncycastle.drbg.gather_pause_secs");
        if (s == null) {
            return 5000;
        }
        try {
            return 1000 * Long.parseLong(s);
        } catch (Exception e) {
            return 5000;
        }
    }

    @Override
    public void run() {
        try {
            this.result.set(this.entropySource.receive(this.pauseMillis));
            // Set after the result, so a thread that sees finished as true also sees the stored
            // bytes.
            this.finished.set(true);
        } catch (InterruptedException e) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.fine("entropy request interrupted - exiting");
            }
            // Restores the interrupt flag for code further up the thread; finished stays false and
            // no result is stored.
            Thread.currentThread().interrupt();
        }
    }
}
