package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.concurrent.ConcurrentException;

/**
 * The base class for a thread-safe initializer for dedicated objects. An instance of this class is a good helper if an object instance is requested by many
 * threads but needs to be created only once on first use. This is done by the {@link #get()} method. For testing, whether this object has been initialized, the
 * method {@link #isInitialized()} can be used.
 */
public abstract class ClosableLazyInitializer<T, E extends Exception> implements ConcurrentLoader<T> {

    /**
     * Creates a builder.
     *
     * @param <I>
     *            The Initializer type.
     * @param <T>
     *            The type of the managed object.
     * @param <B>
     *            The Builder type.
     * @param <E>
     *            The exception type thrown by this builder.
     */
    public abstract static class InitializerBuilder<I extends ClosableLazyInitializer<T, E>, //
            T, //
            B extends InitializerBuilder<I, T, B, E>, //
            E extends Exception> //
            extends AbstractBuilder<I, B, E> {

        /**
         * Non-null defaults mean the builder never hands null to the constructor's requireNonNull
         * checks.
         */
        public Closer<T, ? extends Exception> closer = Closer.nop();
        public ThrowingSupplier<T, ? extends Exception> initializer = ThrowingSupplier.EMPTY;

        public InitializerBuilder() {
            super(0);
        }

        /**
         * Gets the closer.
         *
         * @return the closer.
         */
        public Closer<T, ? extends Exception> getCloser() {
            return closer;
        }

        /**
         * Gets the initializer.
         *
         * @return the initializer.
         */
        public ThrowingSupplier<T, ? extends Exception> getInitializer() {
            return initializer;
        }

        /**
         * Sets the closer.
         *
         * @param closer
         *            the closer.
         * @return {@code this} instance.
         */
        public B setCloser(final Closer<T, ? extends Exception> closer) {
            // Null is replaced by a no-op closer instead of being stored.
            this.closer = closer == null ? Closer.nop() : closer;
            return asThis();
        }

        /**
         * Sets the initializer.
         *
         * @param initializer
         *            the initializer.
         * @return {@code this} instance.
         */
        public B setInitializer(final ThrowingSupplier<T, ? extends Exception> initializer) {
            // Null is replaced by ThrowingSupplier.EMPTY instead of being stored.
            this.initializer = initializer == null ? ThrowingSupplier.EMPTY : initializer;
            return asThis();
        }

    }

    public final Closer<? super T, ? extends Exception> closer;
    public final ThrowingSupplier<? extends T, ? extends Exception> initializer;

    /**
     * Constructs a new {@link ClosableLazyInitializer}.
     */
    public ClosableLazyInitializer() {
        this(ThrowingSupplier.EMPTY, Closer.nop());
    }

    /**
     * Constructs a new {@link ClosableLazyInitializer}
     */
    public ClosableLazyInitializer(final ThrowingSupplier<? extends T, ? extends Exception> initializer, final Closer<? super T, ? extends Exception> closer) {
        // Each check names its argument in the NullPointerException message.
        this.closer = Objects.requireNonNull(closer, "closer");
        this.initializer = Objects.requireNonNull(initializer, "initializer");
    }

    public void close() throws ConcurrentException {
        // Closes only an object that already exists. close never creates one just to close it.
        if (isInitialized()) {
            try {
                closer.accept(get());
            } catch (final Exception e) {
                // A failure from the closer surfaces as ConcurrentException.
                throw new ConcurrentException(ExceptionHelper.throwUnchecked(e));
            }
        }
    }

    /**
     * Must return non-null, because initialize calls getClass on the result.
     */
    public abstract E wrapException(final Exception e);

    /**
     * Creates the managed object with the initializer. Unchecked exceptions are rethrown as they are, others are rethrown if they
     * already have the type of {@link #wrapException(Exception)}'s result, else wrapped by it.
     *
     * @return the new object
     * @throws E
     *             if an error occurs during initialization of the object
     */
    @SuppressWarnings("unchecked")
    public T initialize() throws E {
        try {
            return initializer.get();
        } catch (final Exception e) {
            ExceptionHelper.throwUnchecked(e);
            // Called for every caught exception, even when the next step discards its result.
            final E typedException = wrapException(e);
            // Compares runtime classes. If e already has the wrapper's class or a subclass of it,
            // e itself is thrown instead of being wrapped again.
            if (typedException.getClass().isAssignableFrom(e.getClass())) {
                throw (E) e;
            }
            throw typedException;
        }
    }

    /**
     * Returns a flag whether the object managed by this initializer has already been created. After a {@link #get()} call this method will always return
     * <b>true</b>.
     *
     * @return a flag whether the object has been initialized
     */
    public abstract boolean isInitialized();
}
