/*
 * Static entry points that carry out control-center requests from an ICommCallback caller. They
 * run scenes, read and change device properties, do one-tap quick control, return environment
 * data, set up push on watches, and store edited card lists or card order. Most paths look up the
 * device through DeviceMgrOpenApi or get an AiLifeProxy from AiLifeCoreServiceManager, then call
 * the service asynchronously. They answer through wrapCallback with an empty payload string, an
 * error code, a message and a JSON or text result. User-facing errors travel as code 150, with an
 * empty message and the localized text in the last argument.
 */
package com.huawei.hilink.framework.controlcenter;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.bi.BiReportUtil;
import com.huawei.hilink.framework.controlcenter.data.EditDeviceEntity;
import com.huawei.hilink.framework.controlcenter.data.audio.AudioApi;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.SequenceOnCarEntity;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.NetworkManager;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.controlcenter.util.UsbDeviceUtils;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.push.PushApi;
import com.huawei.hilink.framework.iotplatform.push.callback.CommonCallback;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hiplaysdk.listener.IRspListener;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.ScenarioCardHelper;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.P2pCommandCallback;
import unnamed.DeviceScanHelper;

/**
 * 设备控制台相关接口管理
 */
public class ControlDeviceManager {
    /**
     * X1 设备卡片顺序的key
     */
    public static final String X1_CARD_SEQUENCE_LIST_VALUE = "ControlCenterSequenceOnCar";
    /**
     * Service name passed to AiLifeCoreServiceManager.start; quickControlDevice goes on only when
     * a result arrives for this same name.
     */
    private static final String SERVICE_READY = "SERVICE_READY";
    private static final String TAG = "ControlDeviceManager";
    /**
     * Service whose data getEnvironmentalData collects from the device list.
     */
    private static final String SERVICE_NAME = "air";
    private static final int ARRAY_SIZE_ONE = 1;

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private ControlDeviceManager() { }

    /**
     * Logs the code and message of a P2P command result; data is not written to the log.
     */
    public static void logP2pResult(int errorCode, String msg, String data) {
        LogUtil.info(TAG, "sendP2pCommand onResult errorCode = ", errorCode, " msg = ", msg);
    }

