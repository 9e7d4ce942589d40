package com.huawei.hilink.framework.kit.callback;

/**
 * Result callback of the kit's requests.
 *
 * @param <T> type of the result data
 */
public interface BaseCallback<T> {
    /**
     * Result callback.
     *
     * @param errorCode result code, 0 on success
     * @param msg       result message
     * @param data      result data
     */
    void onResult(int errorCode, String msg, T data);
}
