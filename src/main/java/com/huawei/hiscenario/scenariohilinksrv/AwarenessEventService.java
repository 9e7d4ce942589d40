/*
 * Handles fence triggers: when a fence's state passes the check below and its identifier matches
 * the expected one, a JSON event record read from DataStore under "L1_EVENT_INFO" is donated
 * through CAClient as "L1Event". A missing or unparsable record is replaced by an empty
 * JsonObject, and an error is logged. onCreate fills the shared AppContext, if it is empty, before
 * any callback runs. onStartCommand and onDestroy share the isInForeground flag, so the foreground
 * notification is posted at most once per instance and removed only if it was posted.
 */
package com.huawei.hiscenario.scenariohilinksrv;

import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.FenceState;
import com.huawei.hiscenario.backend.util.vehicle.ca.CAClient;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.newlog.LoggerFactory;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.wisefunction.util.AndroidUtil;

import java.util.Objects;

import unnamed.FenceTriggerService;
import com.google.gson.JsonObject;

public class AwarenessEventService extends FenceTriggerService {
    /**
     * Set once startForeground has been called and cleared when onDestroy removes the
     * notification.
     */
    private boolean isInForeground;

    /**
     * getDefaultEventInfo
     *
     * @return feedbackInfo
     */
    public static JsonObject getDefaultEventInfo() {
        // Public entry to the empty fallback, so each call also logs the disk-read error.
        return createDefaultEventInfo();
    }

    private void initContext() {
        // Fills the shared context only if nothing has set it yet, so an existing value is kept.
        if (AppContext.getContext() == null) {
            AppContext.setContext(AndroidUtil.getApplication());
        }
    }

    private static JsonObject createDefaultEventInfo() {
        FastLogger.error("read {} from disk error", "L1_EVENT_INFO");
        return new JsonObject();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initContext();
        if (Objects.equals(getPackageName(), "com.huawei.hilink.framework")) {
            LoggerFactory.initLogPkg("com.huawei.hilink.framework");
        }
    }

    @Override
    public void onDestroy() {
        FastLogger.info("AwarenessEventService onDestroy");
        if (isInForeground) {
            FastLogger.info("AwarenessEventService will remove notification");
            stopForeground(true);
            isInForeground = false;
        }
        super.onDestroy();
    }

    @Override
    public void onFenceTrigger(AwarenessFence fence) {
        FastLogger.iTag("Hiscenario_Backend", "receive CAFence");
        FenceState fenceState = fence.c;
        // 下列代码展示获取FenceState属性值的过程，识别不一定成功
        if (fenceState.d() == 1) {
            // 栅栏和事件匹配，事件触发了
            FastLogger.iTag("Hiscenario_Backend", "receive CAFence ok");
            // 获取该栅栏当前状态，判断是哪个事件触发了
            String cAFenceId = fenceState.h();
            // Only this identifier is acted on; any other is logged and dropped. SafeGson yields
            // an empty optional when the key is absent or unparsable, and the supplier then builds
            // the empty fallback.
            if (TextUtils.equals(cAFenceId, "backendVoiceEventFeedback")) {
                CAClient.donateEvent(this,
                        SafeGson.fromJson(DataStore.getInstance().getString("L1_EVENT_INFO"), JsonObject.class).orElseGet(
                                AwarenessEventService::createDefaultEventInfo), "L1Event");
            } else {
                FastLogger.error("invalid identifier {}", cAFenceId);
            }
        } else {
            // 栅栏和事件匹配，事件未触发
            FastLogger.eTag("Hiscenario_Backend", "receive CAFence error");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogger.info("AwarenessEventService onStartCommand, not support yet...");
        if (!isInForeground) {
            FastLogger.info("AwarenessEventService will pop notification");
            startForeground(300,
                    new Notification.Builder(this, "com.huawei.fgc.channel.other.awareness").setShowWhen(false)
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .build());
            isInForeground = true;
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
