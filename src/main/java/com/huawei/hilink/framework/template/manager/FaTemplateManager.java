/*
 * Wraps DeviceMgrOpenApi lookups of one device's properties and of the device list. Each result
 * code is logged, and the result is forwarded unchanged to the caller's callback. A lazily created
 * singleton holds a shared isControlling flag. The static lookups use no instance state; only the
 * flag needs getInstance.
 */
package com.huawei.hilink.framework.template.manager;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * FA模板管理类
 */
public class FaTemplateManager {
    public static final String TAG = FaTemplateManager.class.getSimpleName();

    public static final Object INSTANCE_LOCK = new Object();

    public static volatile FaTemplateManager instance = null;

    /**
     * Starts false and init resets it to false; callers set it with setIsControlling and read it
     * with getIsControlling.
     */
    public boolean isControlling = false;

    /**
     * Uses double-checked locking on INSTANCE_LOCK with the volatile field, so concurrent first
     * calls share one instance.
     */
    public static FaTemplateManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new FaTemplateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备属性
     *
     * @param deviceId 设备id
     * @param scene    服务类型
     * @param callback 获取设备属性回调
     */
    public static void getDeviceProperty(String deviceId, String scene, BaseCallback<HiLinkDeviceEntity> callback) {
        Log.info(true, TAG, "getDeviceProperty()");
        // The lambda relays the asynchronous reply to onDevicePropertyResult, passing errCode,
        // resultDesc and deviceInfo through as given.
        DeviceMgrOpenApi.getDeviceProperty(deviceId, scene,
            (errCode, resultDesc, deviceInfo) -> onDevicePropertyResult(callback, errCode, resultDesc, deviceInfo));
    }

    /**
     * The callback is invoked without a null check, so callers must pass one.
     */
    public static void onDevicePropertyResult(BaseCallback<HiLinkDeviceEntity> callback, int errCode, String resultDesc,
        HiLinkDeviceEntity deviceInfo) {
        Log.info(true, TAG, "getDeviceProperty() errCode = ", errCode);
        callback.onResult(errCode, resultDesc, deviceInfo);
    }

    /**
     * 获取全量设备信息列表
     *
     * @param callback 获取全量设备信息列表的回调
     */
    public static void getDevices(BaseCallback<List<HiLinkDeviceEntity>> callback) {
        Log.info(true, TAG, "getDevices()");
        // Passes a new empty list with capacity 0 as the first argument and relays the reply to
        // onDevicesResult.
        DeviceMgrOpenApi.getDevices(new ArrayList<>(0),
            (errCode, resultDesc, entities) -> onDevicesResult(callback, errCode, resultDesc, entities));
    }

    public static void onDevicesResult(BaseCallback<List<HiLinkDeviceEntity>> callback, int errCode,
        String resultDesc, List<HiLinkDeviceEntity> entities) {
        // The size is logged only for a non-null list, so a null list from a failed call is still
        // forwarded without failing here.
        if (entities != null) {
            Log.info(true, TAG, "getDevices() errCode = ", errCode, " entities.size() = ", entities.size());
        } else {
            Log.info(true, TAG, "getDevices() errCode = ", errCode);
        }
        callback.onResult(errCode, resultDesc, entities);
    }

    /**
     * 获取isControlling
     *
     * @return get isControlling value
     */
    public boolean getIsControlling() {
        return isControlling;
    }

    /**
     * initialize
     */
    public void init() {
        isControlling = false;
    }

    /**
     * set isControlling
     *
     * @param isControlling 是否正在控制
     */
    public void setIsControlling(boolean isControlling) {
        this.isControlling = isControlling;
    }
}
