/*
 * Adapts the BleDeviceDataManager contract to SLE devices. It forwards every data, subscribe,
 * connect and disconnect call to a HilinkBleDataHelper built from the same ids. Register-info
 * calls are only logged and setNotifyChange always returns false. Apart from log text, its
 * behaviour differs from HilinkBleRegisterDeviceDataManager only in asking the helper for an SLE
 * connection.
 */
package com.huawei.hilink.framework.template.bluetooth;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * SLE类型设备配网管理类
 */
public class SleRegisterDeviceDataManager extends BleDeviceDataManager {
    private static final String TAG = SleRegisterDeviceDataManager.class.getSimpleName();

    /**
     * A subscriber gets connection-state reports only if connectBle and
     * subscribeBleDataChangeEvent are both called on this manager, since the helper keeps the
     * connect callback.
     */
    private final HilinkBleDataHelper dataHelper;

    private SleRegisterDeviceDataManager(String homeId, String deviceId, String productId) {
        dataHelper = HilinkBleDataHelper.getInstance(homeId, deviceId, productId);
    }

    /**
     * Each call creates a separate manager and helper, so nothing is shared between instances.
     */
    public static SleRegisterDeviceDataManager getInstance(String homeId, String deviceId, String productId) {
        return new SleRegisterDeviceDataManager(homeId, deviceId, productId);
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
        Log.info(true, TAG, "postRegisterInfo Sle device no need to postRegisterInfo");
    }

    @Override
    public void getRegisterInfo(String bleMac) {
        Log.info(true, TAG, "getRegisterInfo Sle device no need to getRegisterInfo");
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
        // Passing true makes the helper add connectProtocolType "sle" to the connect bundle; the
        // Context is not used.
        dataHelper.connectBle(bleMac, callback, true);
    }

    @Override
    public void disconnectBle(String bleMac) {
        dataHelper.disconnectBle(bleMac);
    }
}
