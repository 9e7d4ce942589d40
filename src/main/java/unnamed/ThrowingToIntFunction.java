/*
 * A to-int function that may throw a chosen Throwable type. DEFAULT maps every input to 0, and
 * getDefault returns it under any type parameters.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingToIntFunction<T, E extends Throwable> {
    int applyAsInt(T t) throws E;

    public static final ThrowingToIntFunction DEFAULT = ThrowingToIntFunction::defaultValueUnchecked;

    static <T, E extends Throwable> ThrowingToIntFunction<T, E> getDefault() {
        return DEFAULT;
    }

    static int defaultValue(Object input) throws Throwable {
        return 0;
    }

    static int defaultValueUnchecked(Object input) {
        return 0;
    }
}
