/*
 * Hosts a subclass-supplied binder only when the app runs as the foreground user. onCreate
 * compares the app's user id with the current user through reflected hidden APIs. If they match,
 * it builds the binder through initializeBinder, initialises HomeManager, reports status 0 and
 * starts EventTimer. onStartCommand asks a service created for another user to stop, yet still
 * promotes it to the foreground with an empty notification. onDestroy stops HomeManager, reports
 * status 1 and leaves the foreground. Status goes to whatever callback AiLifeCoreManager holds.
 */
package com.huawei.hilink.framework.aidl;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.UserManager;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.lang.reflect.InvocationTargetException;

import unnamed.HomeManager;
import unnamed.EventTimer;

/**
 * Base service of AiLifeCoreService
 *
 */
public abstract class AiLifeBaseService extends Service {
    /**
     * Notification id passed to startForeground.
     */
    private static final int SERVICE_ID = 10033;

    /**
     * channelName
     */
    private static final String CHANNEL_NAME = "AiLifeBaseService";

    /**
     * The concrete subclass name, so logs and the status callback identify the actual service.
     */
    private final String mTag = getClass().getSimpleName();

    private IBinder mAiLifeBinder;

    /**
     * False when the service was created for a non-current user; onStartCommand then calls
     * stopSelf.
     */
    private boolean mIsServiceCreated;

    /**
     * Initialize binder.
     *
     * @return IBinder
     */
    public abstract IBinder initializeBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Log.info(true, mTag, "AiLifeBaseService-onBind");
        return mAiLifeBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.info(true, mTag, "AiLifeBaseService-onUnbind");
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.info(true, mTag, "AiLifeBaseService-onRebind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.info(true, mTag, "AiLifeBaseService-onCreate");
        try {
            UserManager um = getSystemService(UserManager.class);
            // If reflection fails, the exception is logged and creation carries on as if the users
            // matched.
            int appUserId = (int) UserManager.class.getMethod("getUserHandle").invoke(um);
            int currentUserId = (int) ActivityManager.class.getMethod("getCurrentUser").invoke(null);
            if (currentUserId != appUserId) {
                Log.info(true, mTag, "appUserId is not equal to currentUserId, do nothing");
                mIsServiceCreated = false;
                return;
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.error(true, mTag, "AiLifeBaseService-onCreate, get User id error");
        }
        mIsServiceCreated = true;
        // Only set here, so onBind returns null when the user check caused an early return.
        mAiLifeBinder = initializeBinder();
        HomeManager.InstanceHolder.getInstance().init(getApplicationContext());
        notifyServiceStatusChange(0);

        EventTimer.SingletonHolder.getInstance().start();
    }

    @Override
    public void onDestroy() {
        Log.info(true, mTag, "AiLifeBaseService-onDestroy");
        if (mIsServiceCreated && mAiLifeBinder != null) {
            mAiLifeBinder = null;
        }
        // Runs even when creation was skipped, so HomeManager.stop and status 1 can occur without
        // a matching init and status 0.
        HomeManager.InstanceHolder.getInstance().stop();
        notifyServiceStatusChange(1);
        Log.info(true, mTag, "AiLifeBaseService-stopForeground");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.info(true, mTag, "AiLifeBaseService-onStartCommand");
        if (!mIsServiceCreated || mAiLifeBinder == null) {
            Log.info(true, mTag, "AiLifeBaseService-stopSelf");
            // stopSelf only requests a stop; execution continues and the service is still moved to
            // the foreground below.
            stopSelf();
        }
        Object service = getSystemService(Context.NOTIFICATION_SERVICE);
        if (service instanceof NotificationManager) {
            Log.info(true, mTag, "AiLifeBaseService-startForeground");
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            String selfName = getApplicationContext().getPackageName();
            // The package name serves as the channel id, and the notification builder uses it too.
            NotificationChannel channel = new NotificationChannel(selfName, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this, selfName);
            Notification notification = builder.build();
            startForeground(SERVICE_ID, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Status 0 means created and 1 means destroyed; nothing is sent when no callback is
     * registered.
     */
    private void notifyServiceStatusChange(int status) {
        BaseCallback<Object> callback = AiLifeCoreManager.getInstance().getServiceStatusCallback();
        if (callback != null) {
            callback.onResult(status, mTag, this.getClass());
        }
    }
}
