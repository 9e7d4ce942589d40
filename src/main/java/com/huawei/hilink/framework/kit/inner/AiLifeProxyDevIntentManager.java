/*
 * Forwards device-intent requests from the caller to the AiLife core service over its AIDL binder
 * and relays each reply through a BaseCallback. Each public method runs the same checks in the
 * same order: callback, then arguments, then binder presence, then service support. It then packs
 * its input into a Bundle, with device ids as a JSON array string under "devices", and calls the
 * matching service method with an ICommCallback stub. The manager keeps no state of its own and
 * gets the binder and the support check from AiLifeProxyServiceManager.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.ServiceDataEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备Intent管理
 */
public class AiLifeProxyDevIntentManager {
    /**
     * Log tag passed to every Log.warn call in this class.
     */
    public static final String TAG = AiLifeProxyDevIntentManager.class.getSimpleName();

    /**
     * Keys for the request Bundle fields; renaming one changes the key under which the service
     * receives that value.
     */
    public static final String KEY_DEVICES = "devices";

    public static final String KEY_DEVICE_INTENT_NAME = "deviceIntentName";

    public static final String KEY_CUSTOM_DATA = "customData";

    public static final String KEY_SERVICE_ID = "serviceId";

    public static final String KEY_CHARACTER_ID = "characterId";

    public static final String KEY_SWITCH_STATUS = "switchStatus";

    /**
     * 私有构造函数
     */
    private AiLifeProxyDevIntentManager() {
    }

    /**
     * 获取类实例
     *
     * @return AiLifeProxyDevIntentManager
     */
    public static AiLifeProxyDevIntentManager getInstance() {
        // Initialization-on-demand holder: the JVM creates INSTANCE once, thread-safely, when the
        // holder class is first initialized.
        return AiLifeProxyDevIntentManagerHolder.getInstance();
    }

    /**
     * 单例持有类
     */
    public static class AiLifeProxyDevIntentManagerHolder {
        /**
         * Created when the holder class is first used, which happens on the first getInstance call
         * or on direct access to this public field.
         */
        public static final AiLifeProxyDevIntentManager INSTANCE = new AiLifeProxyDevIntentManager();

        public static AiLifeProxyDevIntentManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 执行设备Intent
     *
     * @param deviceId         设备id
     * @param deviceIntentName 设备Intent名称
     * @param customData       透传数据
     * @param callback         回调函数
     */
    public void executeDeviceIntent(String deviceId, String deviceIntentName, String customData,
        final BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the method only logs and
        // returns.
        if (callback == null) {
            Log.warn(true, TAG, "executeDeviceIntent callback is null");
            return;
        }
        // All three strings are required, so an empty customData is rejected too; argument
        // failures report -1 with "" as data.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceIntentName) || TextUtils.isEmpty(customData)) {
            Log.warn(true, TAG, "executeDeviceIntent, parameter is empty");
            callback.onResult(-1, "executeDeviceIntent parameter is empty", "");
            return;
        }
        // The binder is looked up on every call rather than cached here, and a null binder is
        // reported as -1.
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "executeDeviceIntent, aiLifeService is null");
            callback.onResult(-1, "service is null", "");
            return;
        }
        // A failed support check reports -5, which separates it from the -1 used for the other
        // failures.
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "executeDeviceIntent version not match");
            callback.onResult(-5, "version is not support", "");
            return;
        }
        try {
            Bundle dataBundle = new Bundle();
            // The single id is wrapped in a list so the "devices" value is a JSON array, for
            // example ["abc"]. This is the same shape getDevicesIntents sends.
            List<String> deviceIds = new ArrayList<>();
            deviceIds.add(deviceId);
            String deviceIdsStr = JsonUtil.toJsonString(deviceIds);
            dataBundle.putString(KEY_DEVICES, deviceIdsStr);
            dataBundle.putString(KEY_DEVICE_INTENT_NAME, deviceIntentName);
            dataBundle.putString(KEY_CUSTOM_DATA, customData);
            // The result comes back asynchronously through this stub and may run on a binder
            // thread rather than the caller's; the requestTag is dropped.
            aiLifeService.executeDeviceIntent(dataBundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestTag, int code, String msg, String data) throws RemoteException {
                    callback.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException thrown by the call itself is mapped to -1, with null data here
            // rather than the "" used by the earlier checks.
            callback.onResult(-1, "executeDeviceIntent exception", null);
        }
    }

    /**
     * 获取设备的Intent数据
     *
     * @param devices          所有设备
     * @param device           当前设备
     * @param deviceIntentName 设备Intent名称
     * @param callback         回调函数
     */
    public void getDeviceIntentData(int devices, String device, String deviceIntentName,
        final BaseCallback<List<ServiceDataEntity>> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceIntentValue callback is null");
            return;
        }
        // The int devices argument is not validated; it is passed unchanged as the first argument
        // of the service call.
        if (TextUtils.isEmpty(device) || TextUtils.isEmpty(deviceIntentName)) {
            callback.onResult(-1, "aiLifeService is null", null);
            Log.warn(true, TAG, "getDeviceIntentValue, parameter is empty");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDeviceIntentValue, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "getDeviceIntentValue version not match");
            callback.onResult(-5, "version is not support", null);
            return;
        }
        try {
            Bundle dataBundle = new Bundle();
            List<String> deviceIds = new ArrayList<>();
            // Only the single device id goes into the "devices" list, while the int devices value
            // travels separately.
            deviceIds.add(device);
            String deviceIdsStr = JsonUtil.toJsonString(deviceIds);
            dataBundle.putString(KEY_DEVICES, deviceIdsStr);
            dataBundle.putString(KEY_DEVICE_INTENT_NAME, deviceIntentName);
            aiLifeService.getDeviceIntentData(devices, dataBundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestTag, int code, String msg, String data) throws RemoteException {
                    // The raw data string is parsed into a ServiceDataEntity list before being
                    // handed on. What comes back for null or malformed data depends on
                    // JsonUtil.parseArray.
                    callback.onResult(code, msg, JsonUtil.parseArray(data, ServiceDataEntity.class));
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getDeviceIntentValue exception", null);
        }
    }

    /**
     * 获取设备所有的Intent
     *
     * @param deviceIds 设备入参
     * @param callback  回调函数
     */
    public void getDevicesIntents(List<String> deviceIds, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDevicesIntents callback is null");
            return;
        }
        // A null or empty list is rejected with -1, whereas setDeviceSwitchStatus accepts an empty
        // list.
        if (deviceIds == null || deviceIds.isEmpty()) {
            Log.warn(true, TAG, "getDevicesIntents parameter is empty");
            callback.onResult(-1, "getDeviceIntents is empty", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "getDevicesIntents, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "getDevicesIntents version not match");
            callback.onResult(-5, "version is not support", "");
            return;
        }
        try {
            Bundle dataBundle = new Bundle();
            // The caller's whole list is serialized as is, so ids ["a","b"] become one JSON array
            // string under "devices".
            dataBundle.putString(KEY_DEVICES, JsonUtil.toJsonString(deviceIds));
            aiLifeService.getDevicesIntents(dataBundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestTag, int code, String msg, String data) throws RemoteException {
                    callback.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "getDevicesIntents exception", "");
        }
    }

    /**
     * 设置设备的开关状态
     *
     * @param deviceIds    设备id列表
     * @param serviceId    serviceId
     * @param characterId  characterId
     * @param switchStatus 开关状态
     * @param callback     回调函数
     */
    public void setDeviceSwitchStatus(final List<String> deviceIds, final String serviceId, final String characterId,
        final int switchStatus, final BaseCallback<String> callback) {
        // A null callback or an empty serviceId or characterId returns after logging without
        // invoking the callback. A caller who passes a callback with an empty id therefore never
        // receives a result.
        if (callback == null || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterId)) {
            Log.warn(true, TAG, "setDeviceSwitchStatus param is null");
            return;
        }
        // Only null is rejected here, so an empty list passes and is sent as "[]".
        if (deviceIds == null) {
            Log.warn(true, TAG, "setDeviceSwitchStatus deviceIds is null");
            callback.onResult(-1, "setDeviceSwitchStatus deviceIds is null", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "setDeviceSwitchStatus, aiLifeService is null");
            callback.onResult(-1, "service is null", "");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(39)) {
            Log.warn(true, TAG, "setDeviceSwitchStatus version not match");
            callback.onResult(-5, "version is not support", "");
            return;
        }
        try {
            Bundle dataBundle = new Bundle();
            // The ids are copied into a new ArrayList before serializing, so the JSON is built
            // from this copy rather than the caller's list.
            List<String> devices = new ArrayList<>();
            devices.addAll(deviceIds);
            String deviceIdsStr = JsonUtil.toJsonString(devices);
            dataBundle.putString(KEY_DEVICES, deviceIdsStr);
            dataBundle.putString(KEY_SERVICE_ID, serviceId);
            dataBundle.putString(KEY_CHARACTER_ID, characterId);
            // switchStatus is stored with putInt, unlike the other fields, which are strings.
            dataBundle.putInt(KEY_SWITCH_STATUS, switchStatus);
            aiLifeService.setDeviceSwitchStatus(dataBundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestTag, int code, String msg, String data) throws RemoteException {
                    callback.onResult(code, msg, data);
                }
            });
        } catch (RemoteException e) {
            // A RemoteException from the call reports -1 with null data.
            callback.onResult(-1, "executeDeviceIntent exception", null);
        }
    }
}
