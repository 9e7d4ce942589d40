package com.huawei.hilink.framework.kit.callback.deviceadd;

/**
 * QuickLinkCallback
 */
public interface QuickLinkCallback<T> {

    /**
     * 连接状态监听回调
     *
     * @param connState 连接状态
     */
    default void onConnectionStateChange(int connState) {
    }

    /**
     * 结果监听回调
     *
     * @param resultCode 结果码
     * @param msg        msg
     * @param result     result
     */
    default void onResult(int resultCode, String msg, T result) {
    }

    /**
     * 透传数据监听回调
     *
     * @param recvData lan接收数据
     */
    default void onDataChange(String recvData) {
    }
}
