/*
 * Every factory method delegates to create, which appends the start value to a default-sized
 * builder.
 */
package unnamed;

/**
 * A new StringBuilder that starts with the given text.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /**
     * start goes through append(Object), so null gives a builder holding "null".
     */
    public static StringBuilder create(Object start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder of(Object start) {
        return create(start);
    }

    public static StringBuilder newBuilder(Object start) {
        return create(start);
    }

    public static StringBuilder newStringBuilder(Object start) {
        return create(start);
    }

    public static StringBuilder fromString(Object start) {
        return create(start);
    }
}
