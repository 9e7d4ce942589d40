/*
 * Detects whether an intent carries HiLink data for USB one-key setup and starts registration by
 * handing a prepared DeviceAddBleEntity to the AiLife proxy. One eagerly created instance is
 * shared through getInstance.
 */
package com.huawei.hilink.framework.deviceaddui.manager;

import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

/**
 * USB设备添加管理类
 */
public class UsbDeviceManager {
    public static final String TAG = UsbDeviceManager.class.getSimpleName();

    public static final UsbDeviceManager INSTANCE = new UsbDeviceManager();

    public static final String HILINK_DATA_EXTRA = "DATA_HILINK_PARSE";

    public static UsbDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 通过intent判断是否为USB一键配网设备
     *
     * @param intent 输入 USB设备的intent
     * @return true 走USB设备配网
     */
    public boolean isUsbDeviceWithHiLinkData(SafeIntent intent) {
        if (intent == null) {
            Log.warn(true, TAG, "isUsbDeviceWithHiLinkData intent is empty");
            return false;
        }

        byte[] data = intent.getByteArrayExtra(HILINK_DATA_EXTRA);
        // Presence alone decides: any non-null byte array under DATA_HILINK_PARSE, even an empty
        // one, returns true.
        return data != null;
    }

    /**
     * 启动USB设备一键配网
     *
     * @param deviceEntity 配网设备信息
     * @param homeId       homeId
     * @param listener     回调函数
     */
    public void startOneKeyDeviceRegister(DeviceAddBleEntity deviceEntity, String homeId,
            BaseCallback<BleDeviceRegisterCallbackEntity> listener) {
        // Bad input, like a missing proxy later on, only logs and returns; the listener is never
        // called, so callers get no failure callback.
        if (deviceEntity == null || TextUtils.isEmpty(homeId) || listener == null) {
            Log.warn(true, TAG, " startOneKeyDeviceRegister input error");
            return;
        }

        // Changes the caller's entity in place: its home ID is overwritten and its device type
        // cleared before registration.
        deviceEntity.setHomeId(homeId);
        // there is no deviceType for usb device
        deviceEntity.setDeviceType("");
        AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "startOneKeyDeviceRegister proxy is null");
            return;
        }
        proxy.oneKeyRegisterDevice(deviceEntity, listener);
    }
}
