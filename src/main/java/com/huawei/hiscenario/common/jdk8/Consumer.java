package com.huawei.hiscenario.common.jdk8;

/**
 * Takes one argument and returns nothing; results come by side effect.
 */
public interface Consumer<T> {
    void accept(T value);
}
