package com.huawei.hilink.framework.kit.callback;

/**
 * Events of a subscribed SPP connection, dispatched by AiLifeProxySppManager.
 */
public interface SppBaseCallback {
    void onConnectionChange(int status);

    void onReceive(String data);

    void onWrite(String data);
}
