/*
 * Receives device profile change notifications and sends each change, according to its change
 * type, to the matching ProfileSdkUtil call: delete, delayed add, name update or status update.
 * Device list changes are ignored.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.os.Bundle;

import com.huawei.profile.profile.DeviceProfile;
import com.huawei.profile.subscription.deviceinfo.SubscribeInfo;

import java.util.List;

import unnamed.BaseProfileListener;
import unnamed.DeviceChange;
import unnamed.TaskRunner;

/**
 * 能力开放接口监听
 */
public class DeviceProfileListener extends BaseProfileListener {
    private static final String TAG = "IotPlayDPL";
    /**
     * Change type codes are compared with getChangeType; UPDATE_CHARACTERISTIC is 1 << 10, i.e.
     * 1024. The switch matches exact values, so a type combining several of these bits falls to
     * default.
     */
    private static final int ADD_DEVICE = 1;
    private static final int DELETE_DEVICE = 2;
    private static final int UPDATE_DEVICE_NAME = 4;
    private static final int UPDATE_CHARACTERISTIC = 1 << 10;
    /**
     * Passed to TaskRunner.executeDelayed as the delay for ADD_DEVICE handling.
     */
    private static final long DELAY_TIME = 1000L;

    /**
     * 回调接口，获取变更的事件型号，对设备进行添加，删除，修改的适配
     *
     * @param subscribeInfo 订阅详细信息
     * @param deviceChanges 设备变更的结果信息
     * @param extra 额外信息
     */
    @Override
    public void onNotifyDeviceProfileChange(SubscribeInfo subscribeInfo, List<? extends DeviceChange> deviceChanges,
        Bundle extra) {
        // A null or empty list is logged and returns without calling ProfileSdkUtil.
        if (deviceChanges == null || deviceChanges.isEmpty()) {
            LogUtil.info(TAG, "onNotifyDeviceProfileChange empty list");
            return;
        }
        for (DeviceChange deviceChange : deviceChanges) {
            // Null entries are skipped so that the rest of the batch is still processed.
            if (deviceChange == null) {
                continue;
            }
            String deviceId = deviceChange.getDeviceId();
            String characteristicId = deviceChange.getCharacteristicId();
            int type = deviceChange.getChangeType();
            LogUtil.info(TAG, "onNotifyDeviceProfileChange deviceId is ", LogUtil.fuzzy(deviceId), " , type is ", type,
                "characteristicId is ", characteristicId);
            switch (type) {
                case DELETE_DEVICE:
                    ProfileSdkUtil.getInstance().deleteDevice(deviceId);
                    break;
                case ADD_DEVICE:
                    // addProfileDevice takes no device id, so an add is handled as a general call
                    // scheduled after DELAY_TIME. Several adds in one batch each schedule their
                    // own call.
                    TaskRunner.executeDelayed(() -> ProfileSdkUtil.getInstance().addProfileDevice(), DELAY_TIME);
                    break;
                case UPDATE_DEVICE_NAME:
                    ProfileSdkUtil.getInstance().updateDeviceName(deviceId);
                    break;
                case UPDATE_CHARACTERISTIC:
                    // Both the device id and the characteristic id are passed on.
                    ProfileSdkUtil.getInstance().updateDeviceStatus(deviceId, characteristicId);
                    break;
                // Any other change type is ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 设备列表变更回调，不做处理
     *
     * @param i 变更类型
     * @param list 设备列表
     * @param bundle 额外信息
     */
    @Override
    public void onNotifyDeviceListChange(int i, List<DeviceProfile> list, Bundle bundle) {
    }
}
