/*
 * Produces a value on each call to get, taking no input.
 */
package com.huawei.hiscenario.common.jdk8;

public interface Supplier<T> {
    T get();
}
