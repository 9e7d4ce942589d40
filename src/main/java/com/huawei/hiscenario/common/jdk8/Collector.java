package com.huawei.hiscenario.common.jdk8;

import java.util.Set;

/**
 * A mutable reduction: supplier makes the container, accumulator adds each element, finisher
 * turns the container into the result unless IDENTITY_FINISH is set.
 */
public interface Collector<T, A, R> {
    Supplier<A> supplier();

    BiConsumer<A, T> accumulator();

    Function<A, R> finisher();

    Set<Characteristics> characteristics();

    enum Characteristics {
        CONCURRENT,
        UNORDERED,
        IDENTITY_FINISH
    }
}
