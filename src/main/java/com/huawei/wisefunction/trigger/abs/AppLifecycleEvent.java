/*
 * Base for registrars of app lifecycle fences. Subclasses name the lifecycle event, and callers
 * pass a fence id and the foreground service class that should receive callbacks. Registration and
 * removal both build the same intent and PendingIntent and update the registrar's cached event
 * type before calling AwarenessFenceManager.
 */
package com.huawei.wisefunction.trigger.abs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.RequiresApi;

/**
 * 应用生命周期接口抽象类
 */
public abstract class AppLifecycleEvent extends EventRegistrar {
    /**
     * Tags the intent with fenceType app_lifecycle_fence and the registrar's event extras, so
     * AbsEventService.handleIntent can rebuild the event from it.
     */
    public final Intent buildIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("fenceType", "app_lifecycle_fence");
        putEventExtras(intent);
        return intent;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static PendingIntent createPendingIntent(Context context, Intent intent) {
        // Every lifecycle fence uses request code 1111, so PendingIntents for the same service
        // class match one another, and FLAG_UPDATE_CURRENT replaces the extras of the earlier one.
        return PendingIntent.getForegroundService(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 生命周期事件名称，子类实现
     *
     * @return 事件类型
     */
    abstract public String getAppEventName();

    /**
     * 生命周期事件注册
     *
     * @param fenceId          栅栏id
     * @param foregroundServiceClass 前台服务
     * @return 是否注册成功
     */
    public boolean registerAppEvent(String fenceId, Class<?> foregroundServiceClass) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "context is null in registerAppEvent");
            return false;
        }
        Intent intent = buildIntent(context, foregroundServiceClass);
        PendingIntent pendingIntent = createPendingIntent(context, intent);

        String eventScenario = getAppEventName();
        // An empty event name returns false before anything is cached or registered.
        if (TextUtils.isEmpty(eventScenario)) {
            return false;
        }
        // The cached type is set before the fence call; a true result means only that the request
        // was handed to AwarenessFenceManager.
        cacheEventType("appEvent");

        AwarenessFenceManager.FenceManagerHolder.getInstance().registerAppFence(fenceId, eventScenario,
                buildIdentifier(), pendingIntent, intent);
        return true;
    }

    /**
     * 生命周期事件反注册
     *
     * @param fenceId          栅栏id
     * @param foregroundServiceClass 前台服务
     */
    public void unRegisterAppEvent(String fenceId, Class<?> foregroundServiceClass) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "AppEvent UnRegister context is null!");
            return;
        }
        String eventScenario = getAppEventName();
        if (TextUtils.isEmpty(eventScenario)) {
            return;
        }
        // The cached event is replaced before the fence is removed; the same fence id and service
        // class as at registration are needed for the rebuilt PendingIntent to match.
        replaceCachedEvent();

        Intent intent = buildIntent(context, foregroundServiceClass);
        PendingIntent pendingIntent = createPendingIntent(context, intent);
        AwarenessFenceManager.FenceManagerHolder.getInstance().unregisterAppFence(fenceId,
                eventScenario,
                buildIdentifier(),
                pendingIntent);
    }
}
