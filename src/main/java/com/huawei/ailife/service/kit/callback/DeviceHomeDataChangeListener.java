package com.huawei.ailife.service.kit.callback;

/**
 * The home data changed; the listener reads it again.
 */
public interface DeviceHomeDataChangeListener {
    void onDeviceHomeDataChange();
}
