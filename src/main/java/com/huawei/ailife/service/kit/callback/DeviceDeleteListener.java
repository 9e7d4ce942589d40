package com.huawei.ailife.service.kit.callback;

/**
 * A device removed from the home; the message is the event's data as sent by the service.
 */
public interface DeviceDeleteListener {
    void onDeviceDelete(String message);
}
