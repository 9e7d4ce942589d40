/*
 * One shared instance stands for the stream over nothing. Short-circuiting terminals answer the
 * vacuous result at once: allMatch and noneMatch give true, anyMatch false, count 0. collect and
 * the primitive mappings delegate to a fresh RefStreamX over an empty list. Their results
 * therefore match what RefStreamX gives for no input.
 */
package com.huawei.hiscenario.common.jdk8;

import java.util.Collections;
import java.util.Comparator;

/**
 * The shared stream over no elements. It holds no steps, so every intermediate operation returns
 * the same instance and every terminal one gives the result for an empty source.
 */
final class EmptyRefStreamX<T> implements StreamX<T> {
    /**
     * Raw type, so this one object can be cast to a StreamX of any element type. The casts never
     * meet an element because the stream holds none.
     */
    static final EmptyRefStreamX INSTANCE = new EmptyRefStreamX();

    private EmptyRefStreamX() {
    }

    /**
     * Builds a new RefStreamX over an empty list on each call, for the operations whose empty
     * result depends on their arguments.
     */
    private static <T> StreamX<T> source() {
        return new RefStreamX<>(Collections.<T>emptyList());
    }

    @Override
    public boolean allMatch(Predicate<? super T> predicate) {
        return true;
    }

    @Override
    public boolean anyMatch(Predicate<? super T> predicate) {
        return false;
    }

    @Override
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        // Delegated because the result depends on the collector: its supplier's fresh container,
        // passed through the finisher.
        return EmptyRefStreamX.<T>source().collect(collector);
    }

    @Override
    public <R> R collect(Supplier<R> supplier, BiConsumer<R, ? super T> accumulator, BiConsumer<R, R> combiner) {
        return EmptyRefStreamX.<T>source().collect(supplier, accumulator, combiner);
    }

    @Override
    public long count() {
        return 0;
    }

    @Override
    public StreamX<T> distinct() {
        return this;
    }

    @Override
    public T reduce(T identity, BinaryOperator<T> accumulator) {
        // With no elements the accumulator never runs, so the identity comes back unchanged, e.g.
        // reduce(0, sum) gives 0.
        return identity;
    }

    @Override
    public <U> U reduce(U identity, BiFunction<U, ? super T, U> accumulator, BinaryOperator<U> combiner) {
        return identity;
    }

    @Override
    public OptionalX<T> reduce(BinaryOperator<T> accumulator) {
        return OptionalX.empty();
    }

    @Override
    public StreamX<T> skip(long n) {
        return this;
    }

    @Override
    public StreamX<T> sorted() {
        return this;
    }

    @Override
    public StreamX<T> sorted(Comparator<? super T> comparator) {
        return this;
    }

    @Override
    public Object[] toArray() {
        return new Object[0];
    }

    @Override
    public <A> A[] toArray(IntFunction<A[]> generator) {
        // The generator is called with 0, so the caller gets an empty array of its own component
        // type.
        return generator.apply(0);
    }

    @Override
    public StreamX<T> limit(long maxSize) {
        return this;
    }

    @Override
    public StreamX<T> filter(Predicate<? super T> predicate) {
        return this;
    }

    @Override
    public OptionalX<T> findAny() {
        return OptionalX.empty();
    }

    @Override
    public OptionalX<T> findFirst() {
        return OptionalX.empty();
    }

    /**
     * The action is never invoked.
     */
    @Override
    public void forEachOrdered(Consumer<? super T> action) {
    }

    @Override
    public void forEach(Consumer<? super T> action) {
    }

    @Override
    public <R> StreamX<R> map(Function<? super T, ? extends R> mapper) {
        // The mapper is never called. The shared instance is reused for the new element type.
        return (StreamX<R>) INSTANCE;
    }

    @Override
    public <R> StreamX<R> flatMap(Function<? super T, ? extends StreamX<? extends R>> mapper) {
        return (StreamX<R>) INSTANCE;
    }

    @Override
    public IntStream mapToInt(ToIntFunction<? super T> mapper) {
        // Delegated, so the empty case returns whatever RefStreamX produces for this mapping.
        return EmptyRefStreamX.<T>source().mapToInt(mapper);
    }

    @Override
    public LongStream mapToLong(ToLongFunction<? super T> mapper) {
        return EmptyRefStreamX.<T>source().mapToLong(mapper);
    }

    @Override
    public DoubleStream mapToDouble(ToDoubleFunction<? super T> mapper) {
        return EmptyRefStreamX.<T>source().mapToDouble(mapper);
    }

    @Override
    public LongStream flatMapToLong(Function<? super T, ? extends LongStream> mapper) {
        return EmptyRefStreamX.<T>source().flatMapToLong(mapper);
    }

    @Override
    public DoubleStream flatMapToDouble(Function<? super T, ? extends DoubleStream> mapper) {
        return EmptyRefStreamX.<T>source().flatMapToDouble(mapper);
    }

    @Override
    public IntStream flatMapToInt(Function<? super T, ? extends IntStream> mapper) {
        return EmptyRefStreamX.<T>source().flatMapToInt(mapper);
    }

    @Override
    public boolean noneMatch(Predicate<? super T> predicate) {
        return true;
    }

    /**
     * The comparator is never called.
     */
    @Override
    public OptionalX<T> max(Comparator<? super T> comparator) {
        return OptionalX.empty();
    }

    @Override
    public OptionalX<T> min(Comparator<? super T> comparator) {
        return OptionalX.empty();
    }

    /**
     * No element passes through, so the action never runs.
     */
    @Override
    public StreamX<T> peek(Consumer<? super T> action) {
        return this;
    }
}
