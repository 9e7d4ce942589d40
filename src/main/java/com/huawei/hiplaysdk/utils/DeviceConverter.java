/*
 * Converts the SDK's stored device records (ConfigValue) and the hardware library's battery bean
 * into the HiPlayDevice and BatteryPercent entities. It also checks whether an audio accessory
 * manager service that answers the SDK bind action is installed. The converters copy field by
 * field into new objects. The service check picks the package name from the device's UI mode
 * before querying the PackageManager.
 */
package com.huawei.hiplaysdk.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;

import com.huawei.hiplaysdk.entity.BatteryPercent;
import com.huawei.hiplaysdk.entity.HiPlayDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigValue;

/**
 * 数据转换工具类
 */
public class DeviceConverter {
    /**
     * 将设备信息转换为硬件lib层设备信息类型
     *
     * @param configValue SDK本地存储的设备信息
     * @return 硬件lib层设备信息
     */
    public static HiPlayDevice convertDevice(ConfigValue configValue) {
        HiPlayDevice device = new HiPlayDevice();
        // A null record still yields a non-null HiPlayDevice whose fields keep their defaults, so
        // callers need no null check on the result.
        if (configValue == null) {
            return device;
        }
        device.setMac(configValue.getMac());
        device.setDeviceName(configValue.getDeviceName());
        device.setDeviceType(configValue.getDeviceType());
        device.setModelId(configValue.getModelId());
        device.setProductId(configValue.getProductId());
        device.setSubProductId(configValue.getSubProductId());
        device.setAncState(configValue.getAncState());
        device.setBatteryNum(configValue.getBatteryNum());
        device.setStatus(configValue.getStatus());

        // The stored record supplies only the battery array and the charging state, so minBattery
        // and timestamp stay at their defaults here, unlike in convertBatteryPercent.
        BatteryPercent batteryPercent = new BatteryPercent();
        batteryPercent.setArrayBattery(configValue.getArrayBattery());
        batteryPercent.setChargingState(configValue.getChargingState());
        device.setBatteryPercent(batteryPercent);

        return device;
    }

    /**
     * 将设备信息映射转换为硬件lib层设备信息映射
     *
     * @param deviceBeanMap SDK本地存储的设备信息映射
     * @return 硬件lib层设备信息映射
     */
    public static Map<String, HiPlayDevice> convertDeviceMap(Map<String, ConfigValue> deviceBeanMap) {
        Map<String, HiPlayDevice> deviceMap = new HashMap<>();
        if (deviceBeanMap == null) {
            return deviceMap;
        }

        // Each key is kept as is, and a null value becomes a default-filled device through
        // convertDevice. The result is a new HashMap, so the source map's iteration order is not
        // preserved.
        for (String mac : deviceBeanMap.keySet()) {
            deviceMap.put(mac, convertDevice(deviceBeanMap.get(mac)));
        }

        return deviceMap;
    }

    /**
     * 将硬件的电量信息类型转为sdk统一的电源信息类型
     *
     * @param libBatteryPercent 硬件电量信息
     * @return sdk统一电源信息
     */
    public static BatteryPercent convertBatteryPercent(
            com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent libBatteryPercent) {
        // libBatteryPercent must be non-null, because its first getter is called with no guard.
        BatteryPercent batteryPercent = new BatteryPercent();
        batteryPercent.setMinBattery(libBatteryPercent.getMinBattery());
        batteryPercent.setArrayBattery(libBatteryPercent.getArrayBattery());
        batteryPercent.setChargingState(libBatteryPercent.getChargingState());
        batteryPercent.setTimestamp(libBatteryPercent.getTimestamp());
        return batteryPercent;
    }

    /**
     * 当前是否安装伴音服务
     *
     * @param context 上下文
     * @return 是否安装伴音服务
     */
    public static boolean isAudioAccessoryInstalled(Context context) {
        return hasAudioAccessoryService(context);
    }

    public static boolean hasAudioAccessoryService(Context context) {
        boolean hasAudioAccessory;
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        Object uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE);
        String audioAccessoryName = "com.huawei.audioaccessorymanager";
        // On a watch (UI_MODE_TYPE_WATCH) the watch variant of the package is queried. For any
        // other mode, or if the service is not a UiModeManager, the default package is used.
        if (uiModeManager instanceof UiModeManager) {
            int mode = ((UiModeManager) uiModeManager).getCurrentModeType();
            if (mode == Configuration.UI_MODE_TYPE_WATCH) {
                audioAccessoryName = "com.huawei.watch.audioaccessorymanager";
            }
        }
        if (pm == null) {
            hasAudioAccessory = false;
        } else {
            // The intent is limited to one package, so only a service in that package that handles
            // the ACTION_HIPLAY_SDK_BIND action counts as installed.
            Intent intent = new Intent("ACTION_HIPLAY_SDK_BIND");
            intent.setPackage(audioAccessoryName);
            List<ResolveInfo> servicesList
                    = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
            hasAudioAccessory = (servicesList.size() > 0);
        }
        return hasAudioAccessory;
    }
}
