/*
 * Declares a long-valued function that may throw E. DEFAULT and getDefault return 0 for any input,
 * and getDefault casts the raw constant to the caller's type parameters.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingToLongFunction<T, E extends Throwable> {
    static <T, E extends Throwable> ThrowingToLongFunction<T, E> getDefault() {
        return (ThrowingToLongFunction<T, E>) DEFAULT;
    }

    ThrowingToLongFunction DEFAULT = ThrowingToLongFunction::zeroMayThrow;

    static long zeroMayThrow(final Object object) throws Throwable {
        return 0L;
    }

    long applyAsLong(final T value) throws E;

    static long zero(final Object object) {
        return 0;
    }
}
