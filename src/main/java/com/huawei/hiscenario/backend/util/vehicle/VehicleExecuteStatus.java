/*
 * Routes incoming intents by action to handlers for vehicle scene execution: confirmations before
 * a run, execution status after a run, TTS interval info and DTE event registration. Each accepted
 * confirmation is parsed into a ConfirmExecuteCacheData record and batched in DataStore under
 * DELAY_SCENARIO_IDS and DELAY_CACHE_DATAS. The first confirmation of a batch schedules one
 * delayed task on a background handler that is started on first use; later confirmations are only
 * appended to the batch. When the task runs, it takes and clears the batch, records the display
 * time and donates one merged event through CAClient. A status intent produces a notification
 * through NotificationUtil only after a successful run whose notification config carries a name.
 */
package com.huawei.hiscenario.backend.util.vehicle;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.util.vehicle.ca.CAClient;
import com.huawei.hiscenario.backend.util.vehicle.dte.RegisterDteEvent;
import com.huawei.hiscenario.backend.util.vehicle.notification.NotificationUtil;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.jdk8.OptionalX;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Objects;
import java.util.UUID;

import com.google.gson.JsonObject;

public final class VehicleExecuteStatus {
    /**
     * Intent extra read after a successful run; the value 0 stops the notification, and a missing
     * extra reads as -1, which lets it through.
     */
    private static final String SCENE_EXECUTE_TYPE_KEY = "reason";

    /**
     * Key of the notification container inside the scene extension JSON; parseExtension looks
     * under it for the sub-object named by one of the two keys below.
     */
    private static final String VEHICLE_NOTIFICATION = "vehicleNotification";

    private static final String VEHICLE_NOTIFICATION_BEFORE_EXEC = "vehicleNotificationBeforeExec";

    private static final String VEHICLE_NOTIFICATION_AFT_EXEC = "vehicleNotificationAftExec";

    /**
     * DataStore key holding, as a decimal millisecond string, the time the last batched donation
     * ran; the delayed task writes it and dealConfirmBeforeExecute compares it with the before
     * interval.
     */
    public static final String VEHICLE_NOTIFICATION_LAST_DISPLAY_TIME =
        "vehicleNotificationLastDisplayTime";

    public static final String VEHICLE_NOTIFICATION_ICON_URL = "vehicleNotificationIconUrl";

    /**
     * DataStore key for the delay, in milliseconds, used when no recent donation forces a longer
     * wait; 1000 is used when it is unset or empty.
     */
    public static final String VEHICLE_NOTIFICATION_MERGE_INTERVAL_TIME =
        "vehicleNotificationMergeIntervalTime";

    /**
     * DataStore key for the minimum gap, in milliseconds, after the last display time before the
     * next donation; 5000 is used when it is unset or empty.
     */
    public static final String VEHICLE_NOTIFICATION_BEFORE_INTERVAL_TIME =
        "vehicleNotificationBeforeIntervalTime";

    private static final String VEHICLE_NOTIFICATION_NAME = "vehicleNotificationName";

    /**
     * Marker searched for anywhere in the serialized confirmation notification; a confirmation
     * without it is dropped.
     */
    private static final String L3_EVENT_WITHOUT_FEEDBACK = "L3EventWithoutFeedback";

    public static final String DELAY_SCENARIO_IDS = "delayScenarioIds";

    /**
     * DataStore key for the pending batch's serialized records; an empty value is what tells
     * dealConfirmBeforeExecute that no batch is pending.
     */
    public static final String DELAY_CACHE_DATAS = "cacheDatas";

    /**
     * Notification name that selects channel 3 instead of channel 2 in dealNotifyUserAfterExecute.
     */
    private static final String NOTIFICATION_HUBS = "NotificationHubs";

    private static final String TTS_INTERVAL = "ttsInterval";

    private static final String REGISTER_DTE_EVENT = "RegisterDteEvent";

    /**
     * Background handler for delayed donations, created inside the synchronized
     * dealConfirmBeforeExecute, so at most one HandlerThread is started; volatile so the new value
     * is visible to other threads.
     */
    private static volatile Handler sHandler;

