package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Captures the arguments so that MqttDispatcher.runDeviceRefresh can run later on whichever
 * thread executes this task.
 */
public class DeviceUpdateTask implements Runnable {

    public final MqttDispatcher owner;
    public final String deviceId;
    public final String deviceType;
    public final HiLinkDeviceEntity entity;

    public DeviceUpdateTask(MqttDispatcher owner, String deviceId, String deviceType, HiLinkDeviceEntity entity) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.entity = entity;
    }

    @Override
    public void run() {
        MqttDispatcher.runDeviceRefresh(owner, deviceId, deviceType, entity);
    }
}
