package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.concurrent.ConcurrentException;

/**
 * A lazy initializer which implements the lazy initialization pattern
 * using atomic variables.
 *
 *
 * <p>
 * This class implements the lazy initialization pattern by making use of an
 * {@code AtomicReference}. In order to pass the object under construction
 * around among multiple threads it is wrapped in a {@code AtomicReference}
 * object.
 * </p>
 * @param <T> the type of the object managed by this initializer
 */
public class LazyAtomicInitializer<T> extends ClosableLazyInitializer<T, ConcurrentException>{

    /** The reference to the object managed by this instance. */
    public final AtomicReference<T> reference;

    /** Stores the sentinel instance that marks the uninitialized state. */
    public static final Object UNINITIALIZED = new Object();

    /**
     * Creates a new, uninitialized instance of {@code LazyAtomicInitializer}.
     */
    public LazyAtomicInitializer(){
        reference = new AtomicReference<>(getSentinel());
    }

    /**
     * Creates a new instance of {@code LazyAtomicInitializer} and sets a closer
     *  if required.
     * @param Initializer the {@link ThrowingSupplier} that will initialize the object
     * @param closer the closer that can properly close the result
     * 
     */
    public LazyAtomicInitializer(
        final ThrowingSupplier<T, ConcurrentException> Initializer,
        final Closer<T, ConcurrentException> closer) {
        super(Initializer, closer);
        // Starts at the sentinel so that the first get runs initialize.
        reference = new AtomicReference<>(getSentinel());
    }

 
    /**
     * Creates a new builder.
     * 
     */
    public static <T> LazyInitializerBuilder<LazyAtomicInitializer<T>, T> builder() {
        return new LazyInitializerBuilder<>();
    }

    @Override
    public boolean isInitialized() {
        // Compared by identity with the sentinel, so a null produced by initialize still counts as
        // initialized.
        return reference.get() != UNINITIALIZED;
    }

    /**
     * Gets the object managed by this initializer. This implementation uses
     * atomic variables to ensure that the {@code initialize()} method is
     * called only once. If no start object exists yet, the {@code
     * initialize()} method is invoked. Its results are stored so that
     * subsequent
     * invocations of this {@code get()} method will return the same object.
     *
     * @return the object managed by this initializer
     */
    @Override
    public T get() throws ConcurrentException {
        // use a temporary variable to reduce the number of reads of the
        // volatile field
        T result = reference.get();

        // Several threads can see the sentinel at once, and each then calls initialize. So
        // initialize may run more than once and must tolerate that.
        if (result == getSentinel()) {
            result = initialize();
            // Only the first compareAndSet wins. Losing threads discard their own result and
            // return the stored one, so every caller gets the same object.
            if (!reference.compareAndSet(getSentinel(), result)) {
                result = reference.get();
            }
        }

        return result;
    }

    /**
     * Gets the object of the uninitialized state.
     *
     * @return the object without initializing
     */
    public final T getSentinel() {
        // Unchecked cast. The sentinel is only compared by identity and is never returned from get
        // once initialization finishes.
        return (T) UNINITIALIZED;
    }

    /**
     * A builder class for the initializer.
     * @param <I> the type of object initialized by the initializer
     */
    public static class LazyInitializerBuilder<I extends LazyAtomicInitializer<T>, T>
            extends InitializerBuilder<I, T, LazyInitializerBuilder<I, T>, ConcurrentException > {

        @Override
        public I get() {
            return (I) new LazyAtomicInitializer<T>(this.getInitializer(), this.getCloser());
        }
        
    }

    @Override
    public ConcurrentException wrapException(Exception exception) {
        // Produces the checked exception type declared by get, which matches the
        // ConcurrentException type parameter.
        return new ConcurrentException(exception);
    }

    
}
