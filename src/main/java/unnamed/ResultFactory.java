/*
 * Builds a DiffReport from a single source value.
 */
package unnamed;

@FunctionalInterface
public interface ResultFactory<T>
{
    DiffReport<T> create(T source);
}
