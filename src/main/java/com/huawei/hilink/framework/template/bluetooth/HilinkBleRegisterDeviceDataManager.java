/*
 * Adapts the BleDeviceDataManager contract to HiLink Bluetooth devices by forwarding connect,
 * disconnect, subscribe and data calls to a HilinkBleDataHelper built from the same ids.
 * Register-info calls are only logged, setNotifyChange always returns false, and connectBle
 * ignores the Context and asks for a plain BLE link instead of SLE.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * Hilink蓝牙类型设备配网管理类
 */
public class HilinkBleRegisterDeviceDataManager extends BleDeviceDataManager {
    private static final String TAG = HilinkBleRegisterDeviceDataManager.class.getSimpleName();

    /**
     * Connection-state reports reach a subscriber only when connectBle and
     * subscribeBleDataChangeEvent are both called on this same manager, because they share the
     * helper's stored callback.
     */
    private HilinkBleDataHelper dataHelper;

    private HilinkBleRegisterDeviceDataManager(String homeId, String deviceId, String productId) {
        dataHelper = HilinkBleDataHelper.getInstance(homeId, deviceId, productId);
    }

    /**
     * Builds a new manager and helper on every call.
     */
    public static HilinkBleRegisterDeviceDataManager getInstance(String homeId, String deviceId, String productId) {
        return new HilinkBleRegisterDeviceDataManager(homeId, deviceId, productId);
    }

    @Override
    public void getData(String bleMac) {
        dataHelper.getData(bleMac);
    }

    @Override
    public void postData(String bleMac, String data) {
        dataHelper.postData(bleMac, data);
    }

    @Override
    public void postRegisterInfo(String bleMac, String data) {
        Log.info(true, TAG, "postRegisterInfo Hilink device no need to postRegisterInfo");
    }

    @Override
    public void getRegisterInfo(String bleMac) {
        Log.info(true, TAG, "getRegisterInfo Hilink device no need to getRegisterInfo");
    }

    @Override
    public boolean setNotifyChange(String bleMac) {
        return false;
    }

    @Override
    public void subscribeBleDataChangeEvent(String bleMac, BaseCallback<List<ServiceEntity>> connectStatChangeCallback,
        BaseCallback<List<ServiceEntity>> dataChangeCallback, BaseCallback<List<ServiceEntity>> errorCallback) {
        dataHelper.subscribeBleDataChangeEvent(bleMac, connectStatChangeCallback, dataChangeCallback, errorCallback);
    }

    @Override
    public void connectBle(Context context, String bleMac, BaseCallback<Boolean> callback) {
        // Passing false selects a BLE connection; SleRegisterDeviceDataManager passes true here.
        dataHelper.connectBle(bleMac, callback, false);
    }

    @Override
    public void disconnectBle(String bleMac) {
        dataHelper.disconnectBle(bleMac);
    }
}
