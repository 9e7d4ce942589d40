package com.huawei.ailife.service.kit.callback;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceAlarmEntity;

/**
 * Alarm state changes of the subscribed devices.
 */
public interface DeviceAlarmListener {
    void onDeviceAlarmStateChanged(DeviceAlarmEntity alarmEntity);
}
