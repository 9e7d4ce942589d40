package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.store.ClientAppManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceAlarmEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Alarm states of a home's devices for IAiLifeOpenService.getDeviceAlarmState: one entry for each
 * alarm service (service id holding "alarm") of the devices that the calling apps may see; its state
 * is the service's numeric value.
 */
public class DeviceAlarmManager {
    private static final DeviceAlarmManager INSTANCE = new DeviceAlarmManager();

    public static DeviceAlarmManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param homeId home of the devices, or empty for any
     * @param deviceIds devices to read
     * @param pkgNames calling apps' packages
     * @param callback the alarm entities
     */
    public void getAlarmEntities(String homeId, List<String> deviceIds, List<String> pkgNames,
        BaseCallback<List<DeviceAlarmEntity>> callback) {
        if (callback == null) {
            return;
        }
        DeviceMgrOpenApi.getDevices(deviceIds, (errCode, msg, devices) -> {
            if (errCode != 0) {
                callback.onResult(errCode, msg, null);
                return;
            }
            List<DeviceAlarmEntity> alarms = new ArrayList<>();
            if (devices != null) {
                for (HiLinkDeviceEntity device : devices) {
                    if (device == null || (!TextUtils.isEmpty(homeId) && !TextUtils.equals(homeId, device.getHomeId()))
                        || !ClientAppManager.getInstance().isDeviceSupport(pkgNames, device)) {
                        continue;
                    }
                    addAlarms(device, alarms);
                }
            }
            callback.onResult(0, "success", alarms);
        });
    }

    private static void addAlarms(HiLinkDeviceEntity device, List<DeviceAlarmEntity> alarms) {
        alarms.addAll(toAlarms(device, device.getServices()));
    }

    /**
     * @param device the device
     * @param services its services (all, or the changed ones)
     * @return one alarm entity for each alarm service
     */
    static List<DeviceAlarmEntity> toAlarms(HiLinkDeviceEntity device, List<ServiceEntity> services) {
        List<DeviceAlarmEntity> alarms = new ArrayList<>();
        if (device == null || services == null) {
            return alarms;
        }
        for (ServiceEntity service : services) {
            if (service == null || service.getServiceId() == null
                || !service.getServiceId().toLowerCase(Locale.ENGLISH).contains("alarm")) {
                continue;
            }
            DeviceAlarmEntity alarm = new DeviceAlarmEntity();
            alarm.setDeviceId(device.getDeviceId());
            alarm.setDeviceName(device.getDeviceName());
            alarm.setDeviceType(device.getDeviceType());
            alarm.setProductId(device.getProdId());
            alarm.setRoomName(device.getRoomName());
            if (device.getRoomId() != null) {
                alarm.setRoomId(device.getRoomId());
            }
            alarm.setAlarmType(service.getServiceId());
            alarm.setAlarmState(readState(service.getDataMap()));
            alarms.add(alarm);
        }
        return alarms;
    }

    private static int readState(Map<String, Object> data) {
        if (data == null) {
            return 0;
        }
        for (Object value : data.values()) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        }
        return 0;
    }
}
