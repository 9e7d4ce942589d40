/*
 * Receives fence callbacks from the bound awareness service and routes each one to a callback
 * chosen by the cached event type. onFenceTrigger passes the fence to processFence, which drops it
 * unless its state reports 1 and its two strings pass the common pattern. It then looks up the
 * cached event by identifier and unregisters the fence when no event type is stored for it.
 * Otherwise the stored event type picks a callback subclass, and types not listed fall back to the
 * base callback. Creating the service starts the engine.
 */
package com.huawei.wisefunction.trigger.service;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.fgc.service.InfoLogger;
import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.FenceState;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.callback.BaseFenceCallback;
import com.huawei.wisefunction.trigger.callback.BluetoothCallback;
import com.huawei.wisefunction.trigger.callback.LocationCallback;
import com.huawei.wisefunction.trigger.callback.PhoneStateCallback;
import com.huawei.wisefunction.trigger.callback.TimeCallback;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import unnamed.FenceTriggerService;
import androidx.annotation.Nullable;

/**
 * CA 事件服务类
 *
 */
public class AwarenessEventService extends FenceTriggerService {

    public static void processFence(AwarenessFence fence) {
        FenceState fenceState = fence.c;
        if (fenceState.d() != 1) {
            Logger.error("FGC_Event", "ca event fenceState not ok state#" + fenceState.d());
            return;
        }
        String fenceType = fence.a;
        String identifier = fence.b;
        try {
            // Both strings must pass the pattern before the identifier is used as a lookup key or
            // written to a log; a failure only logs and ends processing.
            ApiRegexValidator.REG_STRING_COMMON.validate(fenceType);
            ApiRegexValidator.REG_STRING_COMMON.validate(identifier);
        } catch (TipIllegalArgumentException e) {
            Logger.error("FGC_Event", "fenceTrigger TipIllegalArgumentException");
            return;
        }
        EventCache eventCache = EventCacheDao.getInstance().getByIdentifier(identifier);
        String eventType = eventCache.getEventType();
        InfoLogger.logInfo("ca event eventType#", eventType,"FGC_Event");
        // A fence whose identifier has no stored event type is treated as residual and
        // unregistered directly, so it is not processed as an event again.
        if (eventType == null) {
            Logger.info("FGC_Event", "unregister residual event, id#" + StringUtils.maskSensitive(identifier));
            AwarenessFenceRegistry.getInstance().unregisterFenceDirectly(identifier, fenceType);
            return;
        }
        HiAnalyticsReporter.getInstance().logInfo("Service receive CA fenceType#" + fenceType + " identifier#" + StringUtils.maskSensitive(identifier));
        // Starting from the base callback means an event type missing from the switch still
        // reaches onFenceTriggered, using the base behavior.
        BaseFenceCallback baseFenceCallback = new BaseFenceCallback();
        switch (eventType) {
            default:
                break;
            case "timeEvent":
                baseFenceCallback = new TimeCallback();
                break;
            case "cAEvent":
                baseFenceCallback = new PhoneStateCallback();
                break;
            case "locationEvent":
                baseFenceCallback = new LocationCallback();
                break;
            case "bluetoothConnectEvent":
                baseFenceCallback = new BluetoothCallback();
                break;
        }
        // Any exception from the chosen callback is caught and logged here, so a failing handler
        // does not propagate back to the caller of processFence.
        try {
            baseFenceCallback.onFenceTriggered(fence, eventCache);

        } catch (Exception e) {
            Logger.error("FGC_Event", "CA event can not trigger by status fenceType#" + fence.a);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.info("FGC_Event", "onBind by CA");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("FGC_Event", "AwarenessEventService bind from CA");
        // The engine is started when the service is created, which by the service lifecycle comes
        // before any fence delivered to this instance.
        EngineInitializer.getInstance().onEngineStart();
    }

    @Override
    public void onDestroy() {
        Logger.info("FGC_Event", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onFenceTrigger(AwarenessFence awarenessFence) {
        processFence(awarenessFence);
    }
}
