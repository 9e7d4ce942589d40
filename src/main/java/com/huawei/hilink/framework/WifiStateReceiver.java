/*
 * Reacts to wifi broadcasts by starting the HilinkService component, cancelling its scheduled
 * restart and clearing its notification. onReceive sends the network-connected action to
 * handleNetworkChange and handles the platform wifi-state action itself. Both paths call
 * cancelAlarm, which sets the shared static alarmCancelled flag; setAlarm consumes that flag, so a
 * restart alarm is re-armed only after a cancel. The static lastStartTime, written through
 * setStartTime after a successful start, debounces repeated connected broadcasts, while
 * destroyTime is only stored and read through refreshDestroyTime and getDestroyTime.
 */
package com.huawei.hilink.framework;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BadParcelableException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.TwoStringBuilderConcat;

/**
 * Receives broadcasts about wifi state changes and wifi connectivity
 * changes
 *
 */
public class WifiStateReceiver extends BroadcastReceiver {

    /**
     * Used as the PendingIntent request code in both cancelAlarm and setAlarm, so the two refer to
     * the same pending intent.
     */
    public static final int DEFAULT_RETRY = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Connected broadcasts arriving within this many milliseconds after the last recorded start
     * are ignored.
     */
    public static final int DEBOUNCE_INTERVAL_MS = 2000;
    public static final int DEFAULT_NOTIFY_ID = 0;
    public static final String TAG = "hilinkService";
    /**
     * 900000 ms is 15 minutes between setAlarm and the service restart.
     */
    public static final int ALARM_DELAY_MS = 900000;
    public static final String NETWORK_CONNECTED_TYPE = "NETWORK_CONNECTED";
    public static final String NETWORK_DIS_CONNECTED_TYPE = "NETWORK_DIS_CONNECTED";
    public static final String ACTION_NETWORK_CONNECTED = "com.android.server.wifi.huawei.action.NETWORK_CONNECTED";
    /**
     * Wall-clock milliseconds of the last successful service start; 0 means no start has been
     * recorded, which disables the debounce.
     */
    public static long lastStartTime = 0;
    /**
     * Set by every cancelAlarm call and cleared by setAlarm, so at most one alarm is armed per
     * cancel.
     */
    public static boolean alarmCancelled = false;
    /**
     * Measured on the elapsed-realtime clock, unlike lastStartTime, which uses wall-clock time.
     */
    public static long destroyTime = 0;

