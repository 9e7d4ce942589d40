/*
 * Builds a thread name by appending the counter's current value to the prefix builder and then
 * advancing the counter. Every other method delegates to nextName.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread's name: the prefix in the builder followed by the counter's next number.
 */
public final class ThreadNameUtils {
    private ThreadNameUtils() {
    }

    public static String nextName(AtomicInteger counter, StringBuilder prefix) {
        // getAndIncrement is atomic, so concurrent callers get distinct numbers. The builder,
        // however, is appended in place, so reusing one prefix builder makes names pile up:
        // "pool-" gives "pool-0", then "pool-01".
        return prefix.append(counter.getAndIncrement()).toString();
    }

    public static String appendCount(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String appendCounter(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String appendNext(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String appendNextNumber(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String buildThreadName(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String formatName(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }

    public static String getThreadName(AtomicInteger counter, StringBuilder prefix) {
        return nextName(counter, prefix);
    }
}
