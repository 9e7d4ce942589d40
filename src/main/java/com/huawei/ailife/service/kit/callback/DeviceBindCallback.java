package com.huawei.ailife.service.kit.callback;

/**
 * Events of a device binding started by DeviceAddManager.startDeviceBind.
 */
public interface DeviceBindCallback {
    void onStatus(int status);

    void onSuccess(String data);

    void onFailure(int errorCode);
}
