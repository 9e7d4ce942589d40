/*
 * Routes device-adding, registration, binding, BLE messaging, Wi-Fi scanning and quick-link
 * requests from app code to the core service's binder. Each public method checks its arguments and
 * callback, gets the IAiLifeCoreService binder from AiLifeProxyServiceManager, turns entities into
 * JSON with JsonUtil, and hands the service a new ICommCallback.Stub. The service answers through
 * that stub with a result code, an event name and a data string. Private handlers switch on the
 * event name to call typed callback methods, and scan results are parsed into AddDeviceInfo
 * subclasses first. The class keeps no per-request state of its own, so each request's stub holds
 * the only link back to its callback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceBindCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceRegisterCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceScanCallback;
import com.huawei.hilink.framework.kit.callback.deviceadd.QuickLinkCallback;
import com.huawei.hilink.framework.kit.entity.BleDeviceRegisterCallbackEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddRouterDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddSleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleMsgEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceAddBleEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceBindEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceScanEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.GetVerifyCodeEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.NetworkConfigResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.SpeakerRegisterEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.DeviceUtil;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * Holds no instance fields, so concurrent requests share nothing here. Each request's anonymous
 * stub captures its own callback, and that stub alone decides which callback methods fire for that
 * request.
 */
public class AiLifeProxyNetConfigManager {

    public static final String TAG = "AiLifeProxy";

    /**
     * Created once when the class loads. getInstance returns whatever this field holds. The
     * constructor is public, so other instances can exist, but they behave the same because there
     * is no instance state.
     */
    public static AiLifeProxyNetConfigManager instance = new AiLifeProxyNetConfigManager();

    public AiLifeProxyNetConfigManager() {

    }

    public static AiLifeProxyNetConfigManager getInstance() {
        return instance;
    }

