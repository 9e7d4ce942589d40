/*
 * Holds one Spliterator and returns it from getDelegate for DelegateSpliterator. Construction
 * throws NullPointerException with the message "delegate" on null, and wrap is a static shortcut
 * to the constructor.
 */
package unnamed;

import java.util.Objects;
import java.util.Spliterator;

public final class SpliteratorWrapper<T> implements DelegateSpliterator<T> {
    public final Spliterator<T> delegate;

    @Override // unnamed.DelegateSpliterator
    public Spliterator<T> getDelegate() {
        return this.delegate;
    }

    public SpliteratorWrapper(Spliterator<T> spliterator) {
        this.delegate = (Spliterator) Objects.requireNonNull(spliterator, "delegate");
    }

    public static <E> SpliteratorWrapper<E> wrap(Spliterator<E> spliterator) {
        return new SpliteratorWrapper<>(spliterator);
    }
}
