/*
 * Posts short-lived notifications and opens a device's page in the smart home app through a deep
 * link, after checking that the app is installed and new enough. sendNotificationMessage combines
 * getNotificationChannel and getNotificationBuilder, which both use the caller's package name as
 * the channel id. It registers that channel, posts the notification, then schedules
 * cancelNotification on the main looper. jumpToAiLifeDevicePage calls isSmartHomeSupported, then
 * isOldDeepLink to pick the link base, and appends the device query parameters before starting a
 * view intent. jumpToFaTemplate tags the bundle with a business type and hands it to the business
 * object the factory returns.
 */
package com.huawei.hilink.framework.easyconnect.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepBusiness;
import com.huawei.hilink.framework.easyconnect.onestep.OneStepFactory;
import com.huawei.hilink.framework.easyconnect.service.LauncherService;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/**
 * 一碰操作工具类
 */
public class OneStepUtils {
    /**
     * DEEP LINK入口
     */
    public static final String DEVICE_DEEP_LINK = "hilink://smarthome.huawei.com?action=device";

    public static final String LOG_TAG = "OneStepUtils";

    /**
     * 低于此版本的SmartHome使用旧的DEEP LINK
     */
    public static final long SMART_HOME_MIN_VERSION_CODE = 2021203310L;

    /**
     * 通知延迟取消时间
     */
    public static final long NOTIFY_DISMISS_DELAY_MS = 3000L;

    /**
     * 构造器
     */
    public OneStepUtils() {
        // All members are static, so an instance carries no state and the constructor only logs.
        Log.info(true, LOG_TAG, "new OneStepUtils");
    }

