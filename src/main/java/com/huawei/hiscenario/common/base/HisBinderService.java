/*
 * Base Service that, when started, puts itself in the foreground with a silent notification on its
 * own channel and then asks to stop. onDestroy takes it back out of the foreground.
 */
package com.huawei.hiscenario.common.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.huawei.hiscenario.common.newlog.FastLogger;

public abstract class HisBinderService extends Service {
    private static final String TAG = "HisBinderService";

    private static final String CHANNEL_ID = "com.huawei.hiscenario.channel.null";

    private static final String CHANNEL_NAME = "com.huawei.hiscenario.channel.null.name";

    /**
     * Tracks whether startForeground was called, so the channel and notification are set up once
     * per instance and removed only if they were shown.
     */
    private boolean isInForeground = false;

    @Override
    public void onDestroy() {
        if (isInForeground) {
            FastLogger.iTag(TAG, "HisBinderService will remove notification");
            // Passing true also removes the notification posted in onStartCommand.
            stopForeground(true);
            isInForeground = false;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FastLogger.iTag(TAG, "HisBinderService onStartCommand, not support yet...");
        if (!isInForeground) {
            FastLogger.iTag(TAG, "HisBinderService will pop notification");
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            startForeground(300, new Notification.Builder(this, CHANNEL_ID)
                    .setShowWhen(false)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .build());
            isInForeground = true;
        }
        // stopSelf(startId) stops the service only if this is the latest start request, so a newer
        // start keeps it running; once it stops, onDestroy removes the notification.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
