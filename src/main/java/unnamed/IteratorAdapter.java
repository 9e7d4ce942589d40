/*
 * Wraps a standard Iterator as a ThrowingIterator by delegating hasNext and next to it; the
 * standard methods declare no IOException, so failures surface only as the delegate's unchecked
 * exceptions.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class IteratorAdapter<E> implements ThrowingIterator<E> {
    public final Iterator<E> delegate;

    public IteratorAdapter(Iterator<E> iterator) {
        // A null iterator fails at construction with a NullPointerException whose message names
        // the delegate.
        this.delegate = Objects.requireNonNull(iterator, "delegate");
    }

    public static <E> IteratorAdapter<E> of(Iterator<E> iterator) {
        return new IteratorAdapter<>(iterator);
    }

    @Override
    public Iterator<E> getDelegate() {
        return delegate;
    }

    @Override
    public boolean hasNext() throws IOException {
        return delegate.hasNext();
    }

    @Override
    public E next() throws IOException {
        return delegate.next();
    }
}
