/*
 * Callback receiving three values: a subject, a type and a message.
 */
package com.huawei.hiscenario.common.jdk8;

public interface ThirdConsumer<T, U, M> {
    void accept(T subject, U type, M message);
}
