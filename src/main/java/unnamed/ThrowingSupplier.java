/*
 * Supplier whose get may throw the declared checked type. empty() returns one shared instance that
 * always yields null.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingSupplier<T, E extends Throwable> {
    ThrowingSupplier EMPTY = () -> null;

    T get() throws E;

    public static <T, E extends Exception> ThrowingSupplier<T, E> empty() {
        return EMPTY;
    }
}
