package com.huawei.ailife.service.kit.service;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.kit.callback.DeviceServiceEventListener;
import com.huawei.ailife.service.kit.model.HiLinkDevice;
import com.huawei.ailife.service.kit.model.ServiceDataEntity;

import java.util.List;

import unnamed.AidlCallHelper;
import unnamed.BundleBuilder;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.DeviceRepository;
import unnamed.AiLifeKitJsonUtil;

/**
 * Application service provided by the device
 */
public class DeviceService extends DeviceServiceInfo {
    /**
     * Query the service data corresponding to a certain service.
     *
     * @param type     action type
     * @param callback callback
     */
    @JSONField(serialize = false)
    public void getProfileData(int type, DataCallback<List<ServiceDataEntity>> callback) {
        // Delegates with empty strings for configName, deviceId and data.
        getProfileData(type, "", "", "", callback);
    }

    /**
     * Query the service data corresponding to a certain service.
     *
     * @param type       action type
     * @param configName Optional, default ""
     * @param deviceId   Optional, default ""
     * @param data       Optional, default ""
     * @param callback   callback
     */
    @JSONField(serialize = false)
    public void getProfileData(int type, String configName, String deviceId, String data, DataCallback<List<ServiceDataEntity>> callback) {
        Bundle bundle = BundleBuilder.build("deviceId", deviceId, "configName", configName);
        bundle.putString("data", data);
        // The service's devices from getDevices() are sent as a JSON string under "deviceList",
        // alongside the caller's arguments.
        bundle.putString("deviceList", JSON.toJSONString(getDevices()));

        AidlCallHelper.callAidlVoid(aiLifeOpenService -> {
            aiLifeOpenService.getProfileDataByService(type, getType(), bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String appId, int code, String msg, String json) {
                    // The remote call is made even without a callback. A null callback only means
                    // the result is dropped.
                    if (callback == null) {
                        return;
                    }
                    // Code 0 is success. Any other code reaches onFailure with the remote message,
                    // and the payload is not parsed.
                    if (0 != code) {
                        callback.onFailure(code, msg);
                        return;
                    }
                    List<ServiceDataEntity> result = AiLifeKitJsonUtil.parseList(json, ServiceDataEntity.class);
                    // A null parse result is replaced with DeviceRepository.emptyList(), so
                    // onSuccess is not handed null from the parser.
                    if (result == null) {
                        result = DeviceRepository.emptyList();
                    }
                    callback.onSuccess(result);
                }
            });
        });
    }

    /**
     * Execute an intent on the devices of this service
     * @param intent     intent
     * @param customData custom data
     * @param callback   callback
     */
    @JSONField(serialize = false)
    public void executeDeviceIntent(String intent, String customData, DataCallback<String> callback) {
        Bundle bundle =  new Bundle();
        bundle.putString("customData", customData);
        // This overload sends the service's own devices under "devices", while the other overload
        // sends the caller's deviceList instead. intentType is always 1 in both.
        bundle.putString("devices", JSON.toJSONString(getDevices()));
        bundle.putInt("intentType", 1);
        AidlCallHelper.callAidlVoid(aiLifeOpenService -> {
            aiLifeOpenService.executeIntent(getHomeId(), intent, bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String appId, int code, String msg, String result) {
                    if (callback == null) {
                        return;
                    }
                    if (0 != code) {
                        callback.onFailure(code, msg);
                        return;
                    }
                    // The result string is passed to onSuccess unparsed, exactly as received.
                    callback.onSuccess(result);
                }
            });
        });
    }

    /**
     * device event listener
     * @param deviceServiceEventListener 监听器
     */
    @JSONField(serialize = false)
    public void subscribeEventListener(DeviceServiceEventListener deviceServiceEventListener) {

    }

    /**
     * Execute an intent on the given devices
     * @param intent     intent
     * @param customData custom data
     * @param deviceList devices to execute the intent on
     * @param callback   callback
     */
    public void executeDeviceIntent(String intent, String customData, List<String> deviceList, DataCallback<String> callback) {
        Bundle bundle =  new Bundle();
        bundle.putString("customData", customData);
        bundle.putString("devices", JSON.toJSONString(deviceList));
        bundle.putInt("intentType", 1);
        AidlCallHelper.callAidlVoid(aiLifeOpenService -> {
            aiLifeOpenService.executeIntent(getHomeId(), intent, bundle, new ICommCallback.Stub() {
                @Override
                public void onResult(String appId, int code, String msg, String result) {
                    if (callback == null) {
                        return;
                    }
                    if (0 != code) {
                        callback.onFailure(code, msg);
                        return;
                    }
                    callback.onSuccess(result);
                }
            });
        });
    }

    /**
     * Query the devices of the service
     * @param type     action type
     * @param callback callback
     */
    @JSONField(serialize = false)
    public void getDevices(int type, DataCallback<List<HiLinkDevice>> callback) {
        AidlCallHelper.callAidlVoid(aiLifeOpenService -> {
            // No bundle is sent, so the query is selected only by type and this service's
            // getType().
            aiLifeOpenService.getDeviceByService(type, getType(), null, new ICommCallback.Stub() {
                @Override
                public void onResult(String appId, int code, String msg, String json) {
                    if (callback == null) {
                        return;
                    }
                    if (0 != code) {
                        callback.onFailure(code, msg);
                        return;
                    }
                    List<HiLinkDevice> result = AiLifeKitJsonUtil.parseList(json, HiLinkDevice.class);
                    if (result == null) {
                        result = DeviceRepository.emptyList();
                    }
                    callback.onSuccess(result);
                }
            });
        });
    }
}
