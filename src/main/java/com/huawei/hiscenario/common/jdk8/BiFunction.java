package com.huawei.hiscenario.common.jdk8;

/**
 * Maps two values to a result.
 */
public interface BiFunction<T, U, R> {
    R apply(T first, U second);
}
