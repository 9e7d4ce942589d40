package com.huawei.hiscenario.hiplay.executor;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Reuse interface
 *
 */
public interface Reusable<T> {
    /**
     * get the data
     *
     * @return the data
     */
    @Nullable
    T get();

    /**
     * consume the data
     *
     * @param data the data
     */
    @Keep
    void consume(T data);

    /**
     * report an error
     *
     * @param throwable the error
     */
    void onError(Throwable throwable);

    /**
     * get the Tag
     * @return the tag
     */
    String tag();
}
