/*
 * Shows a foreground notification while scenarios are active and the screen is locked. Static
 * helpers track active scenario ids in a shared list and keep ScreenBroadcastReceiver registered
 * while any exist. They ask the service to enter or leave foreground through a start intent
 * carrying a boolean extra. onStartCommand applies that extra, and the static foreground flag
 * stops startForeground from being called twice.
 */
package com.huawei.wisefunction.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class JobForegroundService extends Service {
    public static final String FOREGROUND_START_EXTRA = "isForegroundStart";

    /**
     * Shared by the static helpers and onDestroy, which clears it. Duplicates are kept, so an id
     * added twice must be removed twice before the list is empty.
     */
    public static final List<String> scenarioIds = new LinkedList<>();

    /**
     * True between startForeground and the next disable request; reset in onCreate and onDestroy.
     */
    public static boolean foreground = false;

    /**
     * addScenario
     *
     * @param scenarioId scenarioId
     */
    public static void addScenario(String scenarioId) {
        // The id is stored even when no context is available; only receiver registration and the
        // foreground request are skipped then.
        scenarioIds.add(scenarioId);
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "context is null");
            return;
        }
        ScreenBroadcastReceiver.register(context);
        // If the screen is already locked, no SCREEN_OFF broadcast will arrive for this state, so
        // foreground is requested right away.
        if (ScreenBroadcastReceiver.isScreenLocked()) {
            updateForeground(true);
        }
    }

    /**
     * updateForeground
     *
     * @param enable boolean值
     */
    public static void updateForeground(boolean enable) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "context is null");
            return;
        }
        Intent intent = new Intent(context, JobForegroundService.class);
        intent.putExtra(FOREGROUND_START_EXTRA, enable);
        // The boolean travels as the isForegroundStart extra, and onStartCommand starts or stops
        // foreground from it.
        context.startService(intent);
    }

    /**
     * hasScenarios
     *
     * @return True or False
     */
    public static boolean hasScenarios() {
        return !scenarioIds.isEmpty();
    }

    /**
     * removeScenario
     *
     * @param scenarioId scenarioId
     */
    public static void removeScenario(String scenarioId) {
        // Removes one matching occurrence. Only when no ids remain is foreground stopped and the
        // receiver unregistered.
        scenarioIds.remove(scenarioId);
        if (hasScenarios()) {
            return;
        }

        updateForeground(false);

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "context is null");
            return;
        }
        ScreenBroadcastReceiver.unregister(context);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        foreground = false;
        Logger.info("FGC_TAG", "JobForegroundService.onCreate");
    }

    @Override
    public void onDestroy() {
        // Clearing here means a destroyed service also drops every active scenario id.
        scenarioIds.clear();
        Logger.info("FGC_TAG", "JobForegroundService.onDestroy");
        foreground = false;
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        SafeIntent safeInt = new SafeIntent(intent);

        final Notification notification = new Notification.Builder(this,
                "com.huawei.fgc.channel.other")
                .setSmallIcon(R.drawable.ic_hilink)
                .setShowWhen(false)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setOngoing(true)
                .setStyle(new Notification.InboxStyle())
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // A missing extra counts as false and stops foreground.
        if (safeInt.getBooleanExtra(FOREGROUND_START_EXTRA, false)) {
            // Skips startForeground when already in foreground, so repeated enable requests do not
            // repost the notification.
            if (!foreground) {
                // Notification id 300 is the one that stopForeground(true) later removes along
                // with the foreground state.
                startForeground(300, notification);
                foreground = true;
            }
        } else {
            stopForeground(true);
            foreground = false;
        }
        Logger.info("FGC_TAG", "JobForegroundService.onStartCommand, foreground# " + foreground);
        return super.onStartCommand(safeInt, flags, startId);
    }
}
