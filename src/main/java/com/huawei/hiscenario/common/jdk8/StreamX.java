/*
 * Declares the stream operations of this package together with factory methods that build streams
 * from an Iterable or Collection. The factories wrap the source in a RefStreamX, or give the
 * shared empty stream when a nullable variant receives null or empty() is called. Operations on a
 * returned stream form a pipeline: intermediate calls add stages and a terminal call runs them
 * over the source in one sequential pass.
 */
package com.huawei.hiscenario.common.jdk8;

import java.util.Collection;
import java.util.Comparator;

public interface StreamX<T> {
    static <T> StreamX<T> stream(Iterable<T> iterable) {
        return new RefStreamX<>(iterable);
    }

    /**
     * A null source gives the shared empty stream instead of a stream over null.
     */
    static <T> StreamX<T> streamNullable(Iterable<T> iterable) {
        return iterable == null ? empty() : new RefStreamX<>(iterable);
    }

    static <T> StreamX<T> stream(Collection<T> collection) {
        // Java picks this overload over the Iterable one for Collection arguments, being more
        // specific, so the stream starts with an exact size.
        return new RefStreamX<>(collection);
    }

    static <T> StreamX<T> streamNullable(Collection<T> collection) {
        return collection == null ? empty() : new RefStreamX<>(collection);
    }

    /**
     * Every call returns the same shared instance.
     */
    static <T> StreamX<T> empty() {
        return EmptyRefStreamX.INSTANCE;
    }

    boolean allMatch(Predicate<? super T> predicate);

    boolean anyMatch(Predicate<? super T> predicate);

    <R, A> R collect(Collector<? super T, A, R> collector);

    <R> R collect(Supplier<R> supplier,
        BiConsumer<R, ? super T> accumulator,
        BiConsumer<R, R> combiner);

    long count();

    StreamX<T> distinct();

    T reduce(T identity, BinaryOperator<T> accumulator);

    <U> U reduce(U identity,
        BiFunction<U, ? super T, U> accumulator,
        BinaryOperator<U> combiner);

    OptionalX<T> reduce(BinaryOperator<T> accumulator);

    StreamX<T> skip(long n);

    StreamX<T> sorted();

    StreamX<T> sorted(Comparator<? super T> comparator);

    Object[] toArray();

    <A> A[] toArray(IntFunction<A[]> generator);

    StreamX<T> limit(long maxSize);

    StreamX<T> filter(Predicate<? super T> predicate);

    OptionalX<T> findAny();

    OptionalX<T> findFirst();

    void forEachOrdered(Consumer<? super T> action);

    void forEach(Consumer<? super T> action);

    <R> StreamX<R> map(Function<? super T, ? extends R> mapper);

    <R> StreamX<R> flatMap(Function<? super T, ? extends StreamX<? extends R>> mapper);

    IntStream mapToInt(ToIntFunction<? super T> mapper);

    LongStream mapToLong(ToLongFunction<? super T> mapper);

    DoubleStream mapToDouble(ToDoubleFunction<? super T> mapper);

    LongStream flatMapToLong(Function<? super T, ? extends LongStream> mapper);

    DoubleStream flatMapToDouble(Function<? super T, ? extends DoubleStream> mapper);

    IntStream flatMapToInt(Function<? super T, ? extends IntStream> mapper);

    boolean noneMatch(Predicate<? super T> predicate);

    OptionalX<T> max(Comparator<? super T> comparator);

    OptionalX<T> min(Comparator<? super T> comparator);

    StreamX<T> peek(Consumer<? super T> action);
}
