/*
 * Runs an Android foreground service that handles one start request per device. For each request
 * it connects to the device, fetches the device's latest exception, looks up the alert for that
 * exception's code, posts a notification and then disconnects. Each request becomes a ServiceInfo
 * keyed by its start id in mServiceInfoMap, guarded by mLock. canStart caps that map and refuses a
 * device already being handled, and scheduleStop arms a timeout that ends a stalled request.
 * Control passes through callbacks, doStart to onDeviceConnected to onExceptionInfoFetched to
 * onAlertFetched, and each failure or completion ends in doStop, which stops the service once the
 * map is empty. The nested activity handles taps on the phone notification by opening the device
 * page in a separate app, or by offering to install or update that app.
 */
package com.huawei.hilink.framework.fa.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.DeviceExceptionAlert;
import com.huawei.hilink.framework.fa.entity.DeviceExceptionInfo;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.utils.DeviceExceptionHandlerUtils;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Handle the device exception: pull the latest exception information of the
 * device and notify the user, and cancel the notification according to the
 * cancellation conditions.
 */
public class DeviceExceptionHandlerService extends Service {
    public static final String LOG_TAG = DeviceExceptionHandlerService.class.getSimpleName();

    /**
     * Extra value placed in the car notification's view intent; NotificationViewActivity finishes
     * at once when it sees it.
     */
    public static final String NOTIFICATION_TYPE_CAR = "TYPE_CAR";

    /**
     * Prefix only: each view intent appends SystemClock.elapsedRealtime(), so successive intents
     * differ in action.
     */
    public static final String ACTION_NOTIFICATION_VIEW = LOG_TAG + ".action.NOTIFICATION_VIEW.";

    /**
     * Prefix only, so onStartCommand matches cancel requests with startsWith rather than equals.
     */
    public static final String ACTION_NOTIFICATION_CANCEL = LOG_TAG + ".action.NOTIFICATION_CANCEL.";

    /**
     * The action to close all car notifications.
     */
    public static final String ACTION_CLOSE_ALL_CAR_NOTIFICATION = "com.huawei.hilink.framework.cancel_notification";

    /**
     * Intent extra keys shared by the service's start intents and the view intents, so
     * resolveDeviceInfoFromIntent can read either kind.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    public static final String EXTRA_PRODUCT_ID = "product_id";

    public static final String EXTRA_NOTIFICATION_TAG = "notification_tag";

    public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";

    /**
     * Upper bound on concurrently handled devices, checked in canStart; the request that would
     * make an eleventh entry is refused.
     */
    public static final int MAX_SERVICE_COUNT = 10;

    /**
     * Each request is stopped by onStopTimeout if it has not finished within 30 seconds (30 * 1000
     * ms).
     */
    public static final long STOP_TIMEOUT_MS = 30 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Passed to the exception-info and alert fetches as their retry budget.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Id of the foreground notification posted in startForeground; it is separate from the
     * tag-based exception notifications.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 1001;

    public static final float SOUND_VOLUME = 1;

    public static final int SOUND_PRIORITY = 1;

    public static final String CHANNEL_NAME = "DeviceExceptionHandlerService";

    /**
     * Product id compared in buildCarNotification; notifications for this product have their tags
     * recorded in notificationTags.
     */
    public static final String CAR_PRODUCT_ID = "2GS8";

    /**
     * Guards mServiceInfoMap, mLatestStartId and the connection and timeout fields of each
     * ServiceInfo. Java monitors are reentrant, so methods that lock it may call each other while
     * already holding it.
     */
    public final Object mLock = new Object();

    /**
     * Active requests keyed by their service start id; an entry is added in doStart and removed in
     * doStop.
     */
    public final Map<Integer, ServiceInfo> mServiceInfoMap = new HashMap<>();

    /**
     * Static, so the recorded tags outlive one service instance; they are filled by
     * buildCarNotification and emptied by cancelAllBabySeatNotifications.
     */
    public static volatile ArrayList<String> notificationTags = new ArrayList<>(1);

    /**
     * Created lazily by playSound and reused for later sounds until releaseSoundPool drops the
     * reference.
     */
    public SoundPool mSoundPool;

    /**
     * Most recent start id seen. It is handed to stopSelf(int), which Android honours only when
     * the id matches the latest start request, so a newer pending start keeps the service alive.
     */
    private volatile int mLatestStartId;

