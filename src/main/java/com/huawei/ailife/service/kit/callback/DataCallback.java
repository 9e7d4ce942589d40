package com.huawei.ailife.service.kit.callback;

/**
 * Result of a kit call to the AI Life service.
 *
 * @param <T> type of the result data
 */
public interface DataCallback<T> {
    /**
     * @param data result data
     */
    void onSuccess(T data);

    /**
     * @param errCode error code of the service
     * @param errMsg error message
     */
    void onFailure(int errCode, String errMsg);
}
