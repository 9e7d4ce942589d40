package unnamed;

import java.io.IOException;

import org.apache.commons.io.function.Uncheck;

@FunctionalInterface
public interface IoRunnable {
    /**
     * Both default methods delegate to commons-io's Uncheck.run, so neither declares IOException.
     */
    default Runnable toRunnable() {
        return () -> Uncheck.run(this::run);
    }

    void run() throws IOException;

    default void closeSilently() {
        Uncheck.run(this::run);
    }
}
