/*
 * Reports and tracks speaker connection state through the platform EmcomManagerEx singleton,
 * tagging every call with the fixed service type SoundBoxDiscovery. Each static method fetches the
 * manager afresh and returns early when it is null, so no state is kept between calls.
 * Registration and unregistration are both keyed by device ID plus this same service type, so they
 * pair up.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import android.emcom.IConnectCallback;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.emcom.EmcomManagerEx;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

/**
 * Manager for device state
 */
public class DeviceStateManager {
    private static final String SPEAKER_SERVICE_TYPE = "SoundBoxDiscovery";

    private static final String TAG = "IotPlayState";

    private DeviceStateManager() {
    }

    /**
     * Notify device connect state
     *
     * @param deviceId deviceId
     * @param connectState connectState
     */
    public static void notifyDeviceConnectState(String deviceId, int connectState) {
        EmcomManagerEx connectManager = EmcomManagerEx.getInstance();
        if (connectManager == null) {
            return;
        }
        // The payload is a JSON string holding deviceId, processState (the given connectState) and
        // a fixed deviceType of SPEAKER; the device ID is also passed separately as the first
        // argument.
        JSONObject data = new JSONObject();
        data.put("deviceId", deviceId);
        data.put("processState", connectState);
        data.put("deviceType", "SPEAKER");
        connectManager.notifyDeviceConnectState(deviceId, SPEAKER_SERVICE_TYPE, data.toJSONString());
    }

    /**
     * Register device state manager callback
     *
     * @param deviceId deviceId
     * @return registerDeviceStateManagerCb result code
     */
    public static int registerDeviceStateManagerCb(String deviceId) {
        EmcomManagerEx connectManager = EmcomManagerEx.getInstance();
        // Returns -1 without registering when the manager is missing or the device ID is null or
        // empty; otherwise the manager's own result code is returned unchanged.
        if (connectManager == null || TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        // The registered callback ignores disconnect requests, so nothing in this class reacts
        // when the manager asks to disconnect the device.
        return connectManager.registerDeviceStateManagerCb(deviceId, SPEAKER_SERVICE_TYPE, new IConnectCallback.Stub() {
            @Override
            public void disconnectDevice(String deviceId, String stopSource) {
                // ignore
            }
        });
    }

    /**
     * Unregister device state manager callback
     *
     * @param deviceId deviceId
     */
    public static void unRegisterDeviceStateManagerCb(String deviceId) {
        EmcomManagerEx connectManager = EmcomManagerEx.getInstance();
        if (connectManager == null) {
            LogUtil.info(TAG, "unRegisterDeviceStateManagerCb connectManager is null");
            return;
        }
        // Unlike registration, an empty device ID is not filtered here, and the error code is only
        // logged, not returned to the caller.
        int errCode = connectManager.unRegisterDeviceStateManagerCb(deviceId, SPEAKER_SERVICE_TYPE);
        LogUtil.info(TAG, "unRegisterDeviceStateManagerCb errCode is ", errCode);
    }
}
