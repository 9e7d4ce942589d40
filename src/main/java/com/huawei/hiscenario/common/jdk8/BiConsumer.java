package com.huawei.hiscenario.common.jdk8;

/**
 * Takes two arguments and returns nothing; results come by side effect.
 */
public interface BiConsumer<T, U> {
    void accept(T first, U second);
}
