/*
 * Holds at most one non-null value. A null mValue marks absence, and each accessor tests for it.
 * One shared EMPTY instance stands for every absent value.
 */
package com.huawei.hiscenario.common.jdk8;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, with the operations the scenario code uses.
 */
public final class OptionalX<T> {
    /**
     * The only empty instance; empty() casts it to whatever type the caller needs.
     */
    private static final OptionalX<?> EMPTY = new OptionalX<>(null);

    private final T mValue;

    private OptionalX(T value) {
        mValue = value;
    }

    public static <T> OptionalX<T> empty() {
        return (OptionalX<T>) EMPTY;
    }

    /**
     * A null value throws NullPointerException.
     */
    public static <T> OptionalX<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new OptionalX<>(value);
    }

    public static <T> OptionalX<T> ofNullable(T value) {
        return value == null ? empty() : new OptionalX<>(value);
    }

    public T get() {
        if (mValue == null) {
            // Absence shows up as NoSuchElementException, never as a null return.
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }

    public boolean isPresent() {
        return mValue != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }

    public OptionalX<T> filter(Predicate<? super T> predicate) {
        // Keeps this when empty or when the predicate passes. The predicate is not called on an
        // empty value.
        return mValue == null || predicate.test(mValue) ? this : empty();
    }

    /**
     * A null result of the mapper gives an empty OptionalX.
     */
    public <U> OptionalX<U> map(Function<? super T, ? extends U> mapper) {
        return mValue == null ? empty() : ofNullable(mapper.apply(mValue));
    }

    public T orElse(T other) {
        return mValue != null ? mValue : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        // other.get runs only when no value is present, whereas the argument of orElse is always
        // evaluated by the caller.
        return mValue != null ? mValue : other.get();
    }
}