    /**
     * Goes foreground right away, because the service does its work asynchronously and may outlive
     * the request that started it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.info(true, LOG_TAG, "onCreate: service onCreate");
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.info(true, LOG_TAG, "onDestroy: service onDestroy");
        // Stops every remaining request first, so each connected device is disconnected and each
        // pending timeout cancelled before the proxy is cancelled.
        stopAllServices();
        DeviceExceptionHandlerUtils.cancelAiLifeProxy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Routes each start intent. A cancel action dismisses one notification and the close-all
     * action dismisses the recorded car tags; neither creates a request. Any other intent must
     * carry device extras and becomes a tracked request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.info(true, LOG_TAG, "onStartCommand: service onStartCommand, startId = ", startId);
        // The system may redeliver a null intent after a restart; there is nothing to handle, so
        // only this start id is stopped.
        if (intent == null) {
            Log.warn(true, LOG_TAG, "onStartCommand: intent is null, startId = ", startId);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String intentAction = safeIntent.getAction();
        Log.info(true, LOG_TAG, "onStartCommand: intentAction = ", intentAction, ", startId = ", startId);
        if (intentAction != null) {
            // Matches by prefix because buildCancelPendingIntent appends a timestamp to the
            // action.
            if (intentAction.startsWith(ACTION_NOTIFICATION_CANCEL)) {
                handleNotificationCancel(safeIntent);
                // The service stops only when startId is the latest start and no other device is
                // still being handled.
                stopSelfIfIdle(startId);
                return START_NOT_STICKY;
            } else if (intentAction.equals(ACTION_CLOSE_ALL_CAR_NOTIFICATION)) {
                cancelAllBabySeatNotifications();
                stopSelfIfIdle(startId);
                return START_NOT_STICKY;
            }
        }

        // Device extras are read for every intent not handled above, including ones with no action
        // at all.
        DeviceExceptionHandlerUtils.DeviceInfo deviceInfo = resolveDeviceInfoFromIntent(safeIntent);
        if (deviceInfo == null) {
            Log.error(true, LOG_TAG, "onStartCommand: deviceInfo is null, startId = ", startId);
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        ServiceInfo serviceInfo = new ServiceInfo(startId, deviceInfo);
        boolean canStart;
        // The check and the insert share one lock hold, so two concurrent starts for the same
        // device cannot both pass canStart.
        synchronized (mLock) {
            canStart = canStart(serviceInfo);
            if (canStart) {
                doStart(serviceInfo);
            }
        }
        if (!canStart) {
            Log.warn(true, LOG_TAG, "onStartCommand: service can not start, serviceInfo = ", serviceInfo);
            // A refused request still records its start id. The service stops only if no other
            // device is active; otherwise it keeps running for the requests in progress.
            stopSelfIfIdle(startId);
            return START_NOT_STICKY;
        }
        // Service's default result is START_STICKY, so an accepted request lets the system restart
        // the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handle notification cancel.
     *
     * @param safeIntent safeIntent
     */
    public final void handleNotificationCancel(@NonNull SafeIntent safeIntent) {
        // The tag is the one the notification was posted under, passed in by
        // buildCancelPendingIntent.
        String notificationTag = safeIntent.getStringExtra(EXTRA_NOTIFICATION_TAG);
        if (notificationTag == null) {
            Log.error(true, LOG_TAG, "handleNotificationCancelAction: notificationTag is null");
            return;
        }
        DeviceExceptionHandlerUtils.cancelNotificationByTag(this, notificationTag);
    }

    /**
     * Start device exception handler.
     *
     * @param serviceInfo serviceInfo
     */
    public final void doStart(@NonNull ServiceInfo serviceInfo) {
        // Registers the request, arms its timeout and then starts the asynchronous connect. The
        // rest of the chain runs in onDeviceConnected.
        Log.info(true, LOG_TAG, "doStart: serviceInfo = ", serviceInfo);
        // Re-enters mLock when called from onStartCommand; this is harmless because the monitor is
        // reentrant.
        synchronized (mLock) {
            mServiceInfoMap.put(serviceInfo.mStartId, serviceInfo);
            mLatestStartId = serviceInfo.mStartId;
        }
        // The timeout is armed before connecting, so a connect callback that never arrives still
        // ends the request after STOP_TIMEOUT_MS.
        scheduleStop(serviceInfo);

        // Device connection
        String connectionTag = getServiceTag(serviceInfo);
        Log.info(true, LOG_TAG, "doStart: connect device, connectionTag = ", connectionTag, ", Info = ",
            serviceInfo);
        // The tag made from the start id is reused in doStop to disconnect exactly this
        // connection.
        DeviceExceptionHandlerUtils.connectDevice(connectionTag, serviceInfo.mDeviceInfo,
            isConnected -> onDeviceConnected(serviceInfo, isConnected), 3);
    }

    @NonNull
    public final String getServiceTag(@NonNull ServiceInfo serviceInfo) {
        // Unique per start request, for example start id 7 gives
        // "DeviceExceptionHandlerService-7".
        return LOG_TAG + "-" + serviceInfo.mStartId;
    }

    /**
     * Records startId as the latest and stops the service only when no request remains.
     * stopSelf(int) is itself ignored if a newer start id has been delivered since.
     */
    private void stopSelfIfIdle(int startId) {
        synchronized (mLock) {
            mLatestStartId = startId;
            if (mServiceInfoMap.isEmpty()) {
                stopSelf(startId);
            }
        }
    }

