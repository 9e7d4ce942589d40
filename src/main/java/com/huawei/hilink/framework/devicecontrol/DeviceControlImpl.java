/*
 * Carries device-control requests from the template UI to the AiLife core service. These cover
 * device lookup, property changes, quick control, history, camera alarm messages, profiles and
 * help entries. attachHost starts the core service under a fixed flag with four event names and
 * the shared eventListener, which passes each event to every non-null registered
 * DeviceEventListener; detachHost stops it with the same flag and list. Each request fetches the
 * AiLifeProxy anew and bails out when it is null. getDeviceProfile and getDeviceMainHelp make
 * asynchronous proxy callbacks blocking by waiting on a latch that the static result handlers
 * release.
 */
package com.huawei.hilink.framework.devicecontrol;

import android.os.Bundle;

import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceEventListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CallbackUtil;
import unnamed.DeviceEnvironment;

/**
 * 设备控制适配器实现类
 */
public class DeviceControlImpl extends BaseControlAdapter {
    public static final String TAG = "DeviceControlImpl";
    public static final String DEVICE_CONTROL_FLAG = "hiplay.deviceControl.flag";
    /**
     * Upper bound for the latch waits in getDeviceProfile and getDeviceMainHelp; once it elapses
     * they return whatever was collected, which is null if no result arrived.
     */
    public static final int TIMEOUT_SECONDS = 3;

    /**
     * Plain ArrayList with no duplicate check, so a listener registered twice gets each event
     * twice, and one unregister call removes only one of the two entries.
     */
    public List<DeviceEventListener> listeners = new ArrayList<>(1);

