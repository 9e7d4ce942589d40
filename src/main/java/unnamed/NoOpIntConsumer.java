/*
 * IntConsumer that discards every value it is given.
 */
package unnamed;

/**
 * No-Op int consumer
 */
public final class NoOpIntConsumer implements java.util.function.IntConsumer {
    public NoOpIntConsumer() {
    }

    @Override
    public final void accept(int value) {
        // no-op
    }

    public NoOpIntConsumer(int i) {
    }
}
