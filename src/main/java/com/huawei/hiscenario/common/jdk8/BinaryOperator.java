package com.huawei.hiscenario.common.jdk8;

/**
 * Combines two values of one type into a value of that type.
 */
public interface BinaryOperator<T> extends BiFunction<T, T, T> {
}
