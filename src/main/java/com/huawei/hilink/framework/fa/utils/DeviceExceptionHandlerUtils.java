package com.huawei.hilink.framework.fa.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.constants.FaConstants;
import com.huawei.hilink.framework.fa.entity.DeviceExceptionAlert;
import com.huawei.hilink.framework.fa.entity.DeviceExceptionInfo;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import unnamed.JsonUtils;

/**
 * Helpers of the device exception service: connects to the device over the AI life proxy, reads
 * its latest exception (its "deviceException" service) and the alert that its product profile
 * gives for that exception ("exceptionAlerts"), and posts and cancels the notifications.
 */
public class DeviceExceptionHandlerUtils {
    private static final String TAG = DeviceExceptionHandlerUtils.class.getSimpleName();

    private static final String EXCEPTION_SERVICE_ID = "deviceException";

    private static final String PROFILE_ALERTS = "exceptionAlerts";

    private static final String PROFILE_NEARBY_ALERT = "nearbyAlert";

    private static final int NOTIFICATION_ID = 1002;

    private static final long RETRY_DELAY_MS = 1000L;

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Connections made here, tag to device, so the proxy can be let go of them all.
     */
    private static final Map<String, DeviceInfo> CONNECTIONS = new ConcurrentHashMap<>();

    /**
     * Posted notifications, tag to device id.
     */
    private static final Map<String, String> NOTIFICATIONS = new ConcurrentHashMap<>();

    private DeviceExceptionHandlerUtils() {
    }

    /**
     * Builds a notification; true when it should be posted.
     */
    public interface NotificationBuilder {
        boolean build(Notification.Builder builder, String notificationTag);
    }

