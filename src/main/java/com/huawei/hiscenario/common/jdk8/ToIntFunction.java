/*
 * Maps a value to a primitive int, with no boxed result.
 */
package com.huawei.hiscenario.common.jdk8;

public interface ToIntFunction<T> {
    int applyAsInt(T value);
}
