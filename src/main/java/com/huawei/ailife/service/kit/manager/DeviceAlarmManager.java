/*
 * Lazily created singleton for device alarm calls. getInstance builds one DeviceAlarmManagerImpl
 * on first use and returns it on every later call. Callers either read alarm states once through a
 * DataCallback, or subscribe a listener that unSubscribeAlarmEvent later removes.
 */
package com.huawei.ailife.service.kit.manager;

import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceAlarmListener;
import com.huawei.ailife.service.kit.manager.impl.DeviceAlarmManagerImpl;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceAlarmEntity;

import java.util.List;

/**
 * Device alarm service of the kit, handed out by AiLifeServiceHelper.getService("device_alarm").
 */
public abstract class DeviceAlarmManager {
    private static final Object LOCK = new Object();

    private static volatile DeviceAlarmManager sInstance;

    public static DeviceAlarmManager getInstance() {
        // Double-checked locking. The volatile field lets other threads see the fully built
        // instance, and the second check inside LOCK stops two threads that both saw null from
        // each building one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceAlarmManagerImpl();
                }
            }
        }
        return sInstance;
    }

    public abstract void getAllDeviceAlarmState(String homeId, List<String> deviceIds,
        DataCallback<List<DeviceAlarmEntity>> callback);

    public abstract void subscribeAlarmEvent(String homeId, List<String> deviceIds, DeviceAlarmListener listener);

    public abstract void unSubscribeAlarmEvent(DeviceAlarmListener listener);
}
