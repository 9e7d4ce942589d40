/*
 * Registers and removes a broadcast awareness fence whose callbacks start WifiChangedEventService
 * as a foreground service. register and unregister rebuild the same intent and PendingIntent, and
 * PendingIntent matching ignores extras, so the PendingIntent passed on removal matches the
 * registered one. Registration first asks AwarenessFenceManager whether the fence is accepted and
 * registers it only after that check passes.
 */
package com.huawei.wisefunction.trigger;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.hiai.awareness.service.ExtendAwarenessFence;
import com.huawei.hiai.awareness.service.RequestResult;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Objects;

import unnamed.AwarenessClient;
import androidx.annotation.RequiresApi;

/**
 * WIFI事件适配层
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class WifiChangedEvent extends EventRegistrar {
    /**
     * Tags the intent with fenceType wifi_change_fence and adds the registrar's event extras,
     * which AbsEventService.handleIntent later reads back to build the Event.
     */
    public final Intent buildIntent(Context context) {
        Intent intent = new Intent(context, WifiChangedEventService.class);
        intent.putExtra("fenceType", "wifi_change_fence");
        putEventExtras(intent);
        return intent;
    }

    public final PendingIntent createPendingIntent(Context context, Intent intent) {
        // Request code 102 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras with the ones just built.
        return PendingIntent.getForegroundService(context, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public boolean register() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }
        Intent intent = buildIntent(context);
        PendingIntent pendingIntent = createPendingIntent(context, intent);
        // 查询栅栏是否支持
        int fenceResult = AwarenessFenceManager.FenceManagerHolder.getInstance().checkBroadcastFence(
                128, pendingIntent);
        // Only results 0 and 1 let registration continue; any other value makes register return
        // false without registering the fence.
        if (1 != fenceResult && fenceResult != 0) {
            return false;
        }
        //注册广播栅栏
        AwarenessFenceManager.FenceManagerHolder.getInstance().registerBroadcastEventFence(128,
                pendingIntent, intent);
        return true;
    }

    @Override
    public void unregister() {
        // Without an application context no PendingIntent can be rebuilt, so removal stops after a
        // log entry.
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            return;
        }
        // 定义callback
        AwarenessClient.ResultCallback callback = new AwarenessClient.ResultCallback() {
            @Override
            public void onRequestResult(RequestResult requestResult) {
                Objects.toString(requestResult);
            }
        };
        //构建pendingintent
        Intent intent = buildIntent(context);
        // The same target service and request code as in register make the system resolve the same
        // PendingIntent for removal.
        PendingIntent pendingIntent = createPendingIntent(context, intent);
        //构建wifi状态改变的栅栏
        ExtendAwarenessFence wifiChangedFence = AwarenessFenceManager.getInstance()
                .buildBroadcastFence(128);
        //移除广播栅栏
        AwarenessFenceManager.FenceManagerHolder.getInstance().getFenceClient().unregisterFence(
                callback,
                wifiChangedFence,
                pendingIntent);
    }
}
