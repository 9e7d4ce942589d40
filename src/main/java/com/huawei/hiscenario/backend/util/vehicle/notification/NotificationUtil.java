/*
 * Routes a notification message to the TTS, card or user-center sender on a background task,
 * chosen by a Channel constant. The JSON variant rejects a null service or extension, then asks
 * canGo, a throttle that keeps the last message id, the next allowed time and an interval as one
 * JSON string under DB_KEY in DataStore. storeNotificationInfo writes the interval from an intent
 * into that same record, so canGo reads what it stored, and also saves three vehicle settings
 * under their own keys. The name-only variant is never throttled.
 */
package com.huawei.hiscenario.backend.util.vehicle.notification;

import android.app.Service;
import android.text.TextUtils;

import com.huawei.hiscenario.common.executor.AsyncTask;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.common.util.SafeNumber;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.LocalDateTime;
import java.util.Objects;

import unnamed.DefaultJsonSupplier;
import com.google.gson.JsonObject;

public final class NotificationUtil {
    /**
     * DataStore key of the JSON record shared by canGo and storeNotificationInfo, holding msgId,
     * nextTime and ttsInterval.
     */
    private static final String DB_KEY = "NotificationUtil";

    /**
     * Interval in seconds used when no ttsInterval is stored, and the offset that makes a missing
     * nextTime already past.
     */
    private static final long TTS_INTERVAL_SECOND_DEFAULT = 3;

    private NotificationUtil() {}

    public static void sendMsg(Service mService, JsonObject extension, @Channel int type, String msgId) {
        if (Objects.isNull(mService) || Objects.isNull(extension)) {
            FastLogger.error("sendMsg error cause extension or context is empty");
            return;
        }
        // The throttle runs on the caller's thread before scheduling, so a rejected message never
        // reaches fire.
        if (!canGo(msgId)) {
            FastLogger.error("can not go sendMsg");
            return;
        }
        // Sending happens on AsyncTask, so this method returns before the message is delivered.
        AsyncTask.execute(() -> fire(mService, extension, type));
    }

    private static void fire(Service mService, JsonObject extension, @Channel int type) {
        FastLogger.info("FIRE THE HOLE!");
        switch (type) {
            case Channel.TTS:
                Tts.sendMsg(mService, extension);
                break;
            case Channel.CARD:
                CardNotify.sendMsg(mService, extension);
                break;
            case Channel.USER_CENTER:
                UserCenter.sendMsg(mService, extension);
                break;
            case Channel.SILENT:
            // Any unknown channel value falls through with SILENT and is only logged.
            default:
                FastLogger.info("keep silent");
                break;
        }
    }

    public static void sendMsg(String name, @Channel int type) {
        if (TextUtils.isEmpty(name)) {
            FastLogger.warn("msg is empty");
            return;
        }
        AsyncTask.execute(() -> fire(name, type));
    }

    private static void fire(String name, @Channel int type) {
        switch (type) {
            case Channel.TTS:
                Tts.sendMsg(name);
                break;
            case Channel.CARD:
                CardNotify.sendMsg(name);
                break;
            case Channel.USER_CENTER:
                UserCenter.sendMsg(name);
                break;
            case Channel.SILENT:
            default:
                FastLogger.info("keep silent");
                break;
        }
    }