    /**
     * 一键执行场景
     *
     * @param payLoadString 要执行的场景id
     * @param callback      callback
     */
    public static void executeScene(String payLoadString, final ICommCallback callback) {
        // Without a scenario helper the request is dropped and the callback is not called.
        ScenarioCardHelper scenarioHelper = HiplayManager.getScenarioHelper();
        if (scenarioHelper == null) {
            return;
        }
        // The helper's success object is discarded. The caller gets code 0, or the helper's error
        // code on failure, with an empty result.
        scenarioHelper.executeScenario(payLoadString, new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                wrapCallback(callback, "", 0, "execute scene success", "");
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                wrapCallback(callback, "", errorCode, "execute scene fail", "");
            }
        });
    }

    /**
     * 返回环境数据
     *
     * @param callback 回调
     */
    public static void getEnvironmentalData(ICommCallback callback) {
        // A null callback ends the call at once, since there is nowhere to send the data.
        if (callback == null) {
            return;
        }
        Context context = HiplayManager.getInstance().getAppContext();
        if (context == null) {
            wrapCallback(callback, "", -1, "context is null", "");
            return;
        }
        // Returns the air service data of the devices as a JSON array; with no devices the list is
        // empty, so the result is an empty array.
        wrapCallback(callback, "", 0, "success",
                JsonUtil.toJsonString(getServiceDataFromDevice(SERVICE_NAME, DeviceMgrOpenApi.getDevices())));
    }

    private static List<ServiceDataEntity> getServiceDataFromDevice(String serviceName, List<HiLinkDeviceEntity> deviceList) {
        // An empty name or an empty or null device list returns an immutable empty list without
        // asking AbilityHelpManager.
        if (TextUtils.isEmpty(serviceName) || deviceList == null || deviceList.isEmpty()) {
            return Collections.emptyList();
        }
        return AbilityHelpManager.getInstance().getServiceDataList(serviceName, deviceList);
    }

    /**
     * 获取单个设备详情（用于切换单个设备控制页切换）
     *
     * @param getFrom  数据来源
     * @param deviceId deviceId
     * @param callback 回调
     */
    public static void getSingleDeviceCard(int getFrom, String deviceId, ICommCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.warn(TAG, "getSingleDevice deviceId is empty.");
            return;
        }
        // Only the local source reads the DeviceCardManager cache. On a cache miss, or for any
        // other source, control falls through to a network query through the proxy.
        if (getFrom == ApiConstants.Source.FROM_LOCAL.getSource()) {
            HiPlayDeviceCardEntity deviceEntity = DeviceCardManager.getInstance().get(deviceId);
            if (deviceEntity != null) {
                LogUtil.info(TAG, "deviceEntity find in db");
                wrapCallback(callback, "", 0, "get device msg successs", JSON.toJSONString(deviceEntity));
                return;
            }
        }
        // The network check comes after the cache lookup, so cached cards are still returned when
        // offline.
        if (!NetworkManager.isNetworkAvailable()) {
            LogUtil.warn(TAG, "Network is not available");
            wrapCallback(callback, "", 150, "", getString(R.string.hiplay_no_network));
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            LogUtil.warn(TAG, " getSingleDevice aiLifeProxy == null.");
            wrapCallback(callback, "", -1, "aiLifeProxy is invalid", "");
            return;
        }
        // The proxy answers asynchronously; sendSingleDevice converts, caches and reports the
        // result.
        aiLifeProxy.getDeviceProperty(deviceId, (errCode, errMsg, resultEntity) -> {
            sendSingleDevice(errCode, errMsg, resultEntity, callback);
        });
    }

    /**
     * Falls back to an empty string when there is no app context, so a user message may be blank
     * instead of throwing.
     */
    private static String getString(int resId) {
        Context context = HiplayManager.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * Only the exact status string "online" counts; any other or null status is treated as
     * offline.
     */
    private static boolean isDeviceOnline(HiLinkDeviceEntity deviceEntity) {
        return "online".equals(deviceEntity.getStatus());
    }

    /**
     * 设置设备属性
     *
     * @param payLoadString    设备id
     * @param serviceName      服务名
     * @param deviceStatusInfo json格式的属性信息
     * @param callback         callback
     */
    public static void modifyDeviceProperty(String payLoadString, String serviceName,
                                            String deviceStatusInfo, final ICommCallback callback) {
        // The proxy is checked before the device lookup, so a missing proxy is reported even for
        // unknown device ids.
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            wrapCallback(callback, "", -1, "aiLifeProxy is invalid", "");
            return;
        }
        HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(payLoadString);
        if (deviceEntity == null) {
            LogUtil.warn(TAG, "deviceEntity deviceId is null.");
            return;
        }
        // Offline devices are turned away locally with code 150 and the offline text, without
        // sending a request.
        if (!isDeviceOnline(deviceEntity)) {
            wrapCallback(callback, "", 150, "", getString(R.string.hiplay_device_offline_toast));
            return;
        }
        // deviceStatusInfo is parsed from JSON into the object form the proxy takes, and the
        // proxy's result entity is serialized back to JSON for the caller.
        aiLifeProxy.modifyDeviceProperty(payLoadString, serviceName, JsonUtil.fromJsonObject(deviceStatusInfo), (errCode, errMsg, resultEntity) ->
                wrapCallback(callback, "", errCode, errMsg,
                        com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(resultEntity)));
    }

    /**
     * 一键快捷控制
     * executeScene 执行智慧场景
     * quickControlAncDevice 一键降噪
     * isPhoneCaseSwitchType 切换手机壳电池模式
     *
     * @param type          功能类型
     * @param payLoadString 要控制的设备id或要执行的场景id
     * @param callback      callback
     */
    public static void quickControl(String type, String payLoadString, final ICommCallback callback) {
        LogUtil.info(TAG, "quickControl type: ", type);
        if (TextUtils.isEmpty(payLoadString)) {
            LogUtil.warn(TAG, "quickControl deviceId is empty.");
            return;
        }
        // Scene execution needs no device, so it is handled before DeviceMgrOpenApi.getDevice.
        // Every other type reports a quick-switch event first, even when the lookup returned null.
        if (TextUtils.equals(type, "executeScene")) {
            executeScene(payLoadString, callback);
        } else {
            HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(payLoadString);
            BiReportUtil.reportQuickSwitch(deviceEntity);
            // Noise control is dispatched before the null and online checks, so
            // quickControlAncDevice can receive a null entity.
            if (TextUtils.equals(type, "quickControlAncDevice")) {
                quickControlAncDevice(payLoadString, deviceEntity, callback);
            } else {
                if (deviceEntity == null) {
                    LogUtil.warn(TAG, "deviceEntity deviceId is null.");
                    return;
                }
                if (!isDeviceOnline(deviceEntity)) {
                    LogUtil.warn(TAG, "quickControl device offline.");
                    wrapCallback(callback, "", 150, "", getString(R.string.hiplay_device_offline_toast));
                    return;
                }
                // The branches are tried in order and the first match wins: type 00A goes to the
                // speaker manager before the robot and USB checks, and generic quick control is
                // only the fallback.
                if (TextUtils.equals(deviceEntity.getDeviceType(), "00A")) {
                    LogUtil.info(TAG, "quickControl device AI_SPEAKER.");
                    SpeakerPlayManager.getInstance().controlSpeaker(deviceEntity, callback);
                } else if (DeviceCardStatusProcess.isRobotSupportQuickControl(deviceEntity)) {
                    LogUtil.info(TAG, "quickControl device isRobotSupportQuickControl.");
                    quickControlRobot(deviceEntity, callback);
                } else if (DeviceScanHelper.isFifthGenUsbDevice(deviceEntity.getProdId())) {
                    LogUtil.info(TAG, "quickControl device isPhoneCaseSwitchType.");
                    quickControlPhoneCaseBatteryMode(deviceEntity, callback);
                } else {
                    LogUtil.info(TAG, "quickControl device quickControlDevice.");
                    quickControlDevice(deviceEntity, callback);
                }
            }
        }
    }

    private static void quickControlAncDevice(String payLoadString, HiLinkDeviceEntity deviceEntity, final ICommCallback callback) {
        // Devices matched by isSagaWatch are switched with a P2P command through
        // WearEngineProcess; this path does not call the caller's callback.
        if (deviceEntity != null && DeviceCardStatusProcess.isSagaWatch(deviceEntity.getProdId())) {
            WearEngineProcess.getInstance().sendP2pDeviceCommand(deviceEntity, new P2pCommandCallback(0));
            return;
        }
        // All other devices go through AudioApi, which switches the noise control state for the
        // given id; its Integer result is not passed on.
        AudioApi.getInstance().switchNoiseCtrlState(payLoadString, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LogUtil.info(TAG, "execute anc success");
                wrapCallback(callback, "", 0, "execute anc success", "");
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtil.info(TAG, "switchNoiseCtrlState failed:", errorCode);
                wrapCallback(callback, "", errorCode, "execute scene fail", "");
            }
        });
    }

    private static void quickControlDevice(HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        // Starts the core service for SERVICE_READY and puts off the control until the service
        // reports back, so the proxy is not used before it is ready.
        ArrayList<String> serviceNameList = new ArrayList<>(ARRAY_SIZE_ONE);
        serviceNameList.add(SERVICE_READY);
        AiLifeCoreServiceManager.getInstance().start(TAG, serviceNameList, new EventListener() {
            @Override
            public void onEvent(String event, String aad) {

            }

            @Override
            public void onResult(String sessionId, int result, String serviceName, String iv) {
                // A result for any other service name is only logged, and the callback is not
                // called.
                if (!SERVICE_READY.equals(serviceName)) {
                    Log.info(TAG, "service not ready");
                } else {
                    startQuickControlDevice(deviceEntity, callback);
                }
            }
        });
    }

    private static void quickControlPhoneCaseBatteryMode(HiLinkDeviceEntity deviceEntity, final ICommCallback callback) {
        UsbDeviceUtils.changeLocalSwitchMode(deviceEntity, callback);
    }

    private static void quickControlRobot(HiLinkDeviceEntity deviceEntity, final ICommCallback callback) {
        HashMap<String, Object> statusInfo = new HashMap<>();
        // getSweepRobotControlAction gives -1 when no action fits the robot's state; that case is
        // reported as a status error without contacting the device.
        int rebotControl = DeviceCardStatusProcess.getSweepRobotControlAction(deviceEntity);
        if (rebotControl == -1) {
            LogUtil.warn(TAG, " controlSweepRobot action = ", rebotControl);
            wrapCallback(callback, "", -1, "device Status error", "");
            return;
        }
        // The chosen action is sent as the single "action" property of the "action" service.
        statusInfo.put("action", rebotControl);
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            LogUtil.warn(TAG, " quickControlRobot aiLifeProxy == null.");
            wrapCallback(callback, "", -1, "aiLifeProxy is invalid", "");
            return;
        }
        aiLifeProxy.modifyDeviceProperty(deviceEntity.getDeviceId(), "action", statusInfo,
            (errCode, errMsg, resultEntity) -> wrapCallback(callback, "", errCode, errMsg,
                    com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(resultEntity)));
    }

    private static void sendSingleDevice(int errCode, String errMsg, com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        // A failed lookup is only logged; the callback is not called for it.
        if (errCode != 0) {
            LogUtil.warn(TAG, "sendSingleDevice errCode is not success");
            return;
        }
        // The kit entity and the app-side HiLinkDeviceEntity are different classes, so the value
        // is converted by serializing to JSON and parsing into the other type.
        HiLinkDeviceEntity appEntity = JsonUtil.parseObject(
                com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(deviceEntity), HiLinkDeviceEntity.class);
        HiPlayDeviceCardEntity cardEntity = DeviceUtil.convertHiLinkEntityToCardItemEntity(appEntity);
        if (cardEntity == null) {
            LogUtil.warn(TAG, "sendSingleDevice cardEntity == null");
            return;
        }
        LogUtil.info(TAG, "cardEntity.getSwitchStatus():", cardEntity.getSwitchStatus(), " ,cardEntity.getStatus():", cardEntity.getStatus());
        // Cards with a switch status of -1 are neither cached nor sent to the caller.
        if (cardEntity.getSwitchStatus() == -1) {
            return;
        }
        // The card is cached before the reply, so a later local-source request for this id finds
        // it in DeviceCardManager.
        DeviceCardManager.getInstance().put(cardEntity);
        wrapCallback(callback, "", errCode, errMsg, com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(cardEntity));
    }

    /**
     * 手表设备开启推送通道
     *
     * @param callback 回调
     */
    public static void setPushChannel(ICommCallback callback) {
        // Only watch devices may open the push channel; any other device gets -1 at once.
        if (!DeviceEnvironment.isWatchDevice()) {
            wrapCallback(callback, "", -1, "device is not watch", "");
            return;
        }
        // Needs both a logged-in ID account and an open privacy switch; if either fails, the
        // caller gets the same account message.
        if (!AccountHelper.getInstance().isHuaweiIdLogined(HiplayManager.getInstance().getAppContext())
            || !HiplayManager.getInstance().isPrivacySwitchOpen()) {
            wrapCallback(callback, "", -1, "account is not login", "");
            return;
        }
        // Login info is refreshed before push is switched on, and the push result code is passed
        // to the caller as it is.
        IotPlatformManager.getInstance().refreshLoginInfo();
        PushApi.setPushSwitch(DeviceEnvironment.getAppContext(), new CommonCallback() {
            @Override
            public void onResult(int errorCode, String errorInfo, Object extra) {
                LogUtil.info(TAG, "setPushSwitch errorCode = ", errorCode);
                wrapCallback(callback, "", errorCode, "set push finish", "");
            }
        });
    }

    private static void startQuickControlDevice(HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        Log.info(true, TAG, "startQuickControlDevice");
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(TAG, "aiLifeProxy is invalid");
            wrapCallback(callback, "", -1, "aiLifeProxy is invalid", "");
            return;
        }
        // Runs only after SERVICE_READY has been reported. The proxy is fetched at this point, so
        // the instance current then is used.
        aiLifeProxy.quickControlDevice(deviceEntity.getDeviceId(), (errCode, errMsg, resultEntity) ->
                ControlDeviceManager.wrapCallback(callback, "", errCode, errMsg,
                        com.huawei.hilink.framework.kit.utils.JsonUtil.toJsonString(resultEntity)));
    }

    /**
     * 保存自定义卡片数据
     *
     * @param customerData 前端下发的自定义卡片数据信息
     * @param originalData 原始卡片数据信息
     * @param callback     回调接口
     */
    public static void storeDataToCloud(String customerData, String originalData, ICommCallback callback) {
        // Null or unparsable JSON gives null, which is replaced by an empty entity so the list
        // getters below are not called on null.
        EditDeviceEntity editData = JsonUtil.parseObject(customerData, EditDeviceEntity.class);
        EditDeviceEntity oringalData = JsonUtil.parseObject(originalData, EditDeviceEntity.class);
        if (editData == null) {
            editData = new EditDeviceEntity();
        }
        if (oringalData == null) {
            oringalData = new EditDeviceEntity();
        }
        // The new control-center UI gets the original device list with the edited device and scene
        // lists; the older UI also gets the original scene list.
        if (NextUtil.isNewControlCenterUi()) {
            DeviceFilterManager.storeNextCustomerData(oringalData.getDeviceIdList(), editData.getDeviceIdList(),
                    editData.getSceneIdList(), true);
        } else {
            DeviceFilterManager.storeCustomerData(oringalData.getDeviceIdList(), oringalData.getSceneIdList(),
                    editData.getDeviceIdList(), editData.getSceneIdList());
        }
        // The caller always gets code 0 after storing; nothing from DeviceFilterManager is
        // checked.
        wrapCallback(callback, "", 0, "store finish", "");
    }

    /**
     * 保存X1设备卡片的顺序信息
     *
     * @param showList      前端下发的可展示的卡片顺序信息
     * @param suspendedList 前端下发的不展示的卡片顺序信息
     * @param callback      回调接口
     */
    public static void storeSequenceOnCar(String showList, String suspendedList, ICommCallback callback) {
        // Both lists are parsed as JSON string arrays and stored together as one
        // SequenceOnCarEntity.
        List<String> mShowList = JsonUtil.parseArray(showList, String.class);
        List<String> mHiddenList = JsonUtil.parseArray(suspendedList, String.class);
        SequenceOnCarEntity sequenceOnCarEntity = new SequenceOnCarEntity();
        sequenceOnCarEntity.setShowList(mShowList);
        sequenceOnCarEntity.setHiddenList(mHiddenList);
        String sequenceStr = JsonUtil.toJsonString(sequenceOnCarEntity);
        // The stored value is the encrypted JSON under X1_CARD_SEQUENCE_LIST_VALUE, while the
        // caller receives the plain JSON.
        SharedPreferencesUtil.setString(X1_CARD_SEQUENCE_LIST_VALUE, EncryptUtil.encrypt(sequenceStr));
        wrapCallback(callback, "", 0, "store finish", sequenceStr);
    }

    /**
     * Every reply goes through here. A RemoteException from the callback is logged and swallowed,
     * so a failed binder call does not propagate out of the control methods.
     */
    private static void wrapCallback(ICommCallback callback, String payLoadString, int errCode, String errMsg, String deviceInfo) {
        try {
            callback.onResult(payLoadString, errCode, errMsg, deviceInfo);
        } catch (RemoteException e) {
            LogUtil.warn(TAG, payLoadString, " callback.onResult get RemoteException");
        }
    }
}
