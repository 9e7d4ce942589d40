/*
 * Registers and unregisters a screen-unlock trigger as a broadcast fence of type 1. The fence's
 * PendingIntent starts ScreenUnlockEventService as a foreground service, carrying the event's
 * extras. Only register adds the fenceType extra, and neither method logs a scenario ID.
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

import androidx.annotation.RequiresApi;

/**
 * 屏幕解锁事件
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ScreenUnlockEvent extends EventRegistrar {
    /**
     * Always returns true. PendingIntent.getForegroundService only exists from API 26, which is
     * why the class requires Android O.
     */
    @Override
    public boolean register() {
        Logger.info("FGC_Event", "ScreenUnlockEvent register");
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, ScreenUnlockEventService.class);
        intent.putExtra("fenceType", "screen_unlock_fence");
        putEventExtras(intent);

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(application,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AwarenessFenceManager.FenceManagerHolder.getInstance().registerBroadcastFence(
                1,
                pendingIntent, intent);
        return true;
    }

    /**
     * Builds a matching intent to the same service with the event extras and unregisters fence
     * type 1 with it.
     */
    @Override
    public void unregister() {
        Logger.info("FGC_Event", "ScreenUnlockEvent unregister");
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, ScreenUnlockEventService.class);
        putEventExtras(intent);

        PendingIntent pendingIntent;
        // 兼容8.0以后
        pendingIntent = PendingIntent.getForegroundService(application,
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AwarenessFenceManager.FenceManagerHolder.getInstance().unregisterBroadcastFence(
                1, pendingIntent);
    }
}
