package com.huawei.hiplaysdk.listener;

/**
 * init回调接口
 */
public interface IInitStateCallback {
    /**
     * init state
     */
    enum InitState {
        /**
         * none
         */
        NONE,
        /**
         * connect
         */
        ICONNECT,
        /**
         * bluetooth
         */
        BLUETOOTH;
    }

    /**
     * on state
     *
     * @param initState init状态
     */
    void onState(InitState initState);
}
