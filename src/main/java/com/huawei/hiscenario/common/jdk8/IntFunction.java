package com.huawei.hiscenario.common.jdk8;

/**
 * Maps a primitive int to a value.
 */
public interface IntFunction<R> {
    R apply(int value);
}
