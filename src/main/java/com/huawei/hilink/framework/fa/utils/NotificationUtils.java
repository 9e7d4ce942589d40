/*
 * Builds and posts one ongoing lock-screen status notification on a default channel. getInstance
 * creates one shared instance from the first Context, and that instance fetches the
 * NotificationManager once. showLockScreenStatusNotification records the connection state, builds
 * a notification through createBuilder, and posts it under a fixed id, which
 * cancelLockScreenNotification later removes. Texts come from resources through
 * FaUtils.getAppContext and fall back to empty strings when that returns null. The group name and
 * the substitute-name extra both carry the app name.
 */
package com.huawei.hilink.framework.fa.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hilink.framework.fa.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * NotificationUtils
 *
 */
public class NotificationUtils {
    public static final String LOG_TAG = NotificationUtils.class.getSimpleName();
    /**
     * A fixed id, so each show replaces the previous notification instead of adding another, and
     * cancel removes it.
     */
    public static final int LOCK_SCREEN_NOTIFICATION_ID = 1;
    public static final String CHANNEL_ID_DEFAULT = "handoff_channel_default";
    public static final String EXTRA_SUBST_NAME = "android.substName";
    /**
     * volatile works together with the double check in getInstance, so other threads see a fully
     * constructed instance.
     */
    public static volatile NotificationUtils instance = null;
    public static final Object lock = new Object();
    /**
     * Fetched once in the constructor; it stays null when the service lookup does not return a
     * NotificationManager.
     */
    public NotificationManager notificationManager;
    public Context context;
    // 锁屏页是否连接
    public boolean connected = false;

    public NotificationUtils(Context context) {
        this.context = context;
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service instanceof NotificationManager) {
            this.notificationManager = (NotificationManager) service;
        }
    }

    /**
     * getInstance
     *
     * @param context Context
     * @return NotificationUtils
     */
    public static NotificationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotificationUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Registers the channel on each call. Registering an existing channel id does not create a
     * duplicate, so repeated calls are harmless.
     */
    public final Notification.Builder createBuilder(boolean isOnGoing, String channelId, String channelName) {
        Notification.Builder builder = new Notification.Builder(this.context, channelId);
        NotificationChannel channel = new NotificationChannel((channelId), channelName,
            NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        builder.setChannelId(channelId);
        // false marks the notification as a member of the app-name group, not its summary.
        setGroupInfo(builder, false);

        builder.setSmallIcon(R.drawable.huawei_share_noti_ic);
        builder.setWhen(System.currentTimeMillis());
        if (isOnGoing) {
            // avoid popup notification frequently
            builder.setOnlyAlertOnce(true);
            // disable swipe delete
            builder.setOngoing(true);
        }

        // Adds the app name under the "android.substName" extra key after the other builder
        // settings.
        addSubstNameExtra(builder);
        return builder;
    }

    /**
     * Resolves text through FaUtils.getAppContext rather than the stored context; returns "" when
     * that is null.
     */
    public final String getString2(int resources) {
        Context appContext = FaUtils.getAppContext();
        if (appContext != null) {
            return appContext.getResources().getString(resources);
        }
        return "";
    }

    public final String getFormattedString(int resources, String param) {
        Context appContext = FaUtils.getAppContext();
        if (appContext != null) {
            return appContext.getResources().getString(resources, param);
        }
        return "";
    }

    /**
     * cancelLockScreenNotification
     */
    public void cancelLockScreenNotification() {
        Log.info(LOG_TAG, "cancelLockScreenNotification");
        // The field is read once into a local, so the null check and the cancel use the same
        // reference.
        NotificationManager manager = notificationManager;
        if (manager != null) {
            manager.cancel(LOCK_SCREEN_NOTIFICATION_ID);
        }
    }

    public final void setGroupInfo(Notification.Builder builder, boolean summary) {
        builder.setGroup(getString2(R.string.app_name));
        builder.setGroupSummary(summary);
    }

    public final void addSubstNameExtra(Notification.Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SUBST_NAME, getString2(R.string.app_name));
        builder.addExtras(bundle);
    }

    /**
     * getIsConnected
     *
     * @return boolean
     */
    public boolean getIsConnected() {
        return connected;
    }

    /**
     * showLockScreenStatusNotification
     *
     * @param isConnected is connected
     * @param deviceId device id
     */
    public void showLockScreenStatusNotification(boolean isConnected, String deviceId) {
        Log.info(LOG_TAG, "showLockScreenStatusNotification");
        // The state is stored before the notification is built, so getIsConnected reflects the new
        // value even if building or posting throws.
        this.connected = isConnected;
        Notification.Builder builder = createBuilder(true, CHANNEL_ID_DEFAULT,
            getString2(R.string.hilinksvc_notification_type_default));
        // The device's local name is the title and also fills the placeholder in the not-connected
        // subtitle.
        String deviceLocalName = FaUtils.getDeviceLocalName(FaUtils.getAppContext(), deviceId);
        builder.setContentTitle(deviceLocalName);
        if (isConnected) {
            builder.setContentText(getString2(R.string.hilinksvc_notification_subtitle_preparing_projection));
        } else {
            builder.setContentText(
                getFormattedString(R.string.hilinksvc_notification_subtitle_unlock_connect, deviceLocalName));
        }
        // Posting under the fixed id replaces any notification already shown for the lock screen.
        notificationManager.notify(LOCK_SCREEN_NOTIFICATION_ID, builder.build());
    }
}
