/*
 * Exposes a DelegateSpliterator as a standard java.util.Spliterator. Size and characteristic
 * queries pass straight through to the delegate. Element handling goes through ComparatorUtils3
 * with consumer::accept, which adapts the standard consumer to the delegate's method. Comparator
 * and split results are turned back into standard types with toComparator and toSpliterator.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;

public final class SpliteratorAdapter<T> implements Spliterator<T> {
	public final DelegateSpliterator<T> delegate;

	public SpliteratorAdapter(DelegateSpliterator<T> delegate) {
		// Fails at construction, with the message "delegate", rather than on the first call.
		this.delegate = Objects.requireNonNull(delegate, "delegate");
	}

	@Override
	public int characteristics() {
		return this.delegate.characteristics();
	}

	@Override
	public long estimateSize() {
		return this.delegate.estimateSize();
	}

	@Override
	public void forEachRemaining(Consumer<? super T> consumer) {
		ComparatorUtils3.accept(this.delegate::forEachRemaining, consumer::accept);
	}

	@Override
	public Comparator<? super T> getComparator() {
		// toComparator is called on whatever the delegate returns, so the delegate must hand back
		// a non-null wrapper here.
		return this.delegate.getComparator().toComparator();
	}

	@Override
	public long getExactSizeIfKnown() {
		return this.delegate.getExactSizeIfKnown();
	}

	@Override
	public boolean hasCharacteristics(int characteristics) {
		return this.delegate.hasCharacteristics(characteristics);
	}

	@Override
	public boolean tryAdvance(Consumer<? super T> consumer) {
		return ComparatorUtils3.apply(this.delegate::tryAdvance, consumer::accept);
	}

	@Override
	public Spliterator<T> trySplit() {
		// The split half is converted back into a standard Spliterator before it reaches the
		// caller.
		return ComparatorUtils3.get(this.delegate::trySplit).toSpliterator();
	}
}
