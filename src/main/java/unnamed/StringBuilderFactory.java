/*
 * Creates StringBuilders: newBuilder and create presize the buffer and append one start value, and
 * of appends every part in order.
 */
package unnamed;

/**
 * A new StringBuilder that starts with the given text.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder newBuilder(int capacity, Object start) {
        return new StringBuilder(capacity).append(start);
    }

    public static StringBuilder create(int capacity, Object start) {
        return newBuilder(capacity, start);
    }

    /**
     * A null part appends "null": of("a", 1, null) gives "a1null".
     */
    public static StringBuilder of(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