    private static String scenarioIds;

    private VehicleExecuteStatus() {
    }

    /**
     * Returns the "event" object of the given node, or null if it has none.
     */
    public static JsonObject extractEvent(JsonObject jsonObject) {
        return SafeGson.getJsonObject(jsonObject, "event").orElse(null);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Holds the class lock, which the delayed task in donateEventDelay also takes, so adding to
     * the batch and draining it never interleave. Only confirmType 2 is accepted; a missing extra
     * reads as 1 and is rejected.
     */
    private static synchronized void dealConfirmBeforeExecute(Service service, SafeIntent intent) {
        FastLogger.info("dealConfirmBeforeExecute start");
        int confirmType = intent.getIntExtra("confirmType", 1);
        if (confirmType != 2) {
            FastLogger.error("dealConfirmBeforeExecute invalid confirmType {}", confirmType);
            return;
        }

        ConfirmExecuteCacheData confirmData = parsesIntent(intent);

        JsonObject jsonObjectNotify = parseExtension(intent, VEHICLE_NOTIFICATION_BEFORE_EXEC);
        String extensionStr = SafeGson.toJson(jsonObjectNotify).orElse("");
        if(TextUtils.isEmpty(extensionStr)){
            FastLogger.error("dealConfirmBeforeExecute extensionStr from fgc is null");
            return;
        }

        // A plain substring test on the whole JSON text, so the marker counts whether it appears
        // as a key or inside any value.
        boolean isL3EventWithoutFeedback = extensionStr.contains(L3_EVENT_WITHOUT_FEEDBACK);
        if (!isL3EventWithoutFeedback) {
            FastLogger.error("dealConfirmBeforeExecute isL3EventWithoutFeedback is false");
            return;
        }
        // Each accepted confirmation overwrites this entry, including one that is only appended to
        // an existing batch.
        DataStore.getInstance().putString("L1_EVENT_INFO", extensionStr);

        CAClient.registerFence(service);
        // The handler must exist before donateEventDelay posts to it, which is why it is created
        // before either path below can schedule.
        if (sHandler == null) {
            HandlerThread handlerThread = new HandlerThread("VehicleExecuteStatus");
            handlerThread.start();
            sHandler = new Handler(handlerThread.getLooper());
        }
        String mergeIntervalTime =
            DataStore.getInstance().getString(VEHICLE_NOTIFICATION_MERGE_INTERVAL_TIME);
        String beforeIntervalTime =
            DataStore.getInstance().getString(VEHICLE_NOTIFICATION_BEFORE_INTERVAL_TIME);

        // Stored intervals are parsed as milliseconds; stored text that is not numeric makes
        // Long.parseLong throw NumberFormatException and ends the call before anything is batched.
        long mergeIntervalTimeLong =
            TextUtils.isEmpty(mergeIntervalTime) ? 1000 : Long.parseLong(mergeIntervalTime);

        long beforeIntervalTimeLong =
            TextUtils.isEmpty(beforeIntervalTime) ? 5000 : Long.parseLong(beforeIntervalTime);

        // Confirmations arriving while a donation is pending are appended to it, separated by "!@#"
        String delayScenarioIds = DataStore.getInstance().getString(DELAY_SCENARIO_IDS);
        String confirmScenarioId = SafeGson.getString(jsonObjectNotify, "scenarioId").orElse("");
        // An empty cache means no task is pending, so this confirmation starts a batch and goes on
        // to schedule a task. Otherwise it is appended and returns, because the task already
        // scheduled will drain it. Example: scenarios "a" then "b" within the window leave
        // DELAY_SCENARIO_IDS as "a,b".
        if (TextUtils.isEmpty(DataStore.getInstance().getString(DELAY_CACHE_DATAS))) {
            DataStore.getInstance().putString(DELAY_SCENARIO_IDS, confirmScenarioId);
            DataStore.getInstance().putString(DELAY_CACHE_DATAS, GsonUtils.toJson(confirmData));
        } else {
            DataStore.getInstance().putString(DELAY_SCENARIO_IDS, delayScenarioIds + ","
                + confirmScenarioId);
            DataStore.getInstance().putString(DELAY_CACHE_DATAS,
                DataStore.getInstance().getString(DELAY_CACHE_DATAS)
                    + "!@#"
                    + GsonUtils.toJson(confirmData));
            return;
        }

        String vehicleNotificationLastDisplayTimeStr =
            DataStore.getInstance().getString(VEHICLE_NOTIFICATION_LAST_DISPLAY_TIME);
        // Example: last display at T with a before interval of 5000; a confirmation at T+2000 is
        // delayed (T+5000)-(T+2000)=3000 ms, while one at T+6000 fails this test and uses the
        // merge interval, 1000 by default.
        if (!TextUtils.isEmpty(vehicleNotificationLastDisplayTimeStr) && System.currentTimeMillis()
            <= Long.parseLong(vehicleNotificationLastDisplayTimeStr) + beforeIntervalTimeLong) {
            long delay = (Long.parseLong(vehicleNotificationLastDisplayTimeStr) + beforeIntervalTimeLong)
                - System.currentTimeMillis();
            donateEventDelay(service, jsonObjectNotify, delay);
            return;
        }
        donateEventDelay(service, jsonObjectNotify, mergeIntervalTimeLong);
    }

    /**
     * Relies on sHandler having been created by dealConfirmBeforeExecute. The task keeps the
     * notification object of the confirmation that started the batch; later confirmations add only
     * their scenario ids and cache records.
     */
    private static void donateEventDelay(Service service, JsonObject jsonObjectNotify, long delay) {
        sHandler.postDelayed(() -> {
            String accumulatedScenarioIds;
            String cacheDatasStr;
            // Reading and clearing under the same lock as dealConfirmBeforeExecute means a
            // concurrent confirmation either lands in this batch or finds the cache empty and
            // schedules its own task. Recording the time here makes the next batch wait at least
            // the before interval, counted from this donation.
            synchronized (VehicleExecuteStatus.class) {
                accumulatedScenarioIds = DataStore.getInstance().getString(DELAY_SCENARIO_IDS);
                cacheDatasStr = DataStore.getInstance().getString(DELAY_CACHE_DATAS);

                DataStore.getInstance().putString(DELAY_SCENARIO_IDS, "");
                DataStore.getInstance().putString(DELAY_CACHE_DATAS, "");
                DataStore.getInstance()
                    .putString(VEHICLE_NOTIFICATION_LAST_DISPLAY_TIME,
                        String.valueOf(System.currentTimeMillis()));
            }

            // Replaces the starting confirmation's own scenarioId with the comma-joined ids of the
            // whole batch.
            jsonObjectNotify.addProperty("scenarioId", accumulatedScenarioIds);
            CAClient.donateEvent(service, jsonObjectNotify, cacheDatasStr, null);
        }, delay);
        FastLogger.info("dealConfirmBeforeExecute after : " + delay);
    }

    /**
     * Sends a notification only when the post-execution config has a non-empty name and
     * executeResult is 0 or -11 with a reason other than 0. A result of 1, or any other value
     * including the default -1 for a missing extra, returns after logging.
     */
    private static void dealNotifyUserAfterExecute(Service service, SafeIntent intent) {
        FastLogger.info("fgc execute status: {}", "com.huawei.fgc.action.execute_state");

        JsonObject jsonObjectNotify = parseExtension(intent, VEHICLE_NOTIFICATION_AFT_EXEC);

        OptionalX<String> vehicleNotificationsName =
            SafeGson.getString(jsonObjectNotify, VEHICLE_NOTIFICATION_NAME)
                .filter(VehicleExecuteStatus::isNotEmpty);
        boolean notificationAfterExecSwitch = vehicleNotificationsName.isPresent();
        if (!notificationAfterExecSwitch) {
            FastLogger.info("no need dealNotifyUserAfterExecute cause notificationAfterExecSwitch is {}",
                notificationAfterExecSwitch);
            return;
        }
        int executeResult = intent.getIntExtra("executeResult", -1);
        if (0 == executeResult || -11 == executeResult) {
            FastLogger.info("car scene execute successful");
            int SCENE_EXECUTE_STATUS = intent.getIntExtra(SCENE_EXECUTE_TYPE_KEY, -1);
            FastLogger.info("scene execute type status {} : ", SCENE_EXECUTE_STATUS);
            if (SCENE_EXECUTE_STATUS == 0) {
                return;
            }
        } else if (1 == executeResult) {
            FastLogger.info("car scene executing ");
            return;
        } else {
            FastLogger.error("car scene execute failed reason is {}", executeResult);
            return;
        }

        // A fresh random id for every message sent.
        String msgId = UUID.randomUUID().toString();

        String vehicleNameStr = SafeGson.getString(jsonObjectNotify, VEHICLE_NOTIFICATION_NAME).orElse("");
        // Example: a name of "NotificationHubs" gives channel 3; any other non-empty name gives 2.
        int channel = NOTIFICATION_HUBS.equals(vehicleNameStr) ? 3 : 2;
        NotificationUtil.sendMsg(service, jsonObjectNotify, channel, msgId);
    }

    /**
     * Actions are compared with Objects.equals, so an intent with a null action falls through to
     * the logging branch without error.
     */
    public static void handle(Service service, SafeIntent intent, Intent originalIntent) {
        String action = intent.getAction();
        FastLogger.info("enter VehicleExecuteStatus handle {} ", action);
        printParams(intent);

        if (Objects.equals(action, "com.huawei.fgc.action.execute_confirm")) {
            dealConfirmBeforeExecute(service, intent);
        } else if (Objects.equals(action, "com.huawei.fgc.action.execute_state")) {
            dealNotifyUserAfterExecute(service, intent);
        } else if (Objects.equals(action, TTS_INTERVAL)) {
            NotificationUtil.storeNotificationInfo(intent);
        } else if (Objects.equals(action, REGISTER_DTE_EVENT)) {
            RegisterDteEvent.registerDteEvent(service, intent, originalIntent);
        } else {
            FastLogger.info("fgc other ongoing {}", action);
        }
    }

    private static void printParams(SafeIntent intent) {
    }

    private static void logParam(Bundle bundle, String key) {
        FastLogger.info("key {}", key);
        FastLogger.info("val {}", bundle.get(key));
    }

    /**
     * Finds the scene JSON in this order: the "extension" extra; otherwise the "event" object
     * inside the "asyncParams" extra; if that is absent, the "event" extra; then the "extension"
     * object of that event. It then returns the notificationType sub-object of
     * vehicleNotification, with the scene's scenarioId and scenarioName added.
     */
    private static JsonObject parseExtension(SafeIntent intent, String notificationType) {
        FastLogger.info("extensionStr from fgc va");
        String extensionStr = intent.getStringExtra("extension");
        JsonObject scene;
        JsonObject notification;

        if (isNotEmpty(extensionStr)) {
            FastLogger.info("car scene parseExtension from KEY_EXTENSION");
            scene = SafeGson.fromJson(extensionStr, JsonObject.class).orElseGet(JsonObject::new);
        } else {
            FastLogger.info("car scene parseExtension from KEY_ASYNC_PARMAS");
            String asyncParams = intent.getStringExtra("asyncParams");
            OptionalX<JsonObject> event =
                SafeGson.fromJson(asyncParams, JsonObject.class).map(VehicleExecuteStatus::extractEvent);
            // The lambda runs only when asyncParams is missing, unparseable or has no "event"
            // object.
            scene = SafeGson.getJsonObject(event.orElseGet(() -> {
                FastLogger.info("car scene parseExtension from KEY_EVENT");
                String eventStr = intent.getStringExtra("event");
                return SafeGson.fromJson(eventStr, JsonObject.class).orElseGet(JsonObject::new);
            }), "extension").orElseGet(JsonObject::new);
        }

        String scenarioId = SafeGson.getString(scene, "scenarioId").orElse("");
        String scenarioName = SafeGson.getString(scene, "scenarioName").orElse("");

        JsonObject coreNotification =
            SafeGson.getJsonObject(scene, VEHICLE_NOTIFICATION).orElseGet(JsonObject::new);

        // The result is never null: when the sub-object is missing, a new empty one is used, and
        // callers then see only scenarioId and scenarioName, each "" if the scene lacked it.
        notification = SafeGson.getJsonObject(coreNotification, notificationType).orElseGet(JsonObject::new);

        notification.addProperty("scenarioId", scenarioId);
        notification.addProperty("scenarioName", scenarioName);
        return notification;
    }

    /**
     * Builds the record cached for one confirmation from the intent extras, taking scenarioId and
     * virtualAppId from the parsed "event" extra.
     */
    private static ConfirmExecuteCacheData parsesIntent(SafeIntent intent) {
        ConfirmExecuteCacheData orderCacheEntity = new ConfirmExecuteCacheData();

        String asyncParams = intent.getStringExtra("asyncParams");
        String conditionId = intent.getStringExtra("conditionId");
        String traceId = intent.getStringExtra("traceId");
        int confirmType = intent.getIntExtra("confirmType", 1);
        long timeout = intent.getLongExtra("timeout", 0);
        String event = intent.getStringExtra("event");

        // When the event extra cannot be parsed or gives null, the record returns with no field
        // set: strings null, timeout 0 and confirmType 0, not the extra's default of 1.
        JsonObject jsonObjectEvent = null;
        try {
            jsonObjectEvent = GsonUtils.fromJson(event, JsonObject.class);
        } catch (GsonUtilException e) {
            FastLogger.error("VehicleExecuteStatus parses event error!");
        }
        if (jsonObjectEvent == null) {
            FastLogger.error("VehicleExecuteStatus parsesIntent event is null!");
            return orderCacheEntity;
        }
        String vaId = SafeGson.getString(jsonObjectEvent, "virtualAppId").orElse(null);
        String scenarioId = SafeGson.getString(jsonObjectEvent, "scenarioId").orElse(null);

        orderCacheEntity.setScenarioId(scenarioId);
        orderCacheEntity.setVaId(vaId);
        orderCacheEntity.setTimeout(timeout);
        orderCacheEntity.setConditionId(conditionId);
        orderCacheEntity.setTraceId(traceId);
        orderCacheEntity.setConfirmType(confirmType);
        orderCacheEntity.setEvent(event);
        orderCacheEntity.setAsyncParams(asyncParams);

        return orderCacheEntity;
    }

    /**
     * One confirmation's data, serialized with GsonUtils and joined into DELAY_CACHE_DATAS until
     * the delayed donation takes it.
     */
    public static class ConfirmExecuteCacheData {
        private String scenarioId;

        private String vaId;

        private String traceId;

        private String conditionId;

        private long timeout;

        private int confirmType;

        private String event;

        private String asyncParams;

        public String getScenarioId() {
            return this.scenarioId;
        }

        public String getVaId() {
            return this.vaId;
        }

        public String getTraceId() {
            return this.traceId;
        }

        public String getConditionId() {
            return this.conditionId;
        }

        public long getTimeout() {
            return this.timeout;
        }

        public int getConfirmType() {
            return this.confirmType;
        }

        public String getEvent() {
            return this.event;
        }

        public String getAsyncParams() {
            return this.asyncParams;
        }

        public void setScenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
        }

        public void setVaId(String vaId) {
            this.vaId = vaId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setConditionId(String conditionId) {
            this.conditionId = conditionId;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public void setConfirmType(int confirmType) {
            this.confirmType = confirmType;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setAsyncParams(String asyncParams) {
            this.asyncParams = asyncParams;
        }

        /**
         * Compares all eight fields; two null strings are equal, and the canEqual check on the
         * other object keeps the comparison symmetric when a subclass overrides canEqual.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ConfirmExecuteCacheData)) {
                return false;
            }
            ConfirmExecuteCacheData other = (ConfirmExecuteCacheData) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object thisScenarioId = this.getScenarioId();
                Object otherScenarioId = other.getScenarioId();
                if (thisScenarioId == null) {
                    if (otherScenarioId != null) {
                        return false;
                    }
                } else if (!thisScenarioId.equals(otherScenarioId)) {
                    return false;
                }

                Object thisVaId = this.getVaId();
                Object otherVaId = other.getVaId();
                if (thisVaId == null) {
                    if (otherVaId != null) {
                        return false;
                    }
                } else if (!thisVaId.equals(otherVaId)) {
                    return false;
                }

                Object thisTraceId = this.getTraceId();
                Object otherTraceId = other.getTraceId();
                if (thisTraceId == null) {
                    if (otherTraceId != null) {
                        return false;
                    }
                } else if (!thisTraceId.equals(otherTraceId)) {
                    return false;
                }

                Object thisConditionId = this.getConditionId();
                Object otherConditionId = other.getConditionId();
                if (thisConditionId == null) {
                    if (otherConditionId != null) {
                        return false;
                    }
                } else if (!thisConditionId.equals(otherConditionId)) {
                    return false;
                }

                if (this.getTimeout() != other.getTimeout()) {
                    return false;
                } else if (this.getConfirmType() != other.getConfirmType()) {
                    return false;
                } else {
                    Object thisEvent = this.getEvent();
                    Object otherEvent = other.getEvent();
                    if (thisEvent == null) {
                        if (otherEvent != null) {
                            return false;
                        }
                    } else if (!thisEvent.equals(otherEvent)) {
                        return false;
                    }

                    Object thisAsyncParams = this.getAsyncParams();
                    Object otherAsyncParams = other.getAsyncParams();
                    if (thisAsyncParams == null) {
                        if (otherAsyncParams != null) {
                            return false;
                        }
                    } else if (!thisAsyncParams.equals(otherAsyncParams)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * Subclasses that add state can override this to refuse equality with plain instances.
         */
        public boolean canEqual(Object other) {
            return other instanceof ConfirmExecuteCacheData;
        }

        /**
         * Matches equals over the same eight fields, multiplying by 59 at each step and using 43
         * for a null field. The long timeout is folded by XOR of its halves: 2^32+5 gives 1 XOR
         * (2^32+5) = 2^32+4, which the int cast turns into 4.
         */
        @Override
        public int hashCode() {
            int result = 1;

            Object tempScenarioId = this.getScenarioId();
            result = result * 59 + (tempScenarioId == null ? 43 : tempScenarioId.hashCode());

            Object tempVaId = this.getVaId();
            result = result * 59 + (tempVaId == null ? 43 : tempVaId.hashCode());

            Object tempTraceId = this.getTraceId();
            result = result * 59 + (tempTraceId == null ? 43 : tempTraceId.hashCode());

            Object tempConditionId = this.getConditionId();
            result = result * 59 + (tempConditionId == null ? 43 : tempConditionId.hashCode());

            long timeout = this.getTimeout();
            result = result * 59 + (int) (timeout >>> 32 ^ timeout);

            result = result * 59 + this.getConfirmType();

            Object tempEvent = this.getEvent();
            result = result * 59 + (tempEvent == null ? 43 : tempEvent.hashCode());

            Object tempAsyncParams = this.getAsyncParams();
            result = result * 59 + (tempAsyncParams == null ? 43 : tempAsyncParams.hashCode());

            return result;
        }

        /**
         * Includes the full event and asyncParams strings, so the output grows with their JSON
         * size.
         */
        @Override
        public String toString() {
            return "VehicleExecuteStatus.ConfirmExecuteCacheData(scenarioId="
                + this.getScenarioId()
                + ", vaId="
                + this.getVaId()
                + ", traceId="
                + this.getTraceId()
                + ", conditionId="
                + this.getConditionId()
                + ", timeout="
                + this.getTimeout()
                + ", confirmType="
                + this.getConfirmType()
                + ", event="
                + this.getEvent()
                + ", asyncParams="
                + this.getAsyncParams()
                + ")";
        }
    }
}