    /**
     * Cancels the pending alarm that restarts the HiLink service.
     *
     * @param context context
     */
    public static void cancelAlarm(Context context) {
        AlarmManager am = context.getSystemService(AlarmManager.class);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.hilink.framework",
                "com.huawei.hilink.framework.HilinkService"));
        // FLAG_NO_CREATE makes getService return null instead of creating a pending intent when
        // none matches, so nothing is built just to be cancelled.
        int flags = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent sender = PendingIntent
                .getService(context, DEFAULT_RETRY, intent, flags);
        if (sender != null) {
            am.cancel(sender);
        }
        // Set even when no alarm was pending, so the next setAlarm call always schedules one.
        alarmCancelled = true;
    }

    /**
     * Gets the last recorded destroy time.
     *
     * @return destroyTime
     */
    public static long getDestroyTime() {
        return destroyTime;
    }

    /**
     * Records the current elapsed realtime as destroy time.
     */
    public static void refreshDestroyTime() {
        destroyTime = SystemClock.elapsedRealtime();
    }

    /**
     * Schedules a restart of the HiLink service if the alarm was cancelled before.
     *
     * @param context context
     */
    public static void setAlarm(Context context) {
        if (context == null) {
            Log.error(TAG, "setAlarm, context is null");
            return;
        }

        // The flag is cleared before scheduling, so repeated setAlarm calls without a cancel in
        // between schedule nothing.
        if (alarmCancelled) {
            alarmCancelled = false;
            Log.info(TAG, "setAlarm, HilinkSvc will start after : ", ALARM_DELAY_MS);
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.hilink.framework",
                    "com.huawei.hilink.framework.HilinkService"));
            // FLAG_CANCEL_CURRENT replaces any existing matching pending intent before the new one
            // is registered.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent sender = PendingIntent.getService(context,
                    DEFAULT_RETRY, intent, flags);
            if (sender != null) {
                // RTC uses wall-clock time and does not wake the device; for example, at time
                // 1,000,000 the alarm fires at 1,900,000.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + ALARM_DELAY_MS, sender);
            }
        }
    }

    /**
     * Records the time the HiLink service was last started.
     *
     * @param time time
     */
    public static void setStartTime(long time) {
        lastStartTime = time;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (action == null) {
            return;
        }

        // When the extra is missing the default 0 is read, which is not WIFI_STATE_DISABLED, so
        // nothing is cancelled.
        int state = 0;
        if (TextUtils.equals(action, ACTION_NETWORK_CONNECTED)) {
            handleNetworkChange(context, safeIntent);
        } else if (TextUtils.equals(action, WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            try {
                state = safeIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, DEFAULT_FLAG);
            } catch (BadParcelableException e) {
                Log.error(TAG, "BadParcelableException");
                return;
            }
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                Log.info(TAG, "WifiStateReceiver: WIFI_STATE_DISABLED ");
                cancelAlarm(context);
                NotificationManager mNotificationManager
                        = context.getSystemService(NotificationManager.class);
                // Id 0 matches DEFAULT_NOTIFY_ID.
                mNotificationManager.cancel(0);
                HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType
                                .COAP, false);
            }
        } else {
            Log.warn(TAG, "unknown action");
        }
    }

    /**
     * Handles the network connected and disconnected broadcasts.
     *
     * @param context context
     * @param safeIntent received intent
     */
    public final void handleNetworkChange(Context context, SafeIntent safeIntent) {
        // If reading the extra throws, type stays empty; a missing extra gives null. Neither
        // matches a known type, so the method then does nothing.
        String type = "";
        try {
            type = safeIntent.getStringExtra("TYPE");
        } catch (BadParcelableException e) {
            Log.error(TAG, "BadParcelableException");
        }
        if (TextUtils.equals(type, NETWORK_CONNECTED_TYPE)) {
            Log.info(TAG, "WifiStateReceiver: type: ", type);
            long now = System.currentTimeMillis();
            // ignore repeated broadcasts arriving shortly after the last start
            if (lastStartTime != 0 && now - lastStartTime < DEBOUNCE_INTERVAL_MS
                    && now - lastStartTime > 0) {
                return;
            }
            cancelAlarm(context);
            Intent i = new Intent();
            i.setComponent(new ComponentName("com.huawei.hilink.framework",
                    "com.huawei.hilink.framework.HilinkService"));
            i.putExtra("NeedAlarm", false);
            try {
                // start the service for the current user through hidden APIs
                Object userId = ActivityManager.class.getMethod("getCurrentUser").invoke(null);
                // The boxed user id returned by the reflective call is unboxed to match the int
                // constructor parameter.
                UserHandle userHandle = UserHandle.class.getConstructor(int.class).newInstance(userId);
                Method method = Context.class.getMethod("startServiceAsUser", Intent.class, UserHandle.class);
                method.invoke(context, i, userHandle);
                // The start time is recorded only after the invocation succeeds, so a failed start
                // does not suppress the next broadcast.
                setStartTime(now);
            } catch (IllegalAccessException | NoSuchMethodException | InstantiationException
                    | IllegalArgumentException | InvocationTargetException e) {
                // Only the exception class name is logged; because lastStartTime is unchanged, the
                // next connected broadcast tries again without a debounce.
                Log.error(TAG, "WifiStateReceiver: " + e.getClass().getSimpleName());
            }
        } else if (NETWORK_DIS_CONNECTED_TYPE.equals(type)) {
            // Unlike the connected branch, this branch neither starts the service nor touches
            // lastStartTime.
            Log.info(TAG, TwoStringBuilderConcat.concat("WifiStateReceiver: type: ", type));
            cancelAlarm(context);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.cancel(0);
            }
            HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.COAP, false);
        }
    }
}
