package com.huawei.hiscenario.common.jdk8;

/**
 * Maps one value to another.
 */
public interface Function<T, R> {
    R apply(T value);
}
