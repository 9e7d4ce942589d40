package com.huawei.hiaudiodevicekit.hiplay;

/**
 * Initialization state callback interface.
 */
public interface IInitStateCallback {
    /**
     * init state
     */
    enum InitState {
        NONE,
        ICONNECT,
        BLUETOOTH
    }

    /**
     * Init state changed
     *
     * @param initState state
     */
    void onInitStateChanged(InitState initState);
}