    /**
     * Returns true for an empty id, for the same id as the one stored last (repeats pass without
     * moving nextTime), or when now is after nextTime; only that last case stores the new id and
     * sets nextTime to now plus ttsInterval seconds. Example: ttsInterval 5, a new id at 10:00:00
     * sets nextTime 10:00:05, so a different id at 10:00:03 returns false.
     */
    private static boolean canGo(String msgId) {
        FastLogger.info("enter canGO");
        if (TextUtils.isEmpty(msgId)) {
            return true;
        }
        JsonObject all = SafeGson.fromJson(DataStore.getInstance().getString(DB_KEY), JsonObject.class)
                                     .orElseGet(new DefaultJsonSupplier(0));
        String lastId = SafeGson.getString(all, "msgId").orElse("");
        if (TextUtils.equals(msgId, lastId)) {
            FastLogger.info("go cause msgIds are same");
            return true;
        }
        String nextTime = SafeGson.getString(all, "nextTime").orElse("");
        // A missing nextTime becomes now minus three seconds, so the first message passes the
        // isAfter check below.
        nextTime = TextUtils.isEmpty(nextTime) ? LocalDateTime.now().minusSeconds(TTS_INTERVAL_SECOND_DEFAULT).toString() : nextTime;
        // LocalDateTime.parse expects the ISO text written by toString here or in
        // storeNotificationInfo.
        if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextTime))) {
            all.addProperty("msgId", msgId);
            long valInterval = SafeGson.getLong(all, "ttsInterval").orElse(TTS_INTERVAL_SECOND_DEFAULT);
            all.addProperty("nextTime", LocalDateTime.now().plusSeconds(valInterval).toString());
            DataStore.getInstance().putString(DB_KEY, SafeGson.toJson(all).orElse(""));
            FastLogger.info("go cause time is reached , ttsInterval: {}", valInterval);
            return true;
        }
        FastLogger.error("can go false, cause time is not reached");
        return false;
    }

    /**
     * Generate the notification id for a message id
     *
     * @return notification id, 0 for an empty message id
     */
    public static int generateNotifyId(String msgId) {
        // The id comes from String.hashCode of msgId plus a fixed suffix, so the same msgId always
        // maps to the same id and a new post replaces the earlier notification; the result can be
        // any int, including negative.
        if (TextUtils.isEmpty(msgId)) {
            return 0;
        }
        return (msgId + "_ongoingNotify").hashCode();
    }

    public static void storeNotificationInfo(SafeIntent intent) {
        FastLogger.info("storeNotificationInfo ttsInterval");
        JsonObject all = SafeGson.fromJson(DataStore.getInstance().getString(DB_KEY), JsonObject.class)
                                     .orElseGet(new DefaultJsonSupplier(0));
        // An existing nextTime is kept; without one, now is stored, so the next different message
        // passes canGo once time moves past it.
        String nextTime = SafeGson.getString(all, "nextTime").orElse(LocalDateTime.now().toString());
        FastLogger.info("storeNotificationInfo ttsInterval :{}", intent.getStringExtra("ttsInterval"));
        // The extra is read as milliseconds and stored as whole seconds by integer division:
        // "4500" becomes 4, and the default 3000 gives 3.
        all.addProperty("ttsInterval", SafeNumber.parseLong(intent.getStringExtra("ttsInterval"), 3000L) / 1000);
        all.addProperty("nextTime", nextTime);
        DataStore.getInstance().putString(DB_KEY, SafeGson.toJson(all).orElse(""));

        String vehicleNotificationMergeIntervalTime = intent.getStringExtra("vehicleNotificationMergeIntervalTime");
        String vehicleNotificationBeforeIntervalTime = intent.getStringExtra("vehicleNotificationBeforeIntervalTime");
        String vehicleNotificationIconUrl = intent.getStringExtra("vehicleNotificationIconUrl");
        // These three settings are stored as raw strings under their own keys, outside the JSON
        // record.
        DataStore.getInstance().putString("vehicleNotificationMergeIntervalTime", vehicleNotificationMergeIntervalTime);
        DataStore.getInstance().putString("vehicleNotificationBeforeIntervalTime", vehicleNotificationBeforeIntervalTime);
        DataStore.getInstance().putString("vehicleNotificationIconUrl", vehicleNotificationIconUrl);
        FastLogger.info("VehicleExecuteStatus vehicleNotificationMergeIntervalTime {} ,  vehicleNotificationBeforeIntervalTime {} ",
            vehicleNotificationMergeIntervalTime,
            vehicleNotificationBeforeIntervalTime);
        FastLogger.info("VehicleExecuteStatus vehicleNotificationIconUrl is empty: " + TextUtils.isEmpty(vehicleNotificationIconUrl));
    }

    /**
     * Source retention only: the annotation marks int parameters that take these constants and is
     * gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
        int SILENT = 0;
        /** tts broadcast */
        int TTS = 1;
        int CARD = 2;
        /** call NotificationManager infra */
        int USER_CENTER = 3;
    }
}