    /**
     * Stop device exception handler.
     *
     * @param serviceInfo serviceInfo
     */
    public final void doStop(@NonNull ServiceInfo serviceInfo) {
        // Finishes one request: removes it from the map, cancels its timeout, disconnects the
        // device if it was connected, and may stop the service.
        Log.info(true, LOG_TAG, "doStop: serviceInfo = ", serviceInfo);

        synchronized (mLock) {
            // Removal comes first. A second call for the same request, such as a timeout racing
            // normal completion, finds nothing and returns without disconnecting twice.
            ServiceInfo storedServiceInfo = mServiceInfoMap.remove(serviceInfo.mStartId);
            if (storedServiceInfo == null) {
                Log.warn(true, LOG_TAG, "doStop: storedServiceInfo is null, serviceInfo = ",
                    serviceInfo);
                return;
            }

            // Identity comparison: a different object under the same start id is not torn down,
            // although the stored one has already been removed from the map.
            if (serviceInfo != storedServiceInfo) {
                Log.error(true, LOG_TAG, "doStop: serviceInfo must be the same as storedServiceInfo",
                    ", serviceInfo = ", serviceInfo, ", storedServiceInfo = ", storedServiceInfo);
                return;
            }

            // Clearing the future also makes a timeout that is already running return early in
            // stopIfTimedOut.
            if (storedServiceInfo.mTimeoutScheduledFuture != null) {
                storedServiceInfo.mTimeoutScheduledFuture.cancel(false);
                storedServiceInfo.mTimeoutScheduledFuture = null;
            }

            // Only requests whose device reported a connection are disconnected; a failed connect
            // skips this step.
            if (storedServiceInfo.mIsDeviceConnected) {
                DeviceExceptionHandlerUtils.disconnectDevice(getServiceTag(storedServiceInfo),
                    storedServiceInfo.mDeviceInfo);
                storedServiceInfo.mIsDeviceConnected = false;
            }
            // The sound pool is shared by all requests and is dropped whenever any single request
            // finishes.
            releaseSoundPool();
            // Called while holding mLock. The service stops once no device is still being handled.
            stopSelfIfIdle(mLatestStartId);
        }
    }

    /**
     * Refuses a request when MAX_SERVICE_COUNT requests are already active, or when an active
     * request targets the same device as judged by DeviceInfo.isSame.
     */
    public final boolean canStart(@NonNull ServiceInfo serviceInfo) {
        synchronized (mLock) {
            // Limit whether the number of services exceeds the maximum limit
            if (mServiceInfoMap.size() >= MAX_SERVICE_COUNT) {
                Log.warn(true, LOG_TAG, "canStart: services size has exceeded the maximum limit, ",
                    "mServiceInfoMap.size() => ", mServiceInfoMap.size(), ", service Info = ", serviceInfo);
                return false;
            }

            ServiceInfo storedServiceInfo = mServiceInfoMap.values().stream()
                .filter(service -> isSameService(serviceInfo, service))
                .findFirst().orElse(null);

            if (storedServiceInfo != null) {
                Log.warn(true, LOG_TAG, "canStart: service for handling the device exception already exists, ",
                    "storedServiceInfo = ", storedServiceInfo, ", service = ", serviceInfo);
                return false;
            }
        }

        return true;
    }

    /**
     * Null-safe on the stored side only; srcService must be non-null.
     */
    public static boolean isSameService(ServiceInfo srcService, ServiceInfo targetService) {
        return targetService != null && targetService.mDeviceInfo.isSame(srcService.mDeviceInfo);
    }

    /**
     * Used from onDestroy to end every active request in turn.
     */
    public final void stopAllServices() {
        synchronized (mLock) {
            // Iterates a copy because each doStop removes its own entry from mServiceInfoMap,
            // which would otherwise break iteration over the live values.
            List<ServiceInfo> serviceInfoList = new ArrayList<>(mServiceInfoMap.values());
            serviceInfoList.forEach(serviceInfo -> {
                if (serviceInfo == null) {
                    return;
                }
                doStop(serviceInfo);
            });
            mServiceInfoMap.clear();
        }
    }

    public final void stopIfTimedOut(@NonNull ServiceInfo serviceInfo) {
        // A null future means doStop has already run for this request (it clears the future) or
        // the timeout was never scheduled, so there is nothing to do.
        if (serviceInfo.mTimeoutScheduledFuture == null) {
            return;
        }

        Log.warn(true, LOG_TAG, "scheduleStop: service timeout, serviceInfo = ", serviceInfo);
        serviceInfo.mTimeoutScheduledFuture = null;
        doStop(serviceInfo);
    }

