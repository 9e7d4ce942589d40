package com.huawei.hiscenario.common.jdk8;

/**
 * Primitive stream type named by StreamX; RefStreamX builds none.
 */
public interface DoubleStream {
}
