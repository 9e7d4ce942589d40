package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.AttachInfo;

import java.util.List;

/**
 * Attach state changes of devices.
 */
public interface DeviceAttachListener {
    void onDeviceAttachChange(List<AttachInfo> attachInfos);
}