    /**
     * Continues the chain once the connect attempt completes. On a car device a failed connect is
     * not treated as fatal, and the request goes on to fetch exception info anyway.
     */
    public final void onDeviceConnected(ServiceInfo serviceInfo, Boolean isConnected) {
        if (!DeviceEnvironment.isCarDevice()) {
            if (!Boolean.TRUE.equals(isConnected)) {
                Log.error(true, LOG_TAG, "doStart: failed to connect device, serviceInfo = ", serviceInfo);
                doStop(serviceInfo);
                return;
            }
        }
        synchronized (mLock) {
            // Marks the request connected so that doStop later disconnects it.
            serviceInfo.mIsDeviceConnected = true;
        }
        Log.info(true, LOG_TAG, "doStart: fetch device exception info, serviceInfo = ", serviceInfo);
        fetchExceptionInfo(serviceInfo);
    }

    public final void fetchExceptionInfo(@NonNull ServiceInfo serviceInfo) {
        DeviceExceptionHandlerUtils.fetchDeviceExceptionInfo(serviceInfo.mDeviceInfo,
            exceptionInfo -> onExceptionInfoFetched(serviceInfo,  exceptionInfo), MAX_RETRY_COUNT);
    }

    /**
     * A null result ends the request; otherwise the alert is looked up by the device's product id
     * together with the exception code.
     */
    public final void onExceptionInfoFetched(ServiceInfo serviceInfo, DeviceExceptionInfo exceptionInfo) {
        if (exceptionInfo == null) {
            Log.error(true, LOG_TAG, "doStart: deviceExceptionInfo is null, serviceInfo = ", serviceInfo);
            doStop(serviceInfo);
            return;
        }

        Log.info(true, LOG_TAG, "doStart: fetch device exception alert, ",
            "deviceExceptionInfo = ", exceptionInfo, ", serviceInfo = ", serviceInfo);
        DeviceExceptionHandlerUtils.fetchDeviceExceptionAlert(serviceInfo.mDeviceInfo.getProductId(),
            exceptionInfo.getExceptionCode(),
            exceptionAlert -> onAlertFetched(exceptionInfo, serviceInfo, exceptionAlert), MAX_RETRY_COUNT);
    }

    /**
     * Posts the notification only when an alert was found. The request ends here in either case,
     * so the device is disconnected right after the notification is sent.
     */
    public final void onAlertFetched(DeviceExceptionInfo exceptionInfo, ServiceInfo serviceInfo,
        DeviceExceptionAlert exceptionAlert) {
        if (exceptionAlert == null) {
            Log.error(true, LOG_TAG, "doStart: deviceExceptionAlert is null, deviceExceptionInfo = ",
                exceptionInfo, ", serviceInfo = ", serviceInfo);
        } else {
            sendNotification(serviceInfo.mDeviceInfo, exceptionInfo, exceptionAlert);
        }

        doStop(serviceInfo);
    }

