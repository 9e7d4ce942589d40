/*
 * Base for camera state registrars that keep their registrations in CameraEventCache instead of a
 * fence. register stores an AES-GCM encrypted copy of the event's identifiers under the camera
 * state key and names CameraStateEventService as the notifier. unregister removes the scenario's
 * entry again. Subclasses supply the positive and negative camera state keys.
 */
package com.huawei.wisefunction.trigger.abs;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.Logger;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相机状态事件抽象层
 */
public abstract class CameraStateEvent extends EventRegistrar {
    public static final String EVENT_INTENT_ENCRYPTED_KEY = "eventIntentEncrypted";

    /**
     * Fully qualified class name handed to CameraEventCache as the notifier service.
     */
    public static final String CAMERA_STATE_EVENT_SERVICE = "com.huawei.wisefunction.trigger.CameraStateEventService";

    /**
     * Removes the scenario's entry under eventKey and returns the result of that removal. When the
     * cache throws IllegalStateException, the notifier is cleared if no events remain under
     * negativeEventKey, and true is returned.
     */
    public final boolean isEventCached(String eventKey, String negativeEventKey) {
        String scenarioId = getScenarioId();
        // Without a scenario id there is no entry to remove, so false is returned.
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Event", "illegal scenarioId");
            return false;
        }
        try {
            return CameraEventCache.getInstance()
                    .removeEvent(eventKey, scenarioId);
        } catch (IllegalStateException e) {
            // 如果相机负向状态对应的缓存为空，则清除通知服务
            Set<String> specifiedStates = CameraEventCache.getInstance()
                    .getEvents(negativeEventKey);
            if (specifiedStates == null || specifiedStates.isEmpty()) {
                CameraEventCache.getInstance().clearNotifier();
            }
            return true;
        }
    }

    /**
     * 场景、流程、规则等信息缓存对应的json
     *
     * @return 用于缓存的json
     */
    public final String buildEventJson() {
        // Returns an empty string if any put throws JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scenarioCardId", scenarioCardId);
            jsonObject.put("flowId", flowId);
            jsonObject.put("virtualAppId", virtualAppId);
            jsonObject.put("eventName", eventName);
            jsonObject.put("eventRegisterTimestamp", System.currentTimeMillis());
            jsonObject.put("flowType", getFlowType());
            jsonObject.put("relatedFlowId", getRelatedFlowId());
            jsonObject.put("virtualAppModelType", getModelType());
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error("FGC_Event", "JSONObject.init#JSONException");
        }
        return "";
    }

    public final String buildEncryptedEventJson() {
        String eventJson = buildEventJson();
        JSONObject jsonObject = new JSONObject();
        try {
            // The whole event JSON is encrypted with the root key from RootKeyManager, while
            // scenarioCardId stays readable in the outer object next to the ciphertext stored
            // under eventIntentEncrypted.
            String encryptedEvent = AesGcm.encrypt(
                    eventJson, RootKeyManager.RootKeyManagerHolder.getInstance().getRootKey());
            jsonObject.put("scenarioCardId", scenarioCardId);
            jsonObject.put(EVENT_INTENT_ENCRYPTED_KEY, encryptedEvent);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.error("FGC_Event", "JSONObject.init#JSONException");
        }
        return "";
    }

    /**
     * Registers CameraStateEventService as the cache's notifier and returns the cache's answer.
     */
    public final boolean isCameraStateRegistered() {
        return CameraEventCache.getInstance()
                .setNotifierService(CAMERA_STATE_EVENT_SERVICE);
    }

    public final boolean clearCache() {
        return CameraEventCache.getInstance()
                .clearNotifier();
    }

    /**
     * 获取相机状态字符串
     *
     * @return 相机状态字符串
     */
    abstract public String getCameraState();

    /**
     * 获取相机负向状态字符串
     *
     * @return 相机负向状态字符串
     */
    abstract public String getCameraNegativeState();

    /**
     * 注册栅栏，缓存主事件、记录事件注册到底层缓存（仅限使用底层缓存方案）
     *
     * @return 是否存在相机诉求，true:注册；false:未注册
     */
    @Override
    public boolean register() {
        // The event is added first; if adding fails, the notifier is not set and false is
        // returned.
        if (!CameraEventCache.getInstance().addEvent(getCameraState(),
                buildEncryptedEventJson())) {
            Logger.error("FGC_Event", "fail to add event intent");
            return false;
        }
        return isCameraStateRegistered();
    }

    /**
     * 反注册栅栏，清除主事件缓存、记录事件注册到底层缓存（仅限使用底层缓存方案）
     */
    @Override
    public void unregister() {
        // 删除当前栅栏在底层的缓存（清除主事件缓存，不涉及监听栅栏注册缓存）
        isEventCached(getCameraState(), getCameraNegativeState());
    }
}