    /**
     * 获取NotificationBuilder
     *
     * @param context 上下文context
     * @param title 标题
     * @param content 内容
     * @return 消息通知构造器
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String title, String content) {
        Log.info(true, LOG_TAG, "getNotificationBuilder");
        // A null return tells sendNotificationMessage to skip posting.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Log.warn(true, LOG_TAG, "getNotificationBuilder: param is null");
            return null;
        }
        // The package name matches the channel id from getNotificationChannel, so the builder
        // targets the channel that sendNotificationMessage registers.
        String channelId = context.getPackageName();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        int icon = R.mipmap.hilink_service_icon;
        notificationBuilder.setSmallIcon(icon);
        // Auto-cancel removes the notification when the user taps it; the delayed cancel in
        // sendNotificationMessage covers the case where it is never tapped.
        notificationBuilder.setAutoCancel(true);
        // The value 1 equals NotificationCompat.PRIORITY_HIGH, which pre-channel Android versions
        // use to rank the notification.
        notificationBuilder.setPriority(1);
        // "msg" is the value of NotificationCompat.CATEGORY_MESSAGE.
        notificationBuilder.setCategory("msg");
        return notificationBuilder;
    }

    /**
     * 获取NotificationChannel
     *
     * @param context 上下文context
     * @return 消息通知渠道
     */
    public static NotificationChannel getNotificationChannel(Context context) {
        Log.info(true, LOG_TAG, "getNotificationChannel");
        if (context == null) {
            Log.warn(true, LOG_TAG, "getNotificationChannel: context is null");
            return null;
        }
        String channelId = context.getPackageName();
        String channelName = context.getResources().
            getString(R.string.hilinksvc_notification_type_default);
        // High importance lets the notification show as heads-up on Android 8.0 and later, where
        // the channel rather than the builder priority decides this.
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Cancel Notification
     *
     * @param manager Notification manager
     * @param notificationId id
     */
    public static void cancelNotification(NotificationManager manager, int notificationId) {
        Log.info(true, LOG_TAG, "sendNotificationMessage: cancel");
        // The manager must be non-null; cancelling an id that is already gone has no effect.
        manager.cancel(notificationId);
    }

    /**
     * 判断是否是特殊定制nfc设备
     *
     * @param productId productId
     * @return true表示是特殊定制nfc设备
     */
    public static boolean isCustomNfcDevice(String productId) {
        // The match is exact and case-sensitive; a null productId gives false because
        // TextUtils.equals accepts null.
        return TextUtils.equals(productId, "24FH");
    }

    /**
     * 判断是否是旧版的DEEP_LINK
     *
     * @param context 上下文
     * @return true表示是旧版的DEEP_LINK
     */
    public static boolean isOldDeepLink(Context context) {
        if (context == null) {
            Log.warn(true, LOG_TAG, "isOldDeepLink: context is null");
            return false;
        }
        long versionCode = PackageManager.getInstance().getPackageVersionCode(context, "com.huawei.smarthome");
        Log.info(true, LOG_TAG, "isOldDeepLink: versionCode ", versionCode);
        // For example, version 2021203309 yields true (old link), while 2021203310 and above yield
        // false (new link).
        return versionCode < SMART_HOME_MIN_VERSION_CODE;
    }

    /**
     * 判断SmartHome是否支持
     *
     * @param context 上下文context
     * @return boolean 是否支持, true:支持
     */
    public static boolean isSmartHomeSupported(Context context) {
        Log.info(true, LOG_TAG, "isSmartHomeSupported");
        if (context == null) {
            Log.warn(true, LOG_TAG, "isSmartHomeSupported: context is null");
            return false;
        }
        // When the app is missing, a download hint is shown with the flag true before returning
        // false.
        boolean isExitIntelligentApp = PackageManager.getInstance().
            isPackageInstalled(context, "com.huawei.smarthome");
        if (!isExitIntelligentApp) {
            Log.warn(true, LOG_TAG, "isSmartHomeSupported: !isExitIntelligentApp");
            TemplateUtils.showHintDownload(context, true);
            return false;
        }
        long versionCode = PackageManager.getInstance().
            getPackageVersionCode(context, "com.huawei.smarthome");
        // 最低支持的SmartHome版本号
        if (versionCode < 2001013140L) {
            // Versions from 2001013140 up to SMART_HOME_MIN_VERSION_CODE pass this check but still
            // get the old deep link from isOldDeepLink.
            Log.warn(true, LOG_TAG, "isSmartHomeSupported: versionCode fail ", versionCode);
            TemplateUtils.showHintDownload(context, false);
            return false;
        }
        return true;
    }

    /**
     * 跳转到智慧生活设备详情页
     *
     * @param context 上下文
     * @param deviceId deviceId
     * @param productId productId
     * @param extendParam parameter
     * @param extendData 参数
     */
    public static void jumpToAiLifeDevicePage(@NonNull Context context, String deviceId, String productId,
        String extendParam, String extendData) {
        Log.info(true, LOG_TAG, "jumpToAiLifeDevicePage");
        // The parameter is marked @NonNull, but Java callers can still pass null, so the check
        // stays.
        if (context == null) {
            Log.warn(true, LOG_TAG, "jumpToAiLifeDevicePage: context is null");
            return;
        }
        // This check can show a download hint as a side effect, even when deviceId later turns out
        // to be empty.
        if (!isSmartHomeSupported(context)) {
            Log.warn(true, LOG_TAG, "jumpToAiLifeDevicePage: smart home not supported");
            return;
        }
        StringBuilder data = new StringBuilder();
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, LOG_TAG, "jumpToAiLifeDevicePage: deviceId is empty");
            return;
        }
        // 旧版本SmartHome使用旧的Deep Link, 否则使用新的Deep Link
        if (isOldDeepLink(context)) {
            data.append(DEVICE_DEEP_LINK);
        } else {
            data.append("hilink://smarthome.huawei.com?type=fa&action=device_info");
        }
        data.append("&devId=").append(deviceId);
        if (!TextUtils.isEmpty(extendParam)) {
            data.append("&extendParam=").append(extendParam);
        }
        if (!TextUtils.isEmpty(extendData)) {
            data.append("&extendData=").append(extendData);
        }
        data.append("&prodId=").append(productId);
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        // devType stays empty when the product has no main-help entry in the device config.
        String deviceType = "";
        if (mainHelpEntity != null) {
            deviceType = mainHelpEntity.getDeviceTypeId();
        }
        data.append("&devType=").append(deviceType).
            append("&currentTime=" + System.currentTimeMillis());
        Uri uri = Uri.parse(new String(data));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // NEW_TASK is required when starting an activity from a non-Activity context such as a
            // service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Reached when no installed app handles the hilink URI; a toast then asks the user to
            // download the app.
            Log.error(true, LOG_TAG, "jumpToAiLifeDevicePage： ActivityNotFoundException");
            ToastUtil.showShortToast(com.huawei.hilink.framework.fa.R.string.hilinksvc_hint_download_ai_life);
        }
    }

    /**
     * jumpToDevicePage
     *
     * @param context 上下文
     * @param deviceId deviceId
     * @param productId productId
     */
    public static void jumpToDevicePage(@NonNull Context context, String deviceId, String productId) {
        // Empty extras fail the isEmpty checks, so the link carries no extendParam or extendData
        // parameters.
        jumpToAiLifeDevicePage(context, deviceId, productId, "", "");
    }

    /**
     * 按碰一碰业务处理设备模板
     *
     * @param service service
     * @param bundle bundle
     * @param deviceEntity deviceEntity
     */
    public static void jumpToFaTemplate(LauncherService service, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        Log.info(true, LOG_TAG, "jumpToFaTemplate");
        if (service == null || bundle == null || deviceEntity == null) {
            Log.warn(true, LOG_TAG, "jumpToFaTemplate: params error");
            return;
        }
        // 设置业务类型
        bundle.putInt("businessType", 1);
        // The caller's bundle is modified in place before the factory reads it.
        OneStepBusiness oneStepBusiness = OneStepFactory.getInstance().
            getOneStepBusiness(service, bundle, deviceEntity);
        // When the factory has no business for this device, nothing is handled and the call ends
        // silently.
        if (oneStepBusiness == null) {
            Log.warn(true, LOG_TAG, "jumpToFaTemplate: oneStepBusiness is null");
            return;
        }
        oneStepBusiness.handleBusiness();
    }

    /**
     * 发送消息通知
     *
     * @param context 上下文context
     * @param notificationId 通知id
     * @param title 标题
     * @param content 内容
     */
    public static void sendNotificationMessage(Context context, int notificationId, String title,
        String content) {
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Log.warn(true, LOG_TAG, "sendNotificationMessage: param is null");
            return;
        }
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        // instanceof also returns false when getSystemService returns null.
        if (!(service instanceof NotificationManager)) {
            Log.warn(true, LOG_TAG, "sendNotificationMessage: object instanceof NotificationManager false");
            return;
        }
        NotificationManager manager = (NotificationManager) service;
        NotificationChannel notificationChannel = getNotificationChannel(context);
        NotificationCompat.Builder builder = getNotificationBuilder(context, title, content);
        if (notificationChannel == null || builder == null) {
            Log.warn(true, LOG_TAG, "sendNotificationMessage: notificationChannel or builder is null");
            return;
        }
        // On Android 8.0 and later, a notification posted to an unregistered channel is not shown,
        // so the channel is created first.
        manager.createNotificationChannel(notificationChannel);
        manager.notify(notificationId, builder.build());
        Log.info(true, LOG_TAG, "sendNotificationMessage: notify");
        // Posting to the main looper makes the cancel run even when this is called from a thread
        // without a looper; the notification is removed after 3 seconds whether or not the user
        // acted on it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> cancelNotification(manager, notificationId),
            NOTIFY_DISMISS_DELAY_MS);
    }
}