    /**
     * Checks run in a fixed order. A null callback returns silently because there is nothing to
     * report to. After that, a null entity, a missing binder and a RemoteException all report
     * onFailure(-1). Later events go to handleDeviceRegisterEvent, which takes failure codes from
     * the data string rather than from the stub's int result.
     */
    public void startDeviceRegister(DeviceRegisterEntity registerEntity, DeviceRegisterCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startDeviceRegister callback is null");
            return;
        }
        if (registerEntity == null) {
            Log.warn(true, TAG, "startDeviceRegister registerEntity is null");
            callback.onFailure(-1);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startDeviceRegister, aiLifeService is null");
            callback.onFailure(-1);
            return;
        }
        try {
            final DeviceRegisterCallback callbackFinal = callback;
            // When the service runs in another process, binder calls into this stub arrive on a
            // binder thread. DeviceRegisterCallback methods can therefore run off the main thread.
            aiLifeService.startDeviceRegister(JsonUtil.toJsonString(registerEntity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    handleDeviceRegisterEvent(event, data, callbackFinal);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startDeviceRegister exception");
            callback.onFailure(-1);
        }
    }

    /**
     * Unlike startDeviceRegister, a null entity reports -4 here, while a missing binder or a
     * RemoteException reports -1. The device info and the BLE config are serialized as two
     * separate JSON strings. getAddDeviceInfo and getBleConfigInfo are called without null checks,
     * so a null part is handed to JsonUtil as is. The events share handleDeviceRegisterEvent with
     * the plain register flow.
     */
    public void startSpeakerBleDeviceRegister(SpeakerRegisterEntity registerEntity, final DeviceRegisterCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startSpeakerBleDeviceRegister callback is null");
            return;
        }
        if (registerEntity == null) {
            Log.warn(true, TAG, "startSpeakerBleDeviceRegister registerEntity is null");
            callback.onFailure(-4);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startSpeakerBleDeviceRegister, aiLifeService is null");
            callback.onFailure(-1);
            return;
        }
        try {
            aiLifeService.startSpeakerBleDeviceRegister(JsonUtil.toJsonString(registerEntity.getAddDeviceInfo()), JsonUtil.toJsonString(registerEntity.getBleConfigInfo()), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    handleDeviceRegisterEvent(event, data, callback);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startSpeakerBleDeviceRegister exception");
            callback.onFailure(-1);
        }
    }

    /**
     * Passes isAddNow to the service unchanged. There is no callback, so a missing binder or a
     * RemoteException is only logged.
     */
    public void stopSpeakerBleDeviceRegister(boolean isAddNow) {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopSpeakerBleDeviceRegister, aiLifeService is null");
            return;
        }
        try {
            aiLifeService.stopSpeakerBleDeviceRegister(isAddNow);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "stopSpeakerBleDeviceRegister exception");
        }
    }

    /**
     * A null entity reports -4, and a missing binder or a RemoteException reports -1. The stub
     * passes the int result on to handleDeviceScanEvent, because scan failures take their code
     * from it, unlike the register and bind flows.
     */
    public void startDeviceScan(DeviceScanEntity deviceScanEntity, final DeviceScanCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startDeviceScan callback is null");
            return;
        }
        if (deviceScanEntity == null) {
            callback.onFailure(-4);
            Log.warn(true, TAG, "startDeviceScan deviceScanEntity is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startDeviceScan, aiLifeService is null");
            callback.onFailure(-1);
            return;
        }
        try {
            final DeviceScanCallback callbackFinal = callback;
            aiLifeService.startDeviceScan(JsonUtil.toJsonString(deviceScanEntity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    handleDeviceScanEvent(result, event, data, callbackFinal);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startDeviceScan exception");
            callback.onFailure(-1);
        }
    }

    /**
     * The binder is checked before the isServiceSupport(6) gate. Either failure returns quietly
     * with only a log line. sessionId is not validated here and is passed through even when null
     * or empty.
     */
    public void stopDeviceScan(String sessionId) {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopDeviceScan, aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(6)) {
            Log.warn(true, TAG, "service not support stopDeviceScan");
            return;
        }
        try {
            aiLifeService.stopDeviceScan(sessionId);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "stopDeviceScan exception");
        }
    }

    /**
     * Takes no arguments, so the service alone decides which registration this stops. Failures are
     * only logged.
     */
    public void stopDeviceRegister() {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopDeviceRegister, aiLifeService is null");
            return;
        }
        try {
            aiLifeService.stopDeviceRegister();
        } catch (RemoteException e) {
            Log.warn(true, TAG, "stopDeviceRegister exception");
        }
    }

    /**
     * Same as the three-argument overload with isBleOnly set to false.
     */
    public void startDeviceBind(DeviceBindEntity deviceBindEntity, DeviceBindCallback callback) {
        startDeviceBind(false, deviceBindEntity, callback);
    }

    /**
     * A null entity, a missing binder and a RemoteException all report onFailure(-1). The flag and
     * the entity JSON go to the service's startDeviceBindSkipConnectAp, and the stub comes from
     * createBindCallbackStub.
     */
    public void startDeviceBind(boolean isBleOnly, DeviceBindEntity deviceBindEntity, DeviceBindCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startDeviceBind callback is null");
            return;
        }
        if (deviceBindEntity == null) {
            Log.warn(true, TAG, "startDeviceBind deviceBindEntity is null");
            callback.onFailure(-1);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "startDeviceBind, aiLifeService is null");
            callback.onFailure(-1);
            return;
        }
        try {
            aiLifeService.startDeviceBindSkipConnectAp(isBleOnly, JsonUtil.toJsonString(deviceBindEntity), createBindCallbackStub(callback));
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startDeviceBind exception");
            callback.onFailure(-1);
        }
    }

    @NonNull
    private ICommCallback.Stub createBindCallbackStub(final DeviceBindCallback callbackFinal) {
        return new ICommCallback.Stub() {
            @Override
            public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                handleDeviceBindEvent(event, data, callbackFinal);
            }
        };
    }

    /**
     * Failures are only logged, because there is no callback to report to.
     */
    public void stopDeviceBind() {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopDeviceBind, aiLifeService is null");
            return;
        }
        try {
            aiLifeService.stopDeviceBind();
        } catch (RemoteException e) {
            Log.warn(true, TAG, "stopDeviceBind exception");
        }
    }

    /**
     * A null entity reports -4 and a RemoteException reports -1. A missing binder returns without
     * calling the callback, so callers cannot rely on always getting a result.
     */
    public void sendAdvBleMsg(final BleMsgEntity entity, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "sendAdvBleMsg callback is null");
            return;
        }
        if (entity == null) {
            Log.warn(true, TAG, "sendAdvBleMsg entity is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "sendAdvBleMsg, aiLifeService is null");
            return;
        }
        try {
            aiLifeService.sendAdvBleMsg(JsonUtil.toJsonString(entity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    // Passes the service's result code, event name and data string through without
                    // parsing them.
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "sendAdvBleMsg exception");
            callback.onResult(-1, "remote exception", "");
        }
    }

    /**
     * Takes no request data. A missing binder or a RemoteException reports -1 with an empty data
     * string. Otherwise the error code, event and result string from the service are passed
     * through unparsed, so the caller decodes the Wi-Fi list itself.
     */
    public void scanWifiList(final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "scanWifiList callback is null");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "scanWifiList aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }
        try {
            aiLifeService.scanWifiList(new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int errorCode, String event, String result) throws RemoteException {
                    callback.onResult(errorCode, event, result);
                }
            });
        } catch (RemoteException e) {
            Log.error(true, TAG, "scanWifiList exception");
            callback.onResult(-1, "exception", "");
        }
    }


    /**
     * Only bindInfo is validated. bondType is passed through without a range check. An empty
     * bindInfo, a missing binder and a RemoteException all report -1, each with its own message,
     * so callers must use the message to tell them apart.
     */
    public void createBond(String bindInfo, int bondType, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "createBond callback is null");
            return;
        }
        if (TextUtils.isEmpty(bindInfo)) {
            Log.warn(true, TAG, "createBond deviceBindEntity is null");
            callback.onResult(-1, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "createBond, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }
        try {
            aiLifeService.createBond(bindInfo, bondType, new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "createBond exception");
            callback.onResult(-1, "remote exception", "");
        }
    }

    /**
     * addDeviceInfo goes to the service with no null or empty check. Nothing is reported back, and
     * failures are only logged.
     */
    public void deviceAddInit(String addDeviceInfo) {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "deviceAddInit aiLifeService is null");
            return;
        }
        try {
            aiLifeService.deviceAddInit(addDeviceInfo);
        } catch (RemoteException e) {
            Log.error(true, TAG, "deviceAddInit exception");
        }
    }

    /**
     * Needs a non-null entity with a non-empty home id. Every local failure reports -1 with a null
     * entity, and the RemoteException path does not log. On a reply, the data string is parsed
     * into BleDeviceRegisterCallbackEntity on the binder thread, and the error code and event are
     * passed on untouched.
     */
    public void oneKeyRegisterDevice(DeviceAddBleEntity bleEntity, final BaseCallback<BleDeviceRegisterCallbackEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "oneKeyRegisterDevice callback is null");
            return;
        }
        if (bleEntity == null || TextUtils.isEmpty(bleEntity.getHomeId())) {
            callback.onResult(-1, "invalid para", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "oneKeyRegisterDevice, aiLifeService is null");
            callback.onResult(-1, "aiLifeService is null", null);
            return;
        }
        try {
            aiLifeService.oneKeyRegisterDevice(JsonUtil.toJsonString(bleEntity), new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int errorCode, String event, String result) throws RemoteException {
                    BleDeviceRegisterCallbackEntity entity = JsonUtil.parseObject(result, BleDeviceRegisterCallbackEntity.class);
                    callback.onResult(errorCode, event, entity);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "oneKeyRegisterDevice exception", null);
        }
    }

    /**
     * Checks and codes match sendAdvBleMsg, but the log text uses a different label. A missing
     * binder and a RemoteException are only logged here, so in those two cases the caller gets no
     * result.
     */
    public void sendBleDeviceMsg(final BleMsgEntity entity, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "sendNotifySpeak callback is null");
            return;
        }
        if (entity == null) {
            Log.warn(true, TAG, "sendNotifySpeak entity is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "sendNotifySpeak, aiLifeService is null");
            return;
        }
        try {
            aiLifeService.sendBleDeviceMsg(JsonUtil.toJsonString(entity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "sendNotifySpeak exception");
        }
    }

    /**
     * A null deviceInfo reports -4. A missing binder and a RemoteException both report -1 with the
     * event text "onFailure".
     */
    public void connectSpeakerBleDevice(AddDeviceInfo deviceInfo, final BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "connectSpeakerBleDevice callback is null");
            return;
        }
        if (deviceInfo == null) {
            Log.warn(true, TAG, "connectSpeakerBleDevice deviceInfo is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectSpeakerBleDevice, aiLifeService is null");
            callback.onResult(-1, "onFailure", "");
            return;
        }
        try {
            aiLifeService.connectSpeakerBleDevice(JsonUtil.toJsonString(deviceInfo), new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "connectSpeakerBleDevice exception");
            callback.onResult(-1, "onFailure", "");
        }
    }

    /**
     * All three ids must be non-empty, or -4 is reported. A RemoteException reports -1. A missing
     * binder returns without calling the callback.
     */
    public void getDeviceGuestStrategy(String deviceId, String modelId, String prodId, final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "getDeviceGuestStrategy callback is null");
            return;
        }
        // Each of the three ids is checked with TextUtils.isEmpty, so both null and "" count as
        // missing.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(modelId) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "getDeviceGuestStrategy failed, uniqueId or type or prodId is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "synchronizeInfo aiLifeService is null");
            return;
        }
        try {
            aiLifeService.getDeviceGuestStrategy(deviceId, modelId,prodId, new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "getDeviceGuestStrategy exception");
            callback.onResult(-1, "remote exception", "");
        }
    }

    /**
     * deviceId, modelId and prodId must be non-empty, or -4 is reported. params is passed through
     * without checks. A missing binder and a RemoteException are only logged, so the callback is
     * not called in those cases.
     */
    public void requestOwnerAuthorization(String deviceId, String modelId, String prodId, String params,final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "requestOwnerAuthorization callback is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(modelId) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, TAG, "requestOwnerAuthorization failed, uniqueId or type or prodId is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "requestOwnerAuthorization aiLifeService is null");
            return;
        }
        try {
            aiLifeService.requestOwnerAuthorization(deviceId, modelId, prodId, params, new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "requestOwnerAuthorization exception");
        }
    }

    /**
     * Only two ids are required here. Empty ones report -4, and a missing binder or a
     * RemoteException is only logged.
     */
    public void queryDevicePersonalInfo(String deviceId, String modelId, final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "queryDevicePersonalInfo callback is null");
            return;
        }
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(modelId)) {
            Log.warn(true, TAG, "queryDevicePersonalInfo failed, uniqueId or type or prodId is null");
            callback.onResult(-4, "invalid param", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "queryDevicePersonalInfo aiLifeService is null");
            return;
        }
        try {
            aiLifeService.queryDevicePersonalInfo(deviceId, modelId, new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int result, String event, String data) throws RemoteException {
                    callback.onResult(result, event, data);
                }
            });
        } catch (RemoteException e) {
            Log.warn(true, TAG, "queryDevicePersonalInfo exception");
        }
    }

    /**
     * Only homeId is checked. deviceId goes to the service as given, even when empty. There is no
     * callback.
     */
    public void synchronizeInfo(String deviceId, String homeId) {
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "synchronizeInfo homeId is empty");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "synchronizeInfo aiLifeService is null");
            return;
        }
        try {
            aiLifeService.synchronizeInfo(deviceId, homeId);
        } catch (RemoteException e) {
            Log.error(true, TAG, "synchronizeInfo exception");
        }
    }

    /**
     * Forwards the flag as is. Failures are only logged.
     */
    public void operateNfcPolling(boolean canPolling) {
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "operateNfcPolling aiLifeService is null");
            return;
        }
        try {
            aiLifeService.operateNfcPolling(canPolling);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "operateNfcPolling exception");
        }
    }

    /**
     * Checks run in order: callback, then params (-1), then binder (-1), then isServiceSupport(60)
     * (-5). Each failure reports a null result. The events go to handleQuickLinkEvent with
     * DeviceRegisterResult.class, so an onSuccess payload is parsed into that type.
     */
    public void startQuickLinkRegister(String uniqueId, DeviceBindEntity deviceBindEntity, final QuickLinkCallback<DeviceRegisterResult> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startQuickRegister callback null");
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || null == deviceBindEntity) {
            callback.onResult(-1, "startQuickRegister params invalid", null);
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            callback.onResult(-1, "startQuickRegister aiLifeService null", null);
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(60)) {
            callback.onResult(-5, "service not support", null);
            return;
        }
        try {
            aiLifeService.startQuickLinkRegister(uniqueId, JsonUtil.toJsonString(deviceBindEntity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) {
                    handleQuickLinkEvent(event, data, callback, DeviceRegisterResult.class);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "startQuickRegister exception", null);
            Log.error(true, TAG, "startQuickRegister exception");
        }
    }

    /**
     * Shares the isServiceSupport(60) gate with the other quick-link calls. There is no callback,
     * so a bad id, a missing binder or an unsupported service only produces a log line.
     */
    public void stopQuickLinkRegister(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            Log.warn(true, TAG, "stopQuickRegister params invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "stopQuickRegister aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(60)) {
            Log.warn(true, TAG, "stopQuickLinkRegister version not match, ", -5);
            return;
        }
        try {
            aiLifeService.stopQuickLinkRegister(uniqueId);
        } catch (RemoteException e) {
            Log.error(true, TAG, "stopQuickRegister exception");
        }
    }

    /**
     * Same checks and codes as startQuickLinkRegister, except the failure data is "" rather than
     * null. String.class means the success payload is parsed as a String.
     */
    public void connectQuickLink(String uniqueId, DeviceBindEntity deviceBindEntity, final QuickLinkCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "connectQuickLink callback null");
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || null == deviceBindEntity) {
            callback.onResult(-1, "connectQuickLink params invalid", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            callback.onResult(-1, "connectQuickLink aiLifeService is null", "");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(60)) {
            Log.warn(true, TAG, "connectQuickLink version not match, ", -5);
            callback.onResult(-5, "service not support", "");
            return;
        }
        try {
            aiLifeService.connectQuickLink(uniqueId, JsonUtil.toJsonString(deviceBindEntity), new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) {
                    handleQuickLinkEvent(event, data, callback, String.class);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "connectQuickLink exception", "");
            Log.error(true, TAG, "connectQuickLink exception");
        }
    }

    /**
     * Has the same empty-id, binder and support-60 checks as the other quick-link calls. Every
     * failure is only logged.
     */
    public void disconnectQuickLink(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            Log.warn(true, TAG, "disconnectQuickLink params invalid");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            Log.warn(true, TAG, "connectQuickLink aiLifeService is null");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(60)) {
            Log.warn(true, TAG, "disconnectQuickLink version not match, ", -5);
            return;
        }
        try {
            aiLifeService.disconnectQuickLink(uniqueId);
        } catch (RemoteException e) {
            Log.error(true, TAG, "disconnectQuickLink exception");
        }
    }

    /**
     * The Bundle goes over the binder as a Parcelable without JSON conversion. A null payload
     * reports -1 before the binder is fetched. The replies go through handleQuickLinkEvent with
     * String.class, like connectQuickLink.
     */
    public void sendQuickLinkCommond(String uniqueId, Bundle payLoad, final QuickLinkCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "sendQuickLinkCommond callback null");
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || null == payLoad) {
            callback.onResult(-1, "sendQuickLinkCommond params invalid", "");
            return;
        }
        IAiLifeCoreService aiLifeService = AiLifeProxyServiceManager.getInstance().getAiLifeServiceBinder();
        if (aiLifeService == null) {
            callback.onResult(-1, "aiLifeService is null", "");
            return;
        }
        if (!AiLifeProxyServiceManager.getInstance().isServiceSupport(60)) {
            callback.onResult(-5, "service not support", "");
            return;
        }
        try {
            aiLifeService.sendQuickLinkCommond(uniqueId, payLoad, new ICommCallback.Stub() {
                @Override
                public void onResult(String bizType, int result, String event, String data) {
                    handleQuickLinkEvent(event, data, callback, String.class);
                }
            });
        } catch (RemoteException e) {
            callback.onResult(-1, "sendQuickLinkCommond exception", "");
            Log.error(true, TAG, "sendQuickLinkCommond exception");
        }
    }

    /**
     * 处理设备扫描回调返回的事件
     */
    private void handleDeviceScanEvent(int resultCode, String event, String result, DeviceScanCallback callback) {
        // Null or empty events are dropped. Unknown events are also ignored, and unlike the
        // register handler they are not logged.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "onDeviceDiscovered":
                // For "onDiscovered", the data string is a JSON array of devices. It is parsed
                // into typed device infos before the callback sees it.
                callback.onDeviceDiscovered(filterDeviceInfos(result));
                break;
            case "onDeviceDiscoveryFinished":
                callback.onDeviceDiscoveryFinished();
                break;
            case "onFailure":
                // resultCode is the int from the stub, not a value parsed from the data. This
                // handler is the only one that uses it.
                callback.onFailure(resultCode);
                break;
            case "onSessionCreated":
                // The data string is passed raw to onSessionCreated.
                callback.onSessionCreated(result);
                break;
            default:
                break;
        }
    }

    /**
     * The first parsed element decides the type of the whole batch. When its sourceType is
     * "ble_device" or "sle_device", the raw JSON is parsed again and every element becomes BLE or
     * SLE, whatever its own sourceType. For example,
     * [{"sourceType":"ble_device"},{"sourceType":"x"}] yields two AddBleDeviceInfo. The first pass
     * is discarded in that case. Any other first sourceType keeps the first-pass list.
     */
    private List<AddDeviceInfo> filterDeviceInfos(String deviceInfosJson) {
        List<AddDeviceInfo> addDeviceInfos = parseAddDeviceInfos(deviceInfosJson);
        if (addDeviceInfos.isEmpty()) {
            Log.warn(true, TAG, "addDeviceInfos is empty");
            return addDeviceInfos;
        }
        // The first item of the list is the first array element that parsed to a non-null object,
        // which is not always array index 0.
        AddDeviceInfo deviceInfo = addDeviceInfos.get(0);
        if (deviceInfo == null) {
            return addDeviceInfos;
        }
        if (isBleDevice(deviceInfo.getSourceType())
                || isSleDevice(deviceInfo.getSourceType())) {
            return parseBleDeviceInfos(deviceInfosJson, deviceInfo.getSourceType());
        }
        return addDeviceInfos;
    }

    /**
     * A null or empty string, or a parseArray result of null, gives an empty list rather than
     * null. Null array entries are skipped. If one of the four caught exceptions is thrown, the
     * loop stops and the list keeps the elements parsed so far. For example, if the second of
     * three elements throws, only the first is returned.
     */
    private List<AddDeviceInfo> parseAddDeviceInfos(String deviceInfosJson) {
        List<AddDeviceInfo> deviceList = new ArrayList<>();
        if (TextUtils.isEmpty(deviceInfosJson)) {
            return deviceList;
        }

        JSONArray jsonArray = JsonUtil.parseArray(deviceInfosJson);
        if (jsonArray == null) {
            return deviceList;
        }
        int arraySize = jsonArray.size();
        try {
            for (int i = 0; i < arraySize; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // Each object is first read as a plain AddDeviceInfo so that its type id and
                // factory id can be inspected.
                AddDeviceInfo addDeviceInfo = jsonObject.toJavaObject(AddDeviceInfo.class);
                if (addDeviceInfo != null && isRouterDevice(addDeviceInfo.getDeviceTypeId(), addDeviceInfo.getFactoryId())) {
                    // Router-type devices are read again from the same JSON object as
                    // AddRouterDeviceInfo. That way the list holds the subclass, along with any
                    // fields that only the subclass maps.
                    addDeviceInfo = jsonObject.toJavaObject(AddRouterDeviceInfo.class);
                }
                if (addDeviceInfo != null) {
                    deviceList.add(addDeviceInfo);
                }
            }
        } catch (JSONException je) {
            Log.error(true, TAG, "parseAddDeviceInfo json error");
        } catch (ClassCastException ce) {
            Log.error(true, TAG, "parseAddDeviceInfo class error");
        } catch (IllegalStateException ie) {
            Log.error(true, TAG, "parseAddDeviceInfo illegal error");
        } catch (NumberFormatException ne) {
            Log.error(true, TAG, "parseAddDeviceInfo format error");
        }
        return deviceList;
    }

    /**
     * True for device type id "001" or "061", or when DeviceUtil's repeater check accepts the pair
     * of type id and factory id. A null type id does not match either literal.
     */
    private boolean isRouterDevice(String deviceTypeId, String factoryId) {
        return "001".equals(deviceTypeId)
                || "061".equals(deviceTypeId)
                || DeviceUtil.isHuaweiRepeter(deviceTypeId, factoryId);
    }

    /**
     * sourceType comes from the first element and is applied to every element. Entries for which
     * parseBleDeviceInfo returns null are skipped. A caught exception from getJSONObject ends the
     * loop early but keeps the devices already added.
     */
    private List<AddDeviceInfo> parseBleDeviceInfos(String deviceInfosJson, String sourceType) {
        JSONArray jsonArray = JsonUtil.parseArray(deviceInfosJson);
        List<AddDeviceInfo> deviceList = new ArrayList<>();
        if (jsonArray == null || jsonArray.size() == 0) {
            return deviceList;
        }
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                AddBleDeviceInfo addBleDevice = parseBleDeviceInfo(jsonArray.getJSONObject(i), sourceType);
                if (addBleDevice != null) {
                    deviceList.add(addBleDevice);
                }
            }
        } catch (JSONException je) {
            Log.error(true, TAG, "parseBleDevice json error");
        } catch (ClassCastException ce) {
            Log.error(true, TAG, "parseBleDevice class error");
        } catch (IllegalStateException ie) {
            Log.error(true, TAG, "parseBleDevice illegal error");
        } catch (NumberFormatException ne) {
            Log.error(true, TAG, "parseBleDevice format error");
        }
        return deviceList;
    }

    /**
     * Only "sle_device" selects SLE. Any other value, including "ble_device" and null, is parsed
     * as BLE. AddSleDeviceInfo is returned where AddBleDeviceInfo is expected, so it is a subclass
     * of it.
     */
    private AddBleDeviceInfo parseBleDeviceInfo(JSONObject jsonObject, String sourceType) {
        if (jsonObject == null) {
            return null;
        }
        return isSleDevice(sourceType) ? toSleDeviceInfo(jsonObject) : toBleDeviceInfo(jsonObject);
    }

    /**
     * A JSONException is caught here, so a single bad element yields null and is skipped by
     * parseBleDeviceInfos instead of ending its loop.
     */
    private AddSleDeviceInfo toSleDeviceInfo(JSONObject jsonObject) {
        AddSleDeviceInfo bleInfo = null;
        try {
            bleInfo = jsonObject.toJavaObject(AddSleDeviceInfo.class);
        } catch (JSONException e) {
            Log.error(true, TAG, "getSleInfoWithoutServiceUuid exception");
        }
        return bleInfo;
    }

    /**
     * As with the SLE variant, a JSONException yields null, and the caller skips that element
     * rather than aborting the batch.
     */
    private AddBleDeviceInfo toBleDeviceInfo(JSONObject jsonObject) {
        AddBleDeviceInfo bleInfo = null;
        try {
            bleInfo = jsonObject.toJavaObject(AddBleDeviceInfo.class);
        } catch (JSONException e) {
            Log.error(true, TAG, "getBleInfoWithoutServiceUuid exception");
        }
        return bleInfo;
    }

    /**
     * TextUtils.equals is null-safe, so a null sourceType returns false here and in isSleDevice.
     */
    private boolean isBleDevice(String sourceType) {
        return TextUtils.equals(sourceType, "ble_device");
    }

    private boolean isSleDevice(String sourceType) {
        return TextUtils.equals(sourceType, "sle_device");
    }

    /**
     * 处理注册回调返回的事件
     */
    private void handleDeviceRegisterEvent(String event, String result, DeviceRegisterCallback callback) {
        // The data string is read differently per event. onSuccess parses it as a
        // DeviceRegisterResult JSON. onFailure and onStatus parse it as a bare integer. onData
        // passes it raw. The verify-code event goes through parseVerifyCodeEntity. Unknown events
        // are logged and dropped.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "onSuccess":
                callback.onSuccess(JsonUtil.parseObject(result, DeviceRegisterResult.class));
                break;
            case "onFailure":
                // The failure code comes from the data, not from the stub's int result. For
                // example, data "-3" parses to -3 and calls onFailure(-3). When the parse yields
                // null, the event is dropped after a warning and the callback hears nothing.
                Integer errorCode = JsonUtil.parseObject(result, Integer.class);
                if (errorCode == null) {
                    Log.warn(true, TAG, "startDeviceRegister errorCode is null");
                    return;
                }
                callback.onFailure(errorCode);
                break;
            case "onStatus":
                // Parsed the same way as the failure code. Data "5" calls onStatus(5), while a
                // null parse drops the status update.
                Integer status = JsonUtil.parseObject(result, Integer.class);
                if (status == null) {
                    Log.warn(true, TAG, "startDeviceRegister status is null");
                    return;
                }
                callback.onStatus(status);
                break;
            case "onData":
                callback.onData(result);
                break;
            case "onGetVerifyCodeSuccess":
                callback.onGetVerifyCodeSuccess(parseVerifyCodeEntity(result));
                break;
            case "onWriteVerifyCodeSuccess":
                callback.onWriteVerifyCodeSuccess();
                break;
            case "onCreateSessionSuccess":
                callback.onCreateSessionSuccess();
                break;
            default:
                Log.warn(true, TAG, "startDeviceRegister other event ", event);
                break;
        }
    }

    /**
     * 处理添加设备回调返回的事件
     */
    private void handleDeviceBindEvent(String event, String result, DeviceBindCallback callback) {
        // Has no empty-event check of its own and relies on createBindCallbackStub for that. It
        // differs from the register handler by having no onData case and by adding
        // onNetworkConfigSuccess, whose data is parsed as a NetworkConfigResult.
        Log.info(true, TAG, "processDeviceBindEvent: ", event);
        switch (event) {
            case "onSuccess":
                callback.onSuccess(JsonUtil.parseObject(result, DeviceRegisterResult.class));
                break;
            case "onFailure":
                // As in the register handler, an integer-encoded payload such as "-3" becomes
                // onFailure(-3). A null parse drops the event without notifying the callback.
                Integer errorCode = JsonUtil.parseObject(result, Integer.class);
                if (errorCode == null) {
                    Log.warn(true, TAG, "startDeviceBind errorCode is null");
                    return;
                }
                callback.onFailure(errorCode);
                break;
            case "onStatus":
                Integer status = JsonUtil.parseObject(result, Integer.class);
                if (status == null) {
                    Log.warn(true, TAG, "startDeviceBind status is null");
                    return;
                }
                Log.info(true, TAG, "startDeviceBind status is ", status);
                callback.onStatus(status);
                break;
            case "onGetVerifyCodeSuccess":
                callback.onGetVerifyCodeSuccess(parseVerifyCodeEntity(result));
                break;
            case "onWriteVerifyCodeSuccess":
                callback.onWriteVerifyCodeSuccess();
                break;
            case "onCreateSessionSuccess":
                callback.onCreateSessionSuccess();
                break;
            case "onNetworkConfigSuccess":
                callback.onNetworkConfigSuccess(JsonUtil.parseObject(result, NetworkConfigResult.class));
                break;
            default:
                Log.warn(true, TAG, "startDeviceBind other event ", event);
                break;
        }
    }

    /**
     * 处理QuickConnect流程回调返回的事件
     */
    private <T> void handleQuickLinkEvent(String event, String result, QuickLinkCallback<T> callback, Class<T> clazz) {
        // Turns every success or failure into a single onResult call. Success uses code 0 and a
        // payload parsed into clazz. Failure uses a null payload. Data-change and connection-state
        // events go to their own callback methods, and unknown events are only logged.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "onSuccess":
                callback.onResult(0, "QuickLink success", JsonUtil.parseObject(result, clazz));
                break;
            case "onFailure":
                Integer errorCode = JsonUtil.parseObject(result, Integer.class);
                // Falls back to -1 when the data does not parse to an integer. For example, data
                // "12" reports 12, while a null parse reports -1.
                callback.onResult((errorCode != null ? errorCode : -1), "QuickConnect fail", null);
                break;
            case "onDataChange":
                callback.onDataChange(result);
                break;
            case "onConnectionStateChange":
                // The data is expected to be a JSON object carrying a "newStatus" field. When the
                // parse fails, only an error is logged and the callback is not notified.
                JSONObject jsonObject = JsonUtil.parseObject(result);
                if (jsonObject == null) {
                    Log.error(true, TAG, "onConnectionStateChange parse json fail");
                    break;
                }
                callback.onConnectionStateChange(JsonUtil.getInteger(jsonObject, "newStatus"));
                break;
            default:
                Log.info(true, TAG, "processQuickConnectResponse other ", event);
                break;
        }
    }

    /**
     * Never returns null. When parsing yields null, a blank entity is created. When the entity has
     * no device id, the whole raw payload becomes the device id. For example, {"deviceId":"d1"}
     * keeps "d1", while a payload such as {"x":1} that parses without a device id gets the text
     * {"x":1} as its device id.
     */
    private GetVerifyCodeEntity parseVerifyCodeEntity(String result) {
        GetVerifyCodeEntity verifyCodeEntity = JsonUtil.parseObject(result, GetVerifyCodeEntity.class);
        if (verifyCodeEntity == null) {
            verifyCodeEntity = new GetVerifyCodeEntity();
        }
        if (TextUtils.isEmpty(verifyCodeEntity.getDeviceId())) {
            verifyCodeEntity.setDeviceId(result);
        }
        return verifyCodeEntity;
    }
}