    public EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String type, String data) {
            if (listeners != null && listeners.size() > 0) {
                for (DeviceEventListener listener : listeners) {
                    // registerDeviceEventListener accepts null, so null entries can sit in the
                    // list and are skipped here.
                    if (listener == null) {
                        continue;
                    }
                    listener.onEvent(type, data);
                }
            }
        }
    };

    @Override
    public HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId) {
        // On a car device the BLE-connected device is tried first, converted to HiLinkDeviceEntity
        // by a JSON round trip; if it is absent or fails to parse, the lookup falls through to
        // DeviceMgrOpenApi.
        if (DeviceEnvironment.isCarDevice()) {
            Optional<?> deviceOptional = InCarDeviceBleConnectMgr.getInstance().getDeviceById(deviceId);
            if (deviceOptional.isPresent()) {
                HiLinkDeviceEntity deviceEntity = JsonUtil.parseObject(JsonUtil.toJsonString(deviceOptional.get()), HiLinkDeviceEntity.class);
                if (deviceEntity != null) {
                    return deviceEntity;
                }
            }
        }
        return JsonUtil.parseObject(JsonUtil.toJsonString(DeviceMgrOpenApi.getDevice(deviceId)), HiLinkDeviceEntity.class);
    }

    @Override
    public void attachHost() {
        // Subscribes eventListener to the names from buildEventList under DEVICE_CONTROL_FLAG;
        // detachHost must pass the same flag to undo this.
        AiLifeCoreServiceManager.getInstance()
                .start(DEVICE_CONTROL_FLAG, 1121, buildEventList(), eventListener);
    }

    @Override
    public void detachHost() {
        AiLifeCoreServiceManager.getInstance().stop(DEVICE_CONTROL_FLAG, buildEventList());
    }

    @Override
    public void registerDeviceEventListener(DeviceEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterDeviceEventListener(DeviceEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * 构造事件关注列表
     *
     * @return 事件列表
     */
    public final ArrayList<String> buildEventList() {
        // A new list is built on every call, so attachHost and detachHost each get their own copy
        // with the same four names.
        ArrayList<String> eventList = new ArrayList<>(10);
        eventList.add("deviceDataChanged");
        eventList.add("deviceStatus");
        eventList.add("deviceDeleted");
        eventList.add("deviceInfoSync");

        Log.info(true, TAG, new Object[]{"eventList = ", eventList});
        return eventList;
    }

    @Override
    public void quickControlDevice(String deviceId, BaseCallback<ControlResponse> callback) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            // Without a proxy the callback is answered through CallbackUtil with code -1 instead
            // of being left waiting.
            CallbackUtil.sendResult(callback, -1, "aiLifeProxy is invalid");
            return;
        }
        aiLifeProxy.quickControlDevice(deviceId, callback);
    }

    @Override
    public void getDeviceHistory(final DeviceHistoryRequest deviceHistoryRequest,
                                 final BaseCallback<DeviceHistoryListEntity> callback) {
        // With no callback there is nowhere to deliver history, so the request is not sent at all.
        if (callback == null) {
            Log.warn(TAG, new Object[]{"getDeviceHistory callback = null"});
            return;
        }
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            callback.onResult(-1, "aiLifeProxy is invalid", null);
            return;
        }
        aiLifeProxy.getDeviceHistory(deviceHistoryRequest, callback);
    }

    @Override
    public void modifyDeviceProperty(String deviceId, String functionName, Map<String, ?> value,
                                     BaseCallback<ControlResponse> callback) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            CallbackUtil.sendResult(callback, -1, "aiLifeProxy is invalid");
            return;
        }
        aiLifeProxy.modifyDeviceProperty(deviceId, functionName, value, callback);
    }

    @Override
    public void getCameraAlarmInfo(String deviceId, Bundle bundle, BaseCallback<String> callback) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        // Unlike the other requests, a missing proxy or callback ends the call silently, with no
        // error result.
        if (aiLifeProxy == null || callback == null) {
            return;
        }
        // Forwards code, message and body unchanged from the home-skill message call to the
        // caller's callback.
        aiLifeProxy.getHomeSkillMessage(deviceId, bundle, (int code, String s, String body) ->
            callback.onResult(code, s, body));
    }

    @Override
    public DeviceProfileConfig getDeviceProfile(String deviceId) {
        // The latch counts the single expected result; the list carries the parsed config out of
        // the callback so this thread can read it.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        List<DeviceProfileConfig> deviceProfileConfigList = new ArrayList<>(1);
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            return null;
        }
        // The beta flag is set from DeviceEnvironment.isFeatureDisabled before each profile
        // request.
        DeviceConfigApi.setIsBetaVersion(DeviceEnvironment.isFeatureDisabled());
        aiLifeProxy.getDeviceProfile(deviceId, (int code, String errorCode, String body) -> onProfileResult(deviceProfileConfigList, countDownLatch, code, errorCode, body));
        try {
            // The await result is ignored, so a timeout or interrupt just moves on; a callback
            // that fires later adds to a list that is no longer read.
            countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException exception) {
            Log.error(true, TAG, new Object[]{" getProfile exception"});
        }
        // An empty list stands for failure, a parse miss or a timeout; all three yield null.
        return deviceProfileConfigList.isEmpty() ? null : CompatUtils.getFirstElement(deviceProfileConfigList);
    }

    @Override
    public MainHelpEntity getDeviceMainHelp(String deviceId) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.warn(true, TAG, new Object[]{" aiLifeProxy is null"});
            return null;
        }
        List<MainHelpEntity> mainHelpEntities = new ArrayList<>(1);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        aiLifeProxy.getDeviceMainHelp(deviceId, (int code, String errorCode, MainHelpEntity mainHelpEntity) -> onMainHelpResult(mainHelpEntities, countDownLatch, code, errorCode, mainHelpEntity));
        try {
            countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException exception) {
            Log.error(true, TAG, new Object[]{" getProfile exception"});
        }
        return mainHelpEntities.isEmpty() ? null : CompatUtils.getFirstElement(mainHelpEntities);
    }

    public static void onProfileResult(List<DeviceProfileConfig> profileConfigList, CountDownLatch countDownLatch,
                                       int code, String errorCode, String body) {
        // Success needs code 0 and a non-null body; the body is parsed as JSON and a null parse
        // leaves the list empty.
        if (code == 0 && body != null) {
            DeviceProfileConfig deviceProfileConfig = JsonUtil.parseObject(body, DeviceProfileConfig.class);
            if (deviceProfileConfig != null) {
                profileConfigList.add(deviceProfileConfig);
            }
        } else {
            Log.warn(true, TAG, new Object[]{"getDeviceProfile fail: ", code});
        }
        // countDown runs on success and failure alike, so the waiting caller wakes at once instead
        // of sitting out the full three seconds.
        countDownLatch.countDown();
    }

    public static void onMainHelpResult(List<MainHelpEntity> mainHelpEntities, CountDownLatch countDownLatch,
                                        int code, String errorCode, MainHelpEntity mainHelpEntity) {
        // Success needs code 0 and a non-null entity; the entity is stored as is, with no parsing.
        if (code == 0 && mainHelpEntity != null) {
            mainHelpEntities.add(mainHelpEntity);
        } else {
            Log.warn(true, TAG, new Object[]{"getDeviceMainHelp fail: ", code});
        }
        // Releasing the latch on every path lets getDeviceMainHelp return right away, returning
        // null when nothing was added.
        countDownLatch.countDown();
    }
}
