package unnamed;

import java.io.IOException;

@FunctionalInterface
public interface IoRunnable {
    /**
     * Both default methods delegate to UncheckedIo.run, so neither declares IOException.
     */
    default Runnable toRunnable() {
        return () -> UncheckedIo.run(this);
    }

    void run() throws IOException;

    default void closeSilently() {
        UncheckedIo.run(this);
    }
}
