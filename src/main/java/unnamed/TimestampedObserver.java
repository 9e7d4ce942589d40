/*
 * Records when a stream opens and when it closes: the open instant is set at construction and the
 * close instant when `onClose` runs. The close instant is volatile, so a close on one thread is
 * visible to readers on other threads. `isClosed` reports whether `onClose` has run yet.
 */
package unnamed;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;

/**
 * 检测open/close状态的Observer
 *
 */
public class TimestampedObserver extends StreamSink {

    public final Instant openInstant;
    public volatile Instant closeInstant;

    public TimestampedObserver() {
        this.openInstant = Instant.now();
    }

    @Override
    public void onClose() throws IOException {
        closeInstant = Instant.now();
    }

    public Instant getCloseInstant() {
        return closeInstant;
    }

    public Instant getOpenInstant() {
        return openInstant;
    }

    /** 返回Stream存活的时间，前提是上面close了 */
    public Duration getDuration() {
        // `closeInstant` stays null until `onClose` runs, so check `isClosed` before calling this.
        return Duration.between(openInstant, closeInstant);
    }

    /** 返回从创建到现在的时间，不论是否已close */
    public Duration getElapsedTime() {
        return Duration.between(openInstant, Instant.now());
    }

    public boolean isClosed() {
        return closeInstant != null;
    }

    @Override
    public String toString() {
        return "TimestampedObserver [openInstant=" + openInstant + ", closeInstant=" + closeInstant + "]";
    }

}