    public final void sendNotification(@NonNull DeviceExceptionHandlerUtils.DeviceInfo currentDeviceInfo,
        @NonNull DeviceExceptionInfo deviceExceptionInfo, @NonNull DeviceExceptionAlert deviceExceptionAlert) {
        Log.info(true, LOG_TAG, "sendNotification: deviceInfo = ", currentDeviceInfo, ", ",
            "deviceExceptionInfo = ", deviceExceptionInfo, ", deviceExceptionAlert = ", deviceExceptionAlert);
        String type = deviceExceptionAlert.getAlertType();

        // Only the "textNotification" alert type produces a notification; any other type is
        // skipped silently.
        switch (type) {
            case "textNotification":
                if (!DeviceEnvironment.isCarDevice()) {
                    sendPhoneNotification(currentDeviceInfo, deviceExceptionInfo, deviceExceptionAlert);
                } else {
                    sendCarSystemNotification(currentDeviceInfo, deviceExceptionInfo, deviceExceptionAlert);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The builder callback fills in phone-style content;
     * DeviceExceptionHandlerUtils.sendNotification supplies the builder and the tag it posts
     * under.
     */
    public final void sendPhoneNotification(@NonNull DeviceExceptionHandlerUtils.DeviceInfo currentDeviceInfo,
        @NonNull DeviceExceptionInfo deviceExceptionInfo, @NonNull DeviceExceptionAlert deviceExceptionAlert) {
        DeviceExceptionHandlerUtils.sendNotification(this, currentDeviceInfo,
            (builder, notificationTag) -> buildNotification(currentDeviceInfo, deviceExceptionInfo,
                deviceExceptionAlert, builder, notificationTag));
    }

    public final void sendCarSystemNotification(@NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo,
        @NonNull DeviceExceptionInfo deviceExceptionInfo, @NonNull DeviceExceptionAlert deviceExceptionAlert) {
        Log.info(true, LOG_TAG, "sendCarSystemNotification");
        if (!DeviceEnvironment.isCarDevice()) {
            Log.warn(true, LOG_TAG, "not belong to car");
            return;
        }

        // Nothing is posted on the car side unless the login manager reports a successful login.
        if (!HmsLoginManager.getInstance().getIsLoginSuccess()) {
            Log.warn(true, LOG_TAG, "hiLinkSvc login fail");
            return;
        }

        boolean isSuccess = DeviceExceptionHandlerUtils.sendNotification(this, deviceInfo,
            (builder, notificationTag) -> buildCarNotification(deviceInfo, deviceExceptionAlert,
                deviceExceptionInfo, builder, notificationTag));

        // The alert sound plays only if the notification was posted.
        if (isSuccess) {
            playSound(this);
        }
    }

    /**
     * Creates a channel named after the app's package and posts an empty notification under
     * FOREGROUND_NOTIFICATION_ID. A failure to go foreground is logged and does not stop the
     * service.
     */
    public final void startForeground() {
        Log.info(true, LOG_TAG, "startForeground");
        // If the notification service is unavailable, the service simply stays in the background.
        if (!(getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager)) {
            return;
        }
        String channelId = getApplicationContext().getPackageName();
        NotificationChannel notificationChannel =
            new NotificationChannel(channelId, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        try {
            startForeground(FOREGROUND_NOTIFICATION_ID,
                new Notification.Builder(this, channelId).build());
        } catch (RuntimeException e) {
            Log.error(true, LOG_TAG, "startForeground error ");
        }
    }

    /**
     * Phone notification: the title names the device, the body tap and the "view" action open
     * NotificationViewActivity with the device extras, and the "got it" action cancels this tag
     * through the service. Auto-cancel is off, so a tap does not dismiss it by itself.
     */
    public final boolean buildNotification(DeviceExceptionHandlerUtils.DeviceInfo currentDeviceInfo,
        @NonNull DeviceExceptionInfo deviceExceptionInfo, @NonNull DeviceExceptionAlert deviceExceptionAlert,
        Notification.Builder builder, String notificationTag) {
        // Builds a second, distinct device PendingIntent; the content intent below gets its own.
        Notification.Action viewAction = new Notification.Action.Builder(null,
            getString(R.string.notification_action_view),
            buildDevicePendingIntent(currentDeviceInfo)).build();

        Notification.Action cancelAction = new Notification.Action.Builder(null,
            getString(R.string.notification_action_got_it), buildCancelPendingIntent(notificationTag)).build();

        builder.setSmallIcon(R.mipmap.hilink_service_icon)
            .setContentTitle(buildTitle(currentDeviceInfo))
            .setContentText(buildContentText(deviceExceptionInfo, deviceExceptionAlert))
            .setContentIntent(buildDevicePendingIntent(currentDeviceInfo))
            .addAction(cancelAction)
            .addAction(viewAction)
            .setAutoCancel(false);
        return true;
    }


    /**
     * Car notification: its title comes from the alert rather than the device name, its body tap
     * opens the activity in car mode, which just finishes, and it is marked as a car emergency.
     */
    public final boolean buildCarNotification(DeviceExceptionHandlerUtils.DeviceInfo currentDeviceInfo,
        @NonNull DeviceExceptionAlert deviceExceptionAlert, @NonNull DeviceExceptionInfo deviceExceptionInfo,
        Notification.Builder builder, String notificationTag) {
        // Tags are recorded before building so the close-all action can dismiss them later.
        boolean isBabySeat = CAR_PRODUCT_ID.equals(currentDeviceInfo.getProductId());
        if (isBabySeat) {
            notificationTags.add(notificationTag);
        }
        Notification.Action cancelAction = new Notification.Action.Builder(null,
            getString(R.string.notification_action_got_it), buildCancelPendingIntent(notificationTag)).build();

        builder.setSmallIcon(R.mipmap.hilink_service_icon)
            .setContentTitle(deviceExceptionAlert.getTitle())
            .setContentText(buildContentText(deviceExceptionInfo, deviceExceptionAlert))
            .setContentIntent(buildViewPendingIntent())
            .addAction(cancelAction)
            .setOngoing(false)
            .setCategory(Notification.CATEGORY_CAR_EMERGENCY);
        return true;
    }

    /**
     * Loads the notify sound into a single-stream alarm pool. Playback waits for the asynchronous
     * load, which reports through the completion listener.
     */
    public final void playSound(Context context) {
        Log.info(true, LOG_TAG, "playSound");

        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
            mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(1)
                .build();
        }

        // Priority 1 is passed to load; the returned id is captured for use in the listener.
        int soundId = mSoundPool.load(context, R.raw.notify, 1);
        mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) ->
            playSoundOnLoad(soundId, soundPool, sampleId, status));
    }

    /**
     * A status of 0 means the load succeeded; any other status leaves the sound unplayed.
     */
    public static void playSoundOnLoad(int soundId, SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            // Full volume on both channels, normal rate, and a loop value of 3, which SoundPool
            // plays once plus three repeats, four times in all.
            soundPool.play(soundId, SOUND_VOLUME, SOUND_VOLUME, SOUND_PRIORITY, 3, 1);
        }
    }

