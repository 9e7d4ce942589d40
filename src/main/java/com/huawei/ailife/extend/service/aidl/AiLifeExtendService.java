/*
 * Runs a service that exposes a HotSpotService binder only when ServiceAccessChecker accepts this
 * service in onCreate, and otherwise exposes none. onCreate records the outcome in bound and
 * binder, which onBind and onStartCommand then read, so onCreate must run first, as the service
 * lifecycle ensures. When started, it stops itself if no binder exists and posts a foreground
 * notification on a channel whose id is the app package name.
 */
package com.huawei.ailife.extend.service.aidl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.HotSpotService;
import unnamed.ServiceAccessChecker;

public class AiLifeExtendService extends Service {
    /**
     * TAG
     */
    public static final String tag = "AiLifeExtendService";
    /**
     * Visible channel name; the channel id is the package name instead.
     */
    public static final String channelName = "AiLifeBaseService";
    /**
     * A fixed id, so every start replaces the same foreground notification rather than adding one.
     */
    public static final int notificationId = 10033;
    /**
     * True only after the access check in onCreate passes.
     */
    public boolean bound;

    public IBinder binder;

    public AiLifeExtendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null when the access check failed, so a client binding then gets no interface.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.info(true, tag, "ExtendService onCreate");
        // On failure this returns before the binder is made, leaving binder null.
        if (!ServiceAccessChecker.getInstance().check(this, tag)) {
            bound = false;
            return;
        }
        bound = true;
        binder = new HotSpotService();
    }

    @Override
    public void onDestroy() {
        Log.info(true, tag, "ExtendService onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.info(true, tag, "ExtendService onRebind");
        super.onRebind(intent);
    }

    /**
     * Stops itself when no binder was created, and runs in the foreground with a notification
     *
     * @param intent  intent
     * @param flags   flags
     * @param startId startId
     * @return service sticky
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.info(true, tag, "AiLifeExtendService-onStartCommand");
        // stopSelf only requests the stop, so the foreground setup below still runs during this
        // call.
        if (!bound || binder == null) {
            Log.info(true, tag, "AiLifeExtendService-stopSelf");
            stopSelf();
        }
        // The instanceof test also rejects a null service, so the cast below cannot fail.
        if (getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager) {
            Log.info(true, tag, "AiLifeExtendService-startForeground");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = getApplicationContext().getPackageName();
            // Re-creating a channel whose id already exists does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(this, channelId).build();
            startForeground(notificationId, notification);
        }
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.info(true, tag, "ExtendService onUnbind");
        return super.onUnbind(intent);
    }
}
