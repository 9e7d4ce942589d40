package com.huawei.hilink.framework.kit.callback;

/**
 * Result callback of the kit's requests that return no data.
 */
public interface RequestCallback {
    /**
     * Result callback.
     *
     * @param errorCode result code, 0 on success
     * @param msg       result message
     */
    void onResult(int errorCode, String msg);
}
