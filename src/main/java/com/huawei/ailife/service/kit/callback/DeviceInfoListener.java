package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.DeviceStatusEntity;
import com.huawei.ailife.service.kit.model.HiLinkDevice;

import java.util.List;

/**
 * Changes of device information (status, name, room, quick menu) and batch status changes.
 */
public interface DeviceInfoListener {
    void onDeviceInfoChange(String type, HiLinkDevice device);

    void onDeviceStatusChange(List<DeviceStatusEntity> deviceStatus);
}