    /**
     * Only drops the field, so the next playSound builds a new pool.
     */
    public final void releaseSoundPool() {
        Log.info(true, LOG_TAG, "releaseSoundPool");

        if (mSoundPool != null) {
            mSoundPool = null;
        }
    }

    /**
     * Stores the future on the request so doStop can cancel it and stopIfTimedOut can tell whether
     * the request is still pending.
     */
    public final void scheduleStop(@NonNull ServiceInfo serviceInfo) {
        synchronized (mLock) {
            serviceInfo.mTimeoutScheduledFuture = DeviceExceptionHandlerUtils.scheduleTask(
                () -> onStopTimeout(serviceInfo), STOP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // If scheduling fails, the request has no timeout and ends only through its callbacks.
            if (serviceInfo.mTimeoutScheduledFuture == null) {
                Log.error(true, LOG_TAG, "scheduleStop: failed to schedule stop task, serviceInfo = ",
                    serviceInfo);
            }
        }
    }

    /**
     * Runs on the scheduler thread, so it takes mLock before checking the request.
     */
    public final void onStopTimeout(ServiceInfo serviceInfo) {
        synchronized (mLock) {
            stopIfTimedOut(serviceInfo);
        }
    }

    /**
     * Build the content of the notification.
     *
     * @param deviceExceptionInfo  the device exception information
     * @param deviceExceptionAlert the device exception alert
     * @return the notification content
     */
    @NonNull
    public final String buildContentText(@NonNull DeviceExceptionInfo deviceExceptionInfo,
        @NonNull DeviceExceptionAlert deviceExceptionAlert) {
        // The exception time is read as UTC (offset 0) and formatted in the device's locale with
        // date and time abbreviated. A null time yields no suffix.
        String formatTime = deviceExceptionInfo.getExceptionTime() == null ? null :
            DateUtils.formatDateTime(this, deviceExceptionInfo.getExceptionTime()
                .toInstant(ZoneOffset.ofTotalSeconds(0)).toEpochMilli(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON
                    | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL);
        // The alert message is filled from the exception payload; for example "Door open" with a
        // known time becomes "Door open - <formatted date and time>".
        return DeviceExceptionHandlerUtils.processStringTemplate(
            deviceExceptionAlert.getExceptionMessage(),
            deviceExceptionInfo.getPayload()) + (TextUtils.isEmpty(formatTime) ? "" : " - " + formatTime);
    }

    /**
     * Build the title of the notification.
     *
     * @param deviceInfo deviceInfo
     * @return the notification title
     */
    @NonNull
    public final String buildTitle(@NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo) {
        // The device name is appended after " - " only when a non-empty name was found.
        String deviceName = getDeviceDisplayName(deviceInfo);
        return getString(R.string.notification_title_device_exception) +
            (TextUtils.isEmpty(deviceName) ? "" : " - " + deviceName);
    }

    @Nullable
    public final String getDeviceDisplayName(@NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo) {
        HiLinkDeviceEntity localDevice = LauncherServiceUtil.getLocalDevice(deviceInfo.getDeviceId());
        if (localDevice != null) {
            String deviceName = localDevice.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                return deviceName;
            }
        }

        return TemplateUtils.getDeviceNameByProductId(deviceInfo.getProductId());
    }

    @Nullable
    public static DeviceExceptionHandlerUtils.DeviceInfo resolveDeviceInfoFromIntent(@NonNull Intent intent) {
        // Avoids wrapping an intent that is already a SafeIntent.
        SafeIntent safeIntent = intent instanceof SafeIntent ? (SafeIntent) intent : new SafeIntent(intent);
        String deviceId = safeIntent.getStringExtra(EXTRA_DEVICE_ID);
        String deviceAddress = safeIntent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String productId = safeIntent.getStringExtra(EXTRA_PRODUCT_ID);
        DeviceExceptionHandlerUtils.DeviceInfo deviceInfo =
            DeviceExceptionHandlerUtils.DeviceInfo.of(deviceId, deviceAddress, productId);
        // Ids and addresses are logged through fuzzyData; the product id is logged as is.
        if (deviceInfo == null) {
            Log.error(true, LOG_TAG, "resolveDeviceInfoFromIntent: deviceInfo is null",
                ", deviceId = ", CommonLibUtil.fuzzyData(deviceId),
                ", deviceAddress = ", CommonLibUtil.fuzzyData(deviceAddress),
                ", productId = ", productId);
        }
        return deviceInfo;
    }

    @NonNull
    public final PendingIntent buildCancelPendingIntent(@NonNull String notificationTag) {
        Intent cancelPendingIntent = new Intent(ACTION_NOTIFICATION_CANCEL + SystemClock.elapsedRealtime());
        String className = DeviceExceptionHandlerService.class.getName();
        cancelPendingIntent.setClassName(getPackageName(), className);
        cancelPendingIntent.putExtra(EXTRA_NOTIFICATION_TAG, notificationTag);
        return PendingIntent.getService(this, 0,
            cancelPendingIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    public final PendingIntent buildViewPendingIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION_VIEW + SystemClock.elapsedRealtime());
        String className = NotificationViewActivity.class.getName();
        intent.setClassName(getPackageName(), className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(EXTRA_NOTIFICATION_TYPE, NOTIFICATION_TYPE_CAR);
        return PendingIntent.getActivity(this, 0,
            intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @NonNull
    public final PendingIntent buildDevicePendingIntent(@NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo) {
        Intent intent = new Intent(ACTION_NOTIFICATION_VIEW + SystemClock.elapsedRealtime());
        String className = NotificationViewActivity.class.getName();
        intent.setClassName(getPackageName(), className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_DEVICE_ID, deviceInfo.getDeviceId());
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceInfo.getDeviceAddress());
        intent.putExtra(EXTRA_PRODUCT_ID, deviceInfo.getProductId());
        return PendingIntent.getActivity(this, 0,
            intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Cancels every tag recorded by buildCarNotification and then empties the list, so a second
     * close-all has nothing left to cancel.
     */
    public final void cancelAllBabySeatNotifications() {
        Log.info(true, LOG_TAG, "cancelAllBabySeatNotification, size: ", notificationTags.size());

        for (String notificationTag : notificationTags) {
            DeviceExceptionHandlerUtils.cancelNotificationByTag(this, notificationTag);
        }
        notificationTags.clear();
    }

    /**
     * Per-request state, created only in onStartCommand. Start id and device are fixed; the
     * timeout future and connection flag change under mLock and are volatile for reads made
     * outside it.
     */
    public static class ServiceInfo {
        public final int mStartId;

        @NonNull
        public final DeviceExceptionHandlerUtils.DeviceInfo mDeviceInfo;

        /**
         * Null both before scheduling and after the request stops or times out; stopIfTimedOut
         * relies on that.
         */
        public volatile ScheduledFuture<?> mTimeoutScheduledFuture;

        /**
         * Set in onDeviceConnected and cleared by doStop after disconnecting.
         */
        public volatile boolean mIsDeviceConnected;

        private ServiceInfo(int startId, @NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo) {
            this.mStartId = startId;
            this.mDeviceInfo = deviceInfo;
        }

        @Override
        @NonNull
        public String toString() {
            return "ServiceInfo{"
                + "startId=" + mStartId
                + ", deviceInfo=" + mDeviceInfo
                + ", isDeviceConnected=" + mIsDeviceConnected
                + ", timeoutScheduledFuture=" + (mTimeoutScheduledFuture == null ? "null" : "not null")
                + '}';
        }
    }

    /**
     * According to the product perspective, the exception notification is displayed, you need to lead your own
     * APP or go to the Application Market page, and you need to exit after the jump.
     */
    public static class NotificationViewActivity extends BaseActivity {
        /**
         * Short-lived activity opened from a notification tap. It either forwards to the device
         * page in a separate app or shows an install or update dialog, then finishes.
         */
        public static final String ACTIVITY_TAG = NotificationViewActivity.class.getSimpleName();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.info(true, ACTIVITY_TAG, "onCreate: activity onCreate");

            // Get the starting intent.
            Intent startIntent = getIntent();
            if (startIntent == null) {
                Log.warn(true, ACTIVITY_TAG, "onCreate: intent is null");
                finish();
                return;
            }

            SafeIntent safeIntent = new SafeIntent(startIntent);
            String notificationType = safeIntent.getStringExtra(EXTRA_NOTIFICATION_TYPE);
            // Car notifications only need the tap to land somewhere, so the activity closes
            // immediately.
            if (NOTIFICATION_TYPE_CAR.equals(notificationType)) {
                finish();
                return;
            }

            DeviceExceptionHandlerUtils.DeviceInfo deviceInfo = resolveDeviceInfoFromIntent(startIntent);
            if (deviceInfo == null) {
                Log.warn(true, ACTIVITY_TAG, "onCreate: deviceInfo is null");
                finish();
                return;
            }

            Log.info(true, ACTIVITY_TAG, "onCreate: deviceInfo = ", deviceInfo);

            // Collapses the notification shade so the page opened next is visible.
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            if (!NetworkUtil.isNetworkAvailable()) {
                Log.warn(true, ACTIVITY_TAG, "onCreate: network unavailable");
                ToastUtil.showShortToast(R.string.hilinksvc_net_error);
                finish();
                return;
            }

            // On failure a dialog is showing; the activity stays open and finishes when that
            // dialog is dismissed.
            if (!validateSmartHome()) {
                return;
            }

            // The device's notifications are removed only when the device page actually opened.
            if (goToDevicePage(deviceInfo)) {
                DeviceExceptionHandlerUtils.cancelNotificationsByDeviceId(this, deviceInfo.getDeviceId());
            }

            finish();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.info(true, ACTIVITY_TAG, "onDestroy: activity onDestroy");
        }

        /**
         * Checks that the target app is installed and that its version code meets the fixed
         * minimum. Otherwise it shows the download or update dialog and returns false.
         */
        public final boolean validateSmartHome() {
            boolean isSmartHomeInstalled = PackageManager.getInstance()
                .isPackageInstalled(this, "com.huawei.smarthome");
            if (!isSmartHomeInstalled) {
                Log.warn(true, ACTIVITY_TAG, "validateSmartHome: SmartHome not installed");
                showUpgradeDialog(true);
                return false;
            }
            long smartHomeVersion = PackageManager.getInstance().getPackageVersionCode(this,
                "com.huawei.smarthome");
            if (smartHomeVersion < 2001013140L) {
                Log.warn(true, ACTIVITY_TAG, "validateSmartHome: SmartHome version not supported",
                    ", smartHomeVersion = ", smartHomeVersion);
                showUpgradeDialog(false);
                return false;
            }
            return true;
        }

        /**
         * Opens the app market when its package is installed; otherwise it shows a hint toast.
         * Dismissing the dialog triggers onDialogDismissed, which finishes the activity.
         */
        public final void onDownloadConfirmed(Dialog dialog, View view, String text) {
            if (PackageManager.getInstance().isPackageInstalled(this, "com.huawei.appmarket")) {
                // If the HuaweiApp Market is installed, jump to the HuaweiApp Market download page.
                goToAppMarket();
            } else {
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
            if (dialog == null) {
                finish();
            } else {
                dialog.dismiss();
            }
        }

        public final void onDownloadCancelled(Dialog dialog, View view, String text) {
            if (dialog == null) {
                finish();
            } else {
                dialog.dismiss();
            }
        }

        /**
         * Every dismissal, from either button or from a back press since the dialog is cancelable,
         * ends the activity.
         */
        public final void onDialogDismissed(DialogInterface dialogInterface) {
            finish();
        }

        /**
         * One dialog serves both cases: isDownload selects install wording when the app is missing
         * and update wording when it is too old.
         */
        public final void showUpgradeDialog(boolean isDownload) {
            CommCustomDialog commCustomDialog = new CommCustomDialog.Builder(NotificationViewActivity.this)
                .setMsg(isDownload ? R.string.hilinksvc_hint_download : R.string.hilinksvc_hint_update)
                .setOkButtonClickListener(isDownload ? R.string.hilinksvc_btn_download :
                        R.string.hilinksvc_btn_update,
                    (dialog, view, text) -> onDownloadConfirmed(dialog, view, text))
                .setCancelButtonClickListener(R.string.hw_common_ui_custom_dialog_btn_cancle,
                    (dialog, view, text) -> onDownloadCancelled(dialog, view, text))
                .setNoTitlePaddingTop(16) // 16 is a customized parameter for Dialog's noTitlePaddingTop
                .setCancelable(true)
                .create();
            commCustomDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
            commCustomDialog.show();
        }

        /**
         * Open the device page of the SmartHome app for the given device.
         */
        public final boolean goToDevicePage(@NonNull DeviceExceptionHandlerUtils.DeviceInfo deviceInfo) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Each para/extra pair in the query names one of the intent extras added below, and
            // currentTime gives every request a distinct URI.
            intent.setData(Uri.parse("hilink://smarthome.huawei.com?type=fa"
                + "&action=device_info" + "&para=devId" + "&extra=devId" + "&para=prodId" + "&extra=prodId"
                + "&para=devType" + "&extra=devType" + "&currentTime=" + System.currentTimeMillis()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.huawei.smarthome");
            intent.putExtra("devId", deviceInfo.getDeviceId());
            intent.putExtra("prodId", deviceInfo.getProductId());
            MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(deviceInfo.getProductId());
            // An empty device type is sent when no help entity exists for the product.
            intent.putExtra("devType", mainHelpEntity == null ? "" : mainHelpEntity.getDeviceTypeId());
            try {
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.error(true, ACTIVITY_TAG, "goToDevicePage: failed to start activity, deviceInfo = ",
                    deviceInfo);
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
                return false;
            }
        }

        /**
         * Limited to the app market package; if it cannot handle the link, a toast replaces the
         * jump.
         */
        public final void goToAppMarket() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.huawei.appmarket");
            intent.setData(Uri.parse("market://details?id=com.huawei.smarthome"));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, ACTIVITY_TAG, "goToAppMarket: failed to start activity");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
        }
    }
}
