package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.HiLinkDevice;

import java.util.List;

/**
 * Devices added to the home, one at a time or in a batch.
 */
public interface DeviceAddListener {
    void onDeviceAdd(HiLinkDevice device);

    void onDeviceAdd(List<HiLinkDevice> devices);
}
