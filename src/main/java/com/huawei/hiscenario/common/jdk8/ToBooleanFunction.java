/*
 * Maps a value to a primitive boolean, with no boxed result.
 */
package com.huawei.hiscenario.common.jdk8;

public interface ToBooleanFunction<T> {
    boolean applyAsBoolean(T value);
}
