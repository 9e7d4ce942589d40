/*
 * Callback that receives one value of type T.
 */
package com.huawei.wisefunction.lang;

public interface ValueConsumer<T> {
    void accept(T value);
}
