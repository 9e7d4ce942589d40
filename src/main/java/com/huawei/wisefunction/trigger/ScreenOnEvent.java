/*
 * Registers and removes a screen-on fence that starts ScreenOnEventService through a
 * foreground-service PendingIntent carrying the event's extras, handed to the fence manager with
 * fence type 4.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import androidx.annotation.RequiresApi;

/**
 * 屏幕点亮事件
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ScreenOnEvent extends EventRegistrar {
    @Override
    public boolean register() {
        Logger.info("FGC_Event", "ScreenOnEvent register#" + StringUtils.maskSensitive(getScenarioId()));
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, ScreenOnEventService.class);
        intent.putExtra("fenceType", "screen_on_fence");
        putEventExtras(intent);

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(application,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AwarenessFenceManager.FenceManagerHolder.getInstance().registerBroadcastFence(
                4, pendingIntent, intent);
        // Always true; failures inside the fence manager are not reported here.
        return true;
    }

    @Override
    public void unregister() {
        Logger.info("FGC_Event", "ScreenOnEvent unregister#" + StringUtils.maskSensitive(getScenarioId()));
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, ScreenOnEventService.class);
        // Extras play no part in PendingIntent matching, so this intent matches the registered one
        // even without fenceType, and FLAG_CANCEL_CURRENT below cancels that earlier PendingIntent
        // first.
        putEventExtras(intent);

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(application,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AwarenessFenceManager.FenceManagerHolder.getInstance().unregisterBroadcastFence(
                4, pendingIntent);
    }
}
