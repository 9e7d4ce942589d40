/*
 * Maps a value to a primitive double, with no boxed result.
 */
package com.huawei.hiscenario.common.jdk8;

public interface ToDoubleFunction<T> {
    double applyAsDouble(T value);
}
