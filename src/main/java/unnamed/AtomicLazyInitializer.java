/*
 * Lazily produces one value using atomics instead of locks. get loops until valueRef holds
 * something other than the shared SENTINEL, and the first thread to win the compare-and-set on
 * initializingOwner runs the inherited initialize and publishes its result. The initializer and
 * closer reach the parent class through the constructor or the Builder. A failed initialize
 * releases ownership so that a later get can try again.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.concurrent.ConcurrentException;

/**
 *
 * 描述:原子懒加载方案（AtomicReference方案，保证initialize只会执行一次）
 *
 **/
public class AtomicLazyInitializer<T> extends ClosableLazyInitializer<T, ConcurrentException> {

    /** 表示尚未初始化的标记对象 **/
    public static final Object SENTINEL = new Object();

    /** 初始化所有者，用于保证只有一个线程执行初始化 **/
    public final AtomicReference<AtomicLazyInitializer<T>> initializingOwner = new AtomicReference<>();

    /** 保存已初始化的值，未初始化时为标记对象 **/
    public final AtomicReference<T> valueRef = new AtomicReference<>(sentinelValue());

    public AtomicLazyInitializer() {
    }

    public AtomicLazyInitializer(ThrowingSupplier<T, ConcurrentException> initializer,
                                 Closer<T, ConcurrentException> closer) {
        super(initializer, closer);
    }

    public static <T> Builder<AtomicLazyInitializer<T>, T> builder() {
        return new Builder<>(0);
    }

    /**
     * SENTINEL is a plain Object, so this unchecked cast does nothing at runtime under erasure;
     * get compares by identity against SENTINEL first, so it never returns it.
     */
    private T sentinelValue() {
        @SuppressWarnings("unchecked") final T sentinel = (T) SENTINEL;
        return sentinel;
    }

    @Override
    public ConcurrentException wrapException(Exception ex) {
        return new ConcurrentException(ex);
    }

    @Override
    public boolean isInitialized() {
        // Compares by reference, so an initializer that returns null still counts as initialized,
        // because null differs from SENTINEL.
        return valueRef.get() != SENTINEL;
    }

    @Override
    public final T get() throws ConcurrentException {
        for (;;) {
            final T obj = valueRef.get();
            if (obj != SENTINEL) {
                return obj;
            }
            // Only the thread that claims the owner runs initialize, and the owner is cleared only
            // when initialize fails, so initialize succeeds at most once. Other threads keep looping
            // until the value is set.
            if (initializingOwner.compareAndSet(null, this)) {
                try {
                    valueRef.set(initialize());
                } catch (final Throwable t) {
                    // Releasing ownership before rethrowing lets another thread, or a later call,
                    // attempt initialize again; the Throwable itself propagates unchanged.
                    initializingOwner.set(null);
                    throw t;
                }
            }
        }
    }

    public static class Builder<I extends AtomicLazyInitializer<T>, T>
            extends ClosableLazyInitializer.InitializerBuilder<I, T, Builder<I, T>, ConcurrentException> {
        public Builder() {
        }

        // 参数未被使用，行为与无参构造相同
        public Builder(int ignored) {
        }

        @SuppressWarnings("unchecked")
        @Override
        public I get() {
            // Each call creates a new instance from whatever initializer and closer were set on
            // this builder.
            return (I) new AtomicLazyInitializer<>(getInitializer(), getCloser());
        }
    }
}
