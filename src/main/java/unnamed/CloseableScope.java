package unnamed;
import org.apache.commons.compress.archivers.examples.CloseableConsumer;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;

/**
 * Holds a closeable and hands it to the consumer when this scope is closed.
 */
public final class CloseableScope implements Closeable {

    public final CloseableConsumer consumer;
    public Closeable closeable;

    public CloseableScope(CloseableConsumer consumer) {
        this.consumer = Objects.requireNonNull(consumer, "consumer");
    }

    /**
     * Tracks a closeable so that it is passed to the consumer on close.
     * @param closeable the resource to be tracked
     * @return the closeable
     * @param <C> the type of the closeable
     */
    public <C extends Closeable> C trackCloseable(C closeable) {
        // Only the last tracked closeable is kept. Tracking a second one replaces the first, which
        // is then never handed to the consumer.
        this.closeable = closeable;
        return closeable;
    }

    @Override
    public void close() throws IOException {
        // Closing with nothing tracked does nothing. The field is not cleared, so a second close
        // hands the same closeable over again.
        if (Objects.nonNull(closeable)) {
            consumer.accept(closeable);
        }
    }
}
