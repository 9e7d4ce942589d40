/*
 * Supplies a do-nothing BleDeviceControlInterface in which each method writes one info log line
 * under TAG naming itself. The boolean methods return false, so every connect, disconnect and
 * unsubscribe reads as not done. No callback passed in is ever invoked. No state is kept between
 * calls, so the order of calls has no effect. Callers that wait on a callback get no result. A
 * subclass can override just the operations it supports and inherit these defaults for the rest.
 */
package com.huawei.hilink.framework.templateui.openapi;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 蓝牙设备控制基础适配器
 */
public class BaseBleControlAdapter implements BleDeviceControlInterface {
    /**
     * Log tag shared by every log line in this adapter.
     */
    public static final String TAG = "BaseBleControlAdapter";

    /**
     * Returns false without using baseCallback or needSaveToCloud, so the connect is reported as
     * not started.
     */
    @Override
    public boolean connectBleEx(String productId, String BleMac,
                                boolean needSaveToCloud, RequestCallback baseCallback) {
        Log.info(true, TAG, "BaseBleControlAdapter connectBleEx");
        return false;
    }

    /**
     * Nothing is connected, so there is nothing to disconnect; the result is false for any
     * productId and bleMac.
     */
    @Override
    public boolean disconnectBleEx(String productId, String bleMac) {
        Log.info(true, TAG, "BaseBleControlAdapter disconnectBleEx");
        return false;
    }

    @Override
    public void modifyDevicePropertyEx(String productId, String bleMac,
                                       String singleSetPropertyJson, BaseCallback<Object> baseCallback) {
        Log.info(true, TAG, "BaseBleControlAdapter modifyDevicePropertyEx");
    }

    /**
     * retCallBack is never called, so a caller relying on it to learn the upload outcome waits
     * forever.
     */
    @Override
    public void postDeviceDataToCloud(String productId, String bleMac, String jsonArrService,
                                      BaseCallback<Object> retCallBack) {
        Log.info(true, TAG, "BaseBleControlAdapter postDeviceDataToCloud");
    }

    /**
     * Neither nullable callback is stored, so no data or connection-state change is ever
     * delivered.
     */
    @Override
    public void subscribeBleDataChangeEvent(String productId, String bleMac,
                                            @Nullable BaseCallback<List<ServiceEntity>> dataCallback,
                                            @Nullable BaseCallback<Boolean> stateCallback) {
        Log.info(true, TAG, "BaseBleControlAdapter subscribeBleDataChangeEvent");
    }

    @Override
    public boolean unSubscribeBleEvent(String productId, String bleMac) {
        Log.info(true, TAG, "BaseBleControlAdapter unSubscribeBleEvent");
        return false;
    }
}
