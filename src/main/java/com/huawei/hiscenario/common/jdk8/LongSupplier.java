package com.huawei.hiscenario.common.jdk8;

/**
 * Produces a primitive long on each call.
 */
public interface LongSupplier {
    long getAsLong();
}