    /**
     * Whether the product's profile allows the nearby exception alert ("nearbyAlert": 1 or true).
     *
     * @param productId product id
     * @return true when supported
     */
    public static boolean isNearbyAlertSupported(String productId) {
        JSONObject profile = getProfile(productId);
        if (profile == null || !profile.containsKey(PROFILE_NEARBY_ALERT)) {
            return false;
        }
        Object value = profile.get(PROFILE_NEARBY_ALERT);
        return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value));
    }

    /**
     * Connects to the device, trying up to retryCount times. The core service is bound for the
     * connection under its tag first, and let go when the connection fails or is disconnected.
     *
     * @param tag connection tag, the same one goes to disconnectDevice
     * @param deviceInfo device
     * @param callback told whether it is connected
     * @param retryCount attempts
     */
    public static void connectDevice(String tag, DeviceInfo deviceInfo, Consumer<Boolean> callback, int retryCount) {
        AiLifeCoreServiceManager.getInstance().start(tag, null, new EventListener() {
            @Override
            public void onEvent(String event, String aad) {
                AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
                if (!FaConstants.SERVICE_READY.equals(event) || proxy == null) {
                    Log.warn(true, TAG, "connectDevice: no proxy");
                    onConnectFailed(tag, callback);
                    return;
                }
                connectDevice(proxy, tag, deviceInfo, callback, retryCount);
            }
        });
    }

    private static void connectDevice(AiLifeProxy proxy, String tag, DeviceInfo deviceInfo, Consumer<Boolean> callback,
        int retryCount) {
        proxy.connectBleEx(tag, deviceInfo.getDeviceId(), deviceInfo.getDeviceAddress(), false, (errorCode, msg) -> {
            Log.info(true, TAG, "connectDevice: errorCode = ", errorCode, ", tag = ", tag);
            if (errorCode == 0) {
                CONNECTIONS.put(tag, deviceInfo);
                callback.accept(true);
            } else if (retryCount > 1) {
                scheduleTask(() -> connectDevice(tag, deviceInfo, callback, retryCount - 1),
                    RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            } else {
                onConnectFailed(tag, callback);
            }
        });
    }

    private static void onConnectFailed(String tag, Consumer<Boolean> callback) {
        AiLifeCoreServiceManager.getInstance().stop(tag, null);
        callback.accept(false);
    }

    public static void disconnectDevice(String tag, DeviceInfo deviceInfo) {
        CONNECTIONS.remove(tag);
        AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy != null) {
            proxy.disconnectBleEx(tag, deviceInfo.getDeviceId(), deviceInfo.getDeviceAddress());
        }
        AiLifeCoreServiceManager.getInstance().stop(tag, null);
    }

    /**
     * Lets the proxy go of every connection still made here, and with the last the core service.
     */
    public static void cancelAiLifeProxy() {
        for (Map.Entry<String, DeviceInfo> entry : CONNECTIONS.entrySet()) {
            disconnectDevice(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Reads the device's latest exception, trying up to retryCount times.
     *
     * @param deviceInfo device
     * @param callback told the exception, null when there is none
     * @param retryCount attempts
     */
    public static void fetchDeviceExceptionInfo(DeviceInfo deviceInfo, Consumer<DeviceExceptionInfo> callback,
        int retryCount) {
        AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            callback.accept(null);
            return;
        }
        proxy.getDeviceProperty(deviceInfo.getDeviceId(), (errorCode, msg, entity) -> {
            DeviceExceptionInfo info = errorCode == 0 ? readExceptionInfo(entity) : null;
            if (info == null && retryCount > 1) {
                scheduleTask(() -> fetchDeviceExceptionInfo(deviceInfo, callback, retryCount - 1),
                    RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                return;
            }
            callback.accept(info);
        });
    }

    /**
     * The alert that the product's profile gives for the exception code.
     *
     * @param productId product id
     * @param exceptionCode exception code
     * @param callback told the alert, null when there is none
     * @param retryCount attempts
     */
    public static void fetchDeviceExceptionAlert(String productId, String exceptionCode,
        Consumer<DeviceExceptionAlert> callback, int retryCount) {
        DeviceConfigApi.getDeviceProfile(productId, (errorCode, msg, profileText) -> {
            DeviceExceptionAlert alert = errorCode == 0 ? findAlert(JsonUtils.parseJsonObject(profileText),
                exceptionCode) : null;
            if (alert == null && errorCode != 0 && retryCount > 1) {
                scheduleTask(() -> fetchDeviceExceptionAlert(productId, exceptionCode, callback, retryCount - 1),
                    RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                return;
            }
            callback.accept(alert);
        });
    }

    /**
     * Parses {"exceptionCode", "exceptionTime" (ISO local time, UTC), "payload": {...}}.
     *
     * @param jsonObject exception JSON
     * @return the exception, null without a code
     */
    public static DeviceExceptionInfo parseDeviceException(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        LocalDateTime time = null;
        String timeText = jsonObject.getString("exceptionTime");
        if (!TextUtils.isEmpty(timeText)) {
            try {
                time = LocalDateTime.parse(timeText);
            } catch (DateTimeParseException e) {
                Log.warn(true, TAG, "parseDeviceException: bad time");
            }
        }
        Map<String, String> payload = null;
        JSONObject payloadObject = jsonObject.getJSONObject("payload");
        if (payloadObject != null) {
            payload = new HashMap<>(payloadObject.size());
            for (Map.Entry<String, Object> entry : payloadObject.entrySet()) {
                payload.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return DeviceExceptionInfo.of(jsonObject.getString("exceptionCode"), time, payload);
    }

    /**
     * Fills "${key}" placeholders of the template from the payload; unknown keys stay.
     *
     * @param template message template
     * @param payload values
     * @return the message
     */
    public static String processStringTemplate(String template, Map<String, String> payload) {
        if (template == null) {
            return "";
        }
        if (payload == null) {
            return template;
        }
        String result = template;
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            result = result.replace("${" + entry.getKey() + "}", entry.getValue() == null ? "" : entry.getValue());
        }
        return result;
    }

    /**
     * Runs the task after the delay on the helpers' own thread.
     *
     * @return its future, null when it could not be scheduled
     */
    public static ScheduledFuture<?> scheduleTask(Runnable task, long delay, TimeUnit unit) {
        try {
            return EXECUTOR.schedule(task, delay, unit);
        } catch (RejectedExecutionException e) {
            Log.error(true, TAG, "scheduleTask rejected");
            return null;
        }
    }

    /**
     * Posts a notification for the device in the channel named after the package.
     *
     * @return true when posted
     */
    public static boolean sendNotification(Context context, DeviceInfo deviceInfo, NotificationBuilder builder) {
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!(service instanceof NotificationManager)) {
            return false;
        }
        String tag = deviceInfo.getDeviceId() + "-" + SystemClock.elapsedRealtime();
        Notification.Builder notificationBuilder = new Notification.Builder(context, context.getPackageName());
        if (!builder.build(notificationBuilder, tag)) {
            return false;
        }
        ((NotificationManager) service).notify(tag, NOTIFICATION_ID, notificationBuilder.build());
        NOTIFICATIONS.put(tag, deviceInfo.getDeviceId());
        return true;
    }

    public static void cancelNotificationByTag(Context context, String notificationTag) {
        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service instanceof NotificationManager) {
            ((NotificationManager) service).cancel(notificationTag, NOTIFICATION_ID);
        }
        NOTIFICATIONS.remove(notificationTag);
    }

    public static void cancelNotificationsByDeviceId(Context context, String deviceId) {
        for (Map.Entry<String, String> entry : NOTIFICATIONS.entrySet()) {
            if (TextUtils.equals(deviceId, entry.getValue())) {
                cancelNotificationByTag(context, entry.getKey());
            }
        }
    }

    private static DeviceExceptionInfo readExceptionInfo(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getServices() == null) {
            return null;
        }
        for (ServiceEntity service : entity.getServices()) {
            if (service != null && TextUtils.equals(EXCEPTION_SERVICE_ID, service.getServiceId())) {
                return parseDeviceException(JsonUtils.parseJsonObject(service.getData()));
            }
        }
        return null;
    }

    private static JSONObject getProfile(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        String profile = DeviceConfigApi.getDeviceProfile(productId);
        return TextUtils.isEmpty(profile) ? null : JsonUtils.parseJsonObject(profile);
    }

    private static DeviceExceptionAlert findAlert(JSONObject profile, String exceptionCode) {
        JSONArray alerts = profile == null ? null : JsonUtils.getJsonArray(profile, PROFILE_ALERTS, null);
        if (alerts == null) {
            return null;
        }
        for (int i = 0; i < alerts.size(); i++) {
            JSONObject alert = JsonUtils.getJsonObjectAt(alerts, i, null);
            if (alert != null && TextUtils.equals(exceptionCode, alert.getString("exceptionCode"))) {
                return DeviceExceptionAlert.of(alert.getString("title"), exceptionCode,
                    alert.getString("exceptionMessage"), alert.getString("alertType"), alert.getString("alarmLevel"));
            }
        }
        return null;
    }

    /**
     * The device that an exception is handled for.
     */
    public static class DeviceInfo {
        private final String deviceId;

        private final String deviceAddress;

        private final String productId;

        private DeviceInfo(String deviceId, String deviceAddress, String productId) {
            this.deviceId = deviceId;
            this.deviceAddress = deviceAddress;
            this.productId = productId;
        }

        /**
         * @return the device, null unless all three are given
         */
        public static DeviceInfo of(String deviceId, String deviceAddress, String productId) {
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceAddress) || TextUtils.isEmpty(productId)) {
                return null;
            }
            return new DeviceInfo(deviceId, deviceAddress, productId);
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public String getProductId() {
            return productId;
        }

        public boolean isSame(DeviceInfo other) {
            return other != null && Objects.equals(deviceId, other.deviceId)
                && Objects.equals(deviceAddress, other.deviceAddress) && Objects.equals(productId, other.productId);
        }

        @Override
        public String toString() {
            return "DeviceInfo{deviceId=" + CommonLibUtil.fuzzyData(deviceId) + ", deviceAddress="
                + CommonLibUtil.fuzzyData(deviceAddress) + ", productId=" + productId + '}';
        }
    }
}
