/*
 * Filters camera state broadcasts from whitelisted clients and turns them into open and close
 * events for the flow engine. handleIntent checks the client name against CameraEventCache. A
 * close is stored in the shared pendingIntent and the close task is rescheduled 500 ms later on
 * the main handler. An open cancels that task and fires an open event only when no close is
 * pending, so a close followed by an open within 500 ms produces neither event. dispatchEvent
 * loads the cached definitions for an event name, decrypts encrypted ones, and passes one Event
 * per definition to EventProxy.
 */
package com.huawei.wisefunction.trigger;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.MainThreadExecutor;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;
import androidx.annotation.MainThread;

public class CameraStateEventService extends BackgroundService {
    public static final String CAMERA_STATE_EXTRA = "cameraState";
    public static final String CLIENT_NAME_EXTRA = "clientName";
    // open
    public static final int STATE_OPEN = 0;
    public static final int STATE_CODE_1 = 1;
    public static final int STATE_CODE_2 = 2;
    // close
    public static final int STATE_CLOSE = 3;
    // 前置摄像头
    public static final int FACING_FRONT = 1;
    // 后置摄像头
    public static final int FACING_BACK = 0;
    // 外置摄像头
    public static final int FACING_EXTERNAL = 2;

    public static final String FACING_EXTRA = "facing";
    // 延迟处理中的关闭事件
    public static final AtomicReference<SafeIntent> pendingIntent = new AtomicReference<>();
    /**
     * A single shared instance, because removeCallbacks cancels earlier postings by matching this
     * exact Runnable.
     */
    public static final Runnable closeDelayRunnable = new CameraCloseTask();

    public CameraStateEventService() {
        super(CameraStateEventService.class.getSimpleName());
    }

    @MainThread
    public static void setPendingIntent(SafeIntent safeIntent) {
        pendingIntent.set(safeIntent);
    }

    /**
     * getAndSet(null) reads and clears in one step, so the open path and the close task can never
     * both consume the same pending intent.
     */
    @MainThread
    public static SafeIntent takePendingIntent() {
        return pendingIntent.getAndSet(null);
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.error("FGC_TAG", "CameraStateEventService#illegal intent");
            return;
        }
        // 包装安全的Intent
        SafeIntent safeIntent = new SafeIntent(intent);
        String clientName = safeIntent.getStringExtra(CLIENT_NAME_EXTRA);
        if (StringUtils.isBlank(clientName)) {
            Logger.warn("FGC_Event", "clientName is empty");
            return;
        }
        if (!CameraEventCache.getInstance().containsClientName(clientName)) {
            Logger.warn("FGC_Event", "not in whitelist#" + clientName);
            return;
        }
        // A missing extra yields -1, which falls through to the unsupported branch, as do the
        // values 1 and 2.
        int cameraState = safeIntent.getIntExtra(CAMERA_STATE_EXTRA, -1);
        if (cameraState == STATE_OPEN) {
            // 关闭后紧接着打开，不再触发打开事件
            MainThreadExecutor.getInstance().mainHandler.removeCallbacks(closeDelayRunnable);
            // Taking the pending intent also clears it, so a close task that still runs finds null
            // and only logs.
            SafeIntent pendingConsume = takePendingIntent();
            if (pendingConsume == null) {
                triggerCameraOpen(safeIntent);
            } else {
                Logger.warn("FGC_Event", "camera close and open event");
            }
        } else if (cameraState == STATE_CLOSE) {
            Logger.info("FGC_Event", "camera close event, delay");
            setPendingIntent(safeIntent);
            // 避免反复触发
            MainThreadExecutor.getInstance().mainHandler.removeCallbacks(closeDelayRunnable);
            MainThreadExecutor.getInstance().mainHandler.postDelayed(closeDelayRunnable, 500L);
        } else {
            Logger.warn("FGC_Event", "not support#" + cameraState);
        }
    }

    public static void triggerCameraOpen(SafeIntent intent) {
        Logger.info("FGC_Event", "camera open event");
        dispatchEvent("CameraOpenEvent", intent);
    }

    public static void triggerCameraClose(SafeIntent intent) {
        Logger.info("FGC_Event", "camera close event");
        dispatchEvent("CameraCloseEvent", intent);
    }

    public static void dispatchEvent(String eventName, SafeIntent intent) {
        Set<String> eventList = CameraEventCache.getInstance().getEvents(eventName);
        // A null or empty set means no flow subscribes to this event, so nothing is dispatched.
        if (eventList == null || eventList.isEmpty()) {
            Logger.warn("FGC_Event", "no event for " + eventName);
            return;
        }
        if (AndroidUtil.getApplication() == null) {
            Logger.error("FGC_Event", "illegal context");
            return;
        }
        for (String eventCacheStr : eventList) {
            JSONObject eventCache;
            try {
               eventCache = new JSONObject(eventCacheStr);
               // An encrypted entry holds the whole definition as AES-GCM text under the root key,
               // and the decrypted JSON replaces the outer object; a JSONException from either
               // parse skips only this entry.
               if (eventCache.has("eventIntentEncrypted")) {
                   String encryptStr = eventCache.getString("eventIntentEncrypted");
                   String decryptStr = AesGcm.decrypt(encryptStr, RootKeyManager.getInstance().getRootKey());
                   eventCache = new JSONObject(decryptStr);
               }
            } catch (JSONException e) {
                Logger.error("FGC_Event", "decode intent#JSONException");
                continue;
            }
            Event event = new Event();
            event.set("from", "emui-service");
            String scenarioId;
            // scenarioCardId, flowId and eventName are required, and lacking any one of them drops
            // this entry while the loop continues.
            try {
                scenarioId = eventCache.getString("scenarioCardId");
                event.set("scenarioId", scenarioId);
                event.set("flowId", eventCache.getString("flowId"));
                event.set("eventName", eventCache.getString("eventName"));
            } catch (JSONException e) {
                Logger.error("FGC_Event", "must include#JSONException");
                continue;
            }
            String virtualAppId = eventCache.optString("virtualAppId");
            if (!TextUtils.isEmpty(virtualAppId)) {
                event.set("virtualAppId", virtualAppId);
            }
            // flowType and relatedFlowId are optional but set in order: without flowType neither
            // is set, and without relatedFlowId only flowType is kept.
            try {
                event.set("flowType", eventCache.getString("flowType"));
                event.set("relatedFlowId", eventCache.getString("relatedFlowId"));
            } catch (JSONException e) {
                Logger.warn("FGC_Event", "not include#JSONException");
            }
            // Facing and client name come from the triggering intent and go onto every event;
            // facing is -1 when the extra is absent.
            int facing = intent.getIntExtra(FACING_EXTRA, -1);
            event.set(FACING_EXTRA, facing);
            String clientName = intent.getStringExtra(CLIENT_NAME_EXTRA);
            event.set(CLIENT_NAME_EXTRA, clientName);
            event.set("checkVersionFromCloud", Boolean.FALSE);
            Logger.info("FGC_Event",
                StringUtils.maskSensitive(scenarioId) + " triggered"
                    + " by " + clientName
                    + " facing#" + facing
            );
            EventProxy.getInstance().handleEvent(event);
        }
    }

    public static class CameraCloseTask implements Runnable {
        @Override
        public void run() {
            // Null means the open path already took the intent because the camera reopened within
            // the delay, which the log treats as a camera switch.
            SafeIntent safeIntent = takePendingIntent();
            if (safeIntent != null) {
                triggerCameraClose(safeIntent);
            } else {
                Logger.warn("FGC_Event", "close by switch camera");
            }
        }
    }
}
