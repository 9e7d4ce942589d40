package com.huawei.ailife.service.kit.callback;

import com.huawei.hilink.framework.kit.entity.DeviceMovedEntity;

import java.util.List;

/**
 * Devices moved to another home or room.
 */
public interface DeviceMovedListener {
    void onDeviceMoved(List<DeviceMovedEntity> entities);
}
