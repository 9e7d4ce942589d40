/*
 * Functional interface like LongSupplier whose getAsLong may throw the checked exception type E.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingLongSupplier<E extends Throwable>
{
    long getAsLong() throws E;
}
