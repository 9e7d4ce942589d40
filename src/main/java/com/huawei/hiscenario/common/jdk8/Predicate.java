package com.huawei.hiscenario.common.jdk8;

/**
 * Tests one value.
 */
public interface Predicate<T> {
    boolean test(T value);
}
