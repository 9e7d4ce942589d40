/*
 * Toggles a device's on/off state in one step. handleSpecificBusiness reads the current
 * properties, and switchOnOff writes the opposite value to the on characteristic of the switch
 * service. A failed read goes to checkStatus, which refreshes the device list and, if the device
 * is still bound locally, reruns handleSpecificBusiness with a fresh entity; retryCount, shared
 * across these calls, caps the attempts at MAX_RETRY_COUNT. A failed write shows a toast and
 * requests the home's device list, and the public static helpers only forward to the private
 * instance methods.
 */
package com.huawei.hilink.framework.app.onestep;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.service.LauncherService;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理 打开指定设备的开关状态，<p>
 */
public class OneStepDeviceSwitch extends OneStepBusiness {
    /**
     * Values written to the on characteristic.
     */
    public static final int ON = 1;

    public static final int OFF = 0;

    /**
     * Upper bound on handleSpecificBusiness runs that pass the retry guard; with 3, counts 0, 1
     * and 2 pass, so at most three property reads happen.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final String LOG_TAG = "OneStepDeviceSwitch";

    public static final String SERVICE_SWITCH = "switch";

    public static final String CHARACTERISTIC_ON = "on";

    /**
     * Incremented once per guarded run and read by checkStatus to stop retrying; starts at 0 in
     * the constructor.
     */
    public int retryCount;

    /**
     * OneStepDeviceSwitch 构造函数.
     *
     * @param service LauncherService 实例
     * @param bundle extra值
     * @param deviceEntity 设备实例
     */
    public OneStepDeviceSwitch(LauncherService service, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(service, bundle, deviceEntity);
        retryCount = 0;
    }

    /**
     * 开关机操作.
     *
     * @param deviceEntity 设备deviceEntity
     */
    private void switchOnOff(HiLinkDeviceEntity deviceEntity) {

        Log.info(true, LOG_TAG, "switchOnOff");
        // Current on value as text from the given entity; the value written is its opposite.
        String switchCharacteristic = TemplateUtils.getValueBySidAndCharacteristicAndEntity(SERVICE_SWITCH,
                CHARACTERISTIC_ON, deviceEntity);

        Map<String, Object> propertyMap = new HashMap<>(1);
        // Only the text 0 selects ON; 1, any other text or a null value selects OFF. For example,
        // "0" writes 1 and "1" writes 0.
        int targetValue = TextUtils.equals(switchCharacteristic, String.valueOf(OFF)) ? ON : OFF;
        propertyMap.put(CHARACTERISTIC_ON, targetValue);
        DeviceMgrOpenApi.modifyDeviceProperty(deviceId, SERVICE_SWITCH, propertyMap, new BaseCallback<Object>() {
            @Override
            public void onResult(int resultCode, String msg, @Nullable Object response) {
                // Success needs both a zero result code and a non-null response.
                if (resultCode == 0 && response != null) {
                    Log.info(true, LOG_TAG, "modifyDeviceProperty COMMON_SUCCESS");
                } else {
                    Log.warn(true, LOG_TAG, "modifyDeviceProperty failed.");
                    ToastUtil.showShortToast(R.string.hilinksvc_action_failed);
                    // 失败后刷新一下设备状态
                    queryDevicesById(OneStepDeviceSwitch.this, deviceEntity.getHomeId());
                }
            }
        });
    }

    /**
     * Requests the devices of a home; the result is only logged.
     */
    private void queryDevices(String homeId) {
        DeviceMgrOpenApi.getDevices(homeId, new BaseCallback<List<HiLinkDeviceEntity>>() {
            @Override
            public void onResult(int resultCode, String msg, List<HiLinkDeviceEntity> response) {
                Log.info(true, LOG_TAG, "switchOnOff: getDevices onResult");
            }
        });
    }

