/*
 * Posts a high-importance system notification for a scene run. The JSON path uses scenarioId as
 * message id, builds the body with Tts.buildTTSContent, and takes the service's smart-scenes
 * string as title, or a fixed fallback when the service is null. notifyUserHigh turns the message
 * id into a notification id with NotificationUtil.generateNotifyId, and notifyUser registers a
 * channel named after that id and posts through NotificationManager using the context from
 * AppContext.
 */
package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.huawei.hiscenario.backend.R;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.Objects;

import com.google.gson.JsonObject;
import androidx.annotation.Nullable;
import unnamed.StringFormatter;

final class UserCenter {
    private UserCenter() {}

    private static void fire(Service mService, JsonObject extension) {
        FastLogger.info("UserCenter fire");
        String scenarioIds = SafeGson.getString(extension, "scenarioId").orElse("");
        String scene = SafeGson.getString(extension, "scenarioName").orElse("");
        String text = Tts.buildTTSContent(extension, scene, "vehicleNotificationDisplayExec");
        // The whole scenarioId string, commas included, is the message id, so the same set of ids
        // always maps to the same notification id and a new post replaces the old one.
        notifyUserHigh(OptionalX.ofNullable(mService).map(new SceneTitleFunction(0)).orElse("智慧场景"), text, scenarioIds);
    }

    public static void sendMsg(Service mService, JsonObject extension) {
        FastLogger.info("start UserCenter");
        fire(mService, extension);
    }

    private static void fire(String name) {
        FastLogger.info("fire UserCenter");
    }

    public static void sendMsg(String name) {
        FastLogger.info("start UserCenter");
        fire(name);
    }

    /**
     * Needs a non-null service; the JSON path guards this through OptionalX before calling it.
     */
    public static String getSceneTitle(Service mService) {
        return mService.getString(R.string.hiscene_smart_scenes);
    }

    @Nullable
    private static NotificationManager createChannel(String channelId, String channelName, int importance) {
        if (Objects.isNull(AppContext.getContext())) {
            FastLogger.error("Context is null");
            return null;
        }
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                                                                                  .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        return notificationManager;
    }

    private static void notifyUser(String title, String text, int priority, int notifyId) {
        FastLogger.info("notifyUser by systemInfo");
        // Each notify id gets its own channel, so one channel is registered per distinct message
        // id.
        String channelId = "hiScenarioCar" + notifyId;
        NotificationManager notificationManager = createChannel(channelId,
            StringFormatter.format("hiScenarioCarNotification", notifyId),
            priority);
        if (Objects.isNull(notificationManager)) {
            FastLogger.error("notifyUser failed cause notificationManager is null");
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with an identical intent makes every call reuse the same PendingIntent,
        // updated in place by FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getService(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // autoCancel removes the notification once tapped; the high priority mirrors the high
        // channel importance for platforms that read priority instead.
        notificationManager.notify(notifyId,
            new Notification.Builder(AppContext.getContext(), channelId).setSmallIcon(com.huawei.hiscenario.common.R.drawable.notification_icon_background)
                                                                        .setWhen(System.currentTimeMillis())
                                                                        .setContentIntent(pendingIntent)
                                                                        .setContentTitle(title)
                                                                        .setContentText(text)
                                                                        .setCategory(Notification.CATEGORY_CAR_EMERGENCY)
                                                                        .setAutoCancel(true)
                                                                        .setPriority(Notification.PRIORITY_HIGH)
                                                                        .build());
    }

    private static void notifyUserHigh(String title, String text, String msgId) {
        // An empty msgId yields notify id 0 and channel hiScenarioCar0, shared by every such
        // message.
        notifyUser(title, text, NotificationManager.IMPORTANCE_HIGH, NotificationUtil.generateNotifyId(msgId));
    }
}
