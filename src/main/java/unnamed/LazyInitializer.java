/*
 * Computes a value lazily once and caches it. A sentinel and double-checked locking let calls
 * after the first read a volatile field without locking. Builder creates instances from an
 * initializer and a closer, and failures are wrapped as ConcurrentException.
 */
package unnamed;

import org.apache.commons.lang3.concurrent.ConcurrentException;

public class LazyInitializer<T>
        extends ClosableLazyInitializer<T, ConcurrentException>
{
    /**
     * Sentinel for the not-yet-computed state. Because it is a distinct object rather than null, a
     * null result is cached like any other value.
     */
    public static final Object UNSET = new Object();
    public volatile T value = (T) UNSET;

    public LazyInitializer() {}

    public LazyInitializer(ThrowingSupplier<T, ConcurrentException> initializer, Closer<T, ConcurrentException> closer)
    {
        super(initializer, closer);
    }

    public static <T> Builder<LazyInitializer<T>, T> builder()
    {
        return new Builder();
    }

    @Override
    public boolean isInitialized()
    {
        return value != UNSET;
    }

    @Override
    public T get()
            throws ConcurrentException
    {
        T result = this.value;
        // Fast path: a value that has already been computed is returned without taking the lock.
        if (result == UNSET) {
            synchronized (this)
            {
                // Reads the field again under the lock, because another thread may have stored the
                // value between the first check and getting the monitor. This keeps get2 from
                // running twice.
                result = this.value;
                if (result == UNSET)
                {
                    // If get2 throws, the field stays UNSET and the next call tries again.
                    result = get2();
                    this.value = result;
                }
            }
        }
        return result;
    }

    @Override
    public ConcurrentException wrapException(Exception exception)
    {
        return new ConcurrentException(exception);
    }

    public static class Builder<I extends LazyInitializer<T>, T>
            extends ClosableLazyInitializer.InitializerBuilder<I, T, Builder<I, T>, ConcurrentException>
    {
        public Builder() {}

        @Override
        public I get()
        {
            // Builds the instance from the initializer and closer set on this builder.
            return (I) new LazyInitializer<>(getInitializer(), getCloser());
        }

        public Builder(int i) {}
    }
}
