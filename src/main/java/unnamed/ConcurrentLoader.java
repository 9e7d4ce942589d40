package unnamed;

import org.apache.commons.lang3.concurrent.ConcurrentException;

/**
 * Supplier that may throw a {@link ConcurrentException}.
 *
 * @param <T> the type of the supplied object.
 */
public interface ConcurrentLoader<T> extends ThrowingSupplier<T, ConcurrentException> {
}