    /**
     * 获取设备属性失败后，刷新设备列表并在设备仍已绑定时重试开关操作.
     */
    private void checkStatus() {
        Log.info(true, LOG_TAG, "checkStatus ", productId);
        // Refreshes the device list first so the bound check and getLocalDevice below see current
        // data; a non-zero result shows a network error toast and stops.
        FaTemplateManager.getDevices(new BaseCallback<List<HiLinkDeviceEntity>>() {

            @Override
            public void onResult(int resultCode, String msg, List<HiLinkDeviceEntity> response) {
                Log.info(true, LOG_TAG, "checkStatus: getDevices onResult");
                if (resultCode != 0) {
                    ToastUtil.showShortToast(R.string.hilinksvc_net_error);
                    return;
                }
                // Stops with a failure toast when no local device matches productId and the
                // formatted stationMac, or when the retry budget is spent. For example, after
                // three failed reads retryCount is 3 and the retry is refused.
                if (!LauncherServiceUtil.isDeviceBound(productId, LauncherServiceUtil.formatMac(stationMac), null)
                        || getSwitchRetryCount(OneStepDeviceSwitch.this) >= MAX_RETRY_COUNT) { // 设备不存在，操作失败
                    Log.info(true, LOG_TAG, "device is not bound or too many switch device failures");
                    ToastUtil.showShortToast(R.string.hilinksvc_action_failed);
                } else {
                    HiLinkDeviceEntity newDeviceEntity = LauncherServiceUtil
                            .getLocalDevice(productId, LauncherServiceUtil.formatMac(stationMac), null);
                    // Without a local entity the retry is dropped with no toast.
                    if (newDeviceEntity == null) {
                        return;
                    }
                    deviceEntity = newDeviceEntity;
                    Log.info(true, LOG_TAG, "try to switch again");
                    handleSpecificBusiness();
                }
            }
        });
    }

    @Override
    public void handleSpecificBusiness() {
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepDeviceSwitch");
        // No network shows a toast and does not use up a retry.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        if (retryCount >= MAX_RETRY_COUNT) {
            Log.warn(true, LOG_TAG, "too many switch device failures ", retryCount);
            return;
        }
        // The count rises before the entity and deviceId checks, so a run that stops at those
        // checks still uses an attempt.
        retryCount++;
        if (deviceEntity == null) {
            Log.warn(true, LOG_TAG, "deviceEntity is error");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, LOG_TAG, "deviceId is empty");
            return;
        }
        // 进行开关操作之前，先获取设备状态，再根据此状态进行开关操作
        DeviceMgrOpenApi.getDeviceProperty(deviceEntity.getHomeId(), deviceId, new BaseCallback<HiLinkDeviceEntity>() {
            @Override
            public void onResult(int resultCode, String msg, HiLinkDeviceEntity newDevice) {
                Log.info(true, LOG_TAG, "DeviceMgrOpenApi.getDeviceProperty onResult");
                // A null device or a non-zero code sends the flow to checkStatus, which may call
                // this method again; a good result goes straight to the toggle with the freshly
                // read entity.
                if (newDevice == null || resultCode != 0) {
                    Log.warn(true, LOG_TAG, "get device property failed, errCode is ", resultCode);
                    runStatusCheck(OneStepDeviceSwitch.this);
                    return;
                }
                applySwitchEntity(OneStepDeviceSwitch.this, newDevice);
            }
        });
    }

    /**
     * Returns this class's tag, which hides the base class's LOG_TAG.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * 检查设备状态.
     *
     * @param oneStepDeviceSwitch oneStepDeviceSwitch
     */
    public static void runStatusCheck(OneStepDeviceSwitch oneStepDeviceSwitch) {
        oneStepDeviceSwitch.checkStatus();
    }

    /**
     * 根据新的设备entity进行开关操作.
     *
     * @param oneStepDeviceSwitch oneStepDeviceSwitch
     * @param newDevice 新的设备entity
     */
    public static void applySwitchEntity(OneStepDeviceSwitch oneStepDeviceSwitch, HiLinkDeviceEntity newDevice) {
        oneStepDeviceSwitch.switchOnOff(newDevice);
    }

    /**查询指定家庭下的设备.
     *
     * @param oneStepDeviceSwitch oneStepDeviceSwitch
     * @param homeId homeId
     */
    public static void queryDevicesById(OneStepDeviceSwitch oneStepDeviceSwitch, String homeId) {
        oneStepDeviceSwitch.queryDevices(homeId);
    }

    /**获得retryCount，用于查询和设置.
     *
     * @param oneStepDeviceSwitch oneStepDeviceSwitch
     * @return int retryCount
     */
    public static int getSwitchRetryCount(OneStepDeviceSwitch oneStepDeviceSwitch) {
        return oneStepDeviceSwitch.retryCount;
    }
}
