/*
 * Maps a value to a primitive long, with no boxed result.
 */
package com.huawei.hiscenario.common.jdk8;

public interface ToLongFunction<T> {
    long applyAsLong(T value);
}
