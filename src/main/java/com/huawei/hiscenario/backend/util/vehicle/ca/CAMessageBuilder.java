/*
 * Turns a scenario JSON object into an EventMessage for the awareness channel: a device header
 * plus an envelope of version 2.1 holding exactly one event item. The item carries a header name,
 * spoken and displayed text, two flags, confirm/deny synonyms, call parameters, card parameters
 * and common timing info, each built by a private helper as its own JSONObject. Missing scenario
 * fields default to an empty string, an empty array or false rather than failing. Card building
 * reads app resources, the DataStore icon URL and the dark mode state, so AppContext must be set
 * up before buildMessage runs.
 */
package com.huawei.hiscenario.backend.util.vehicle.ca;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hiscenario.backend.R;
import com.huawei.hiscenario.backend.util.vehicle.notification.Tts;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.common.util.DarkModeUtils;
import com.huawei.hiscenario.common.util.DeviceInfoUtils;

import java.util.Collections;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceHeader;
import unnamed.EventEnvelope;
import unnamed.EventMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import androidx.annotation.NonNull;
import unnamed.CountedItem;

/**
 * CAMessageBuilder
 *
 */
public final class CAMessageBuilder {
    private CAMessageBuilder() {
    }

    /**
     * get Head Name
     *
     * @param scenario scenario
     * @param duoLoNotificationName duoLoNotificationName
     * @return HeadName
     */
    private static String buildCaHeadName(JsonObject scenario, String duoLoNotificationName){
        // An explicit notification name wins; TextUtils.isEmpty is true for both null and "", and
        // either one falls back to the scenario's vehicleNotificationName, and then to "".
        String HeadName = duoLoNotificationName;

        if (TextUtils.isEmpty(duoLoNotificationName)){
            HeadName = SafeGson.getString(scenario, "vehicleNotificationName").orElse("");
        }

        FastLogger.info("buildCaHeadName {}", HeadName);
        return  HeadName;
    }

    private static JSONObject buildCallParams(String scenarioId, String scenarioName, String cacheData) throws JSONException {
        JSONObject callParams = new JSONObject();
        callParams.put("scenarioId", scenarioId);
        // The same id fills both scenarioId and skillId.
        callParams.put("skillId", scenarioId);
        callParams.put("extras", buildExtras(scenarioName, cacheData));
        return callParams;
    }

    private static JSONObject buildCardParams(JsonObject scenario) throws JSONException {
        String scenarioId = SafeGson.getString(scenario, "scenarioId").orElse("");

        String scenarioName = SafeGson.getString(scenario, "scenarioName").orElse("");
        JSONObject cardParams = new JSONObject();
        Resources resources = AppContext.getContext().getResources();
        cardParams.put("contentTitle", resources.getString(R.string.hiscene_smart_scenes));
        // Ids are comma-separated; for example "a,b,c" gives 3, which selects the plural text
        // formatted with the scenario name and the count 3. An empty id still splits into one
        // element, so it takes the single-scene branch.
        String[] scenarioIds = scenarioId.split(",");
        if (scenarioIds.length > 1) {
            cardParams.put("contentText", resources.getQuantityString(
                R.plurals.hiscenario_car_multi_scenes_display, scenarioIds.length, scenarioName, scenarioIds.length));
        } else {
            cardParams.put("contentText", scenarioName);
        }

        boolean needsFeedback;
        String scenarioString = SafeGson.toJson(scenario).orElse("");
        // The markers are searched in the whole serialized scenario, so they match anywhere in it,
        // as a key or as a value.
        if (scenarioString.contains("L3EventWithoutFeedback") || scenarioString.contains("L3EventWithFeedback")) {
            needsFeedback = true;
        } else {
            needsFeedback = false;
        }

        // Starts as "" and is replaced only when no feedback marker was found, so feedback
        // scenarios always carry an empty description.
        cardParams.put("contentTextDesc", "");
        if (!needsFeedback) {
            cardParams.put("contentTextDesc", Tts.buildTTSContent(scenario, scenarioName,
                "vehicleNotificationDisplayExec"));
        }
        // Mixed Dark And Light Platform Interface Adaptation,true for dark mode resource path,else original resource path.
        String iconUrl = DataStore.getInstance().getString("vehicleNotificationIconUrl");
        // Only whether the URL is empty is logged, not the URL itself.
        FastLogger.info("buildCardParams vehicleNotificationIconUrl is empty: "
                + TextUtils.isEmpty(iconUrl));
        cardParams.put("noticeIcon", DarkModeUtils.isDarkMode() ? DarkModeUtils.transToLogoDark(iconUrl) : iconUrl);

        JsonArray confirms = SafeGson.getJsonArray(scenario, "vehicleNotificationConfirm")
                .orElseGet(JsonArray::new);
        // buttonText is set only when vehicleNotificationConfirm has at least two entries. The second entry's JSON text
        // loses its first and last characters, which strips the quotes of a JSON string, e.g.
        // "\"OK\"" becomes OK.
        if (confirms.size() > 1) {
            cardParams.put("buttonText", confirms.get(1).toString().substring(1, confirms.get(1).toString().length() - 1));
        }
        // The feedback flag also decides which deep link the card opens.
        cardParams.put("linkJumpOwners", buildLinkJumpOwners(scenarioId, needsFeedback));
        return cardParams;
    }

    @NonNull
    private static JSONObject buildConfirmInfo(JsonObject scenario) throws JSONException {
        JSONObject confirmInfo = new JSONObject();
        confirmInfo.put("synonyms", buildSynonyms(scenario));
        return confirmInfo;
    }

    private static JSONObject buildDeepLink(String scenarioId, boolean needsFeedback) throws JSONException {
        JSONObject deepLink = new JSONObject();
        // With several ids only the first is used; for example "a,b" links to scenario a.
        String[] scenarioIds = scenarioId.split(",");
        if (scenarioIds.length > 1) {
            scenarioId = scenarioIds[0];
        }
        // Feedback scenarios open the voice assistant with a fixed query text; all others open the
        // scene detail page for the chosen id.
        deepLink.put("url", needsFeedback ? "hw://vassistant/recognize?text=需要" :
                "hw://vassistantcar/hiscenario?action=myScenesDetail&from=voicekit" + "&scenarioId=" + scenarioId);
        deepLink.put("appName", "com.huawei.vassistantcar");
        deepLink.put("appPackage", "com.huawei.vassistantcar");
        deepLink.put("minVersion", 300306300);
        deepLink.put("minAndroidAPILevel", 0);
        return deepLink;
    }

    private static JSONObject buildExtras(String scenarioName, String cacheData) throws JSONException {
        JSONObject extras = new JSONObject();
        extras.put("scenarioName", scenarioName);
        extras.put("eventType", "exeDuolaSkill");
        // A null cacheData removes the key instead of storing a null value.
        extras.put("cacheData",cacheData);
        return extras;
    }

    private static JSONObject buildLinkJumpOwners(String scenarioId, boolean needsFeedback) throws JSONException {
        JSONObject linkJumpOwners = new JSONObject();
        linkJumpOwners.put("deepLink", buildDeepLink(scenarioId, needsFeedback));
        return linkJumpOwners;
    }

    /**
     * build Message
     *
     * @param scenario scenario
     * @param cacheData cacheData
     * @param duoLoNotificationName duoLoNotificationName
     * @return EventMessage
     * @throws JSONException json exception
     */
    public static EventMessage buildMessage(JsonObject scenario ,String cacheData,String duoLoNotificationName) throws JSONException {
        // Each call makes a fresh message id and fresh random ids, so two messages built from the
        // same scenario never share identifiers.
        FastLogger.iTag("Hiscenario_Backend", "enter buildMessage 4 CAMessageBuilder");
        String scenarioId = SafeGson.getString(scenario, "scenarioId").orElse("");
        String scenarioName = SafeGson.getString(scenario, "scenarioName").orElse("");
        // True only when the field is the string "1"; for example "1" gives true, while "true",
        // "0" or a missing field give false.
        boolean needsKitCard = SafeGson.getString(scenario, "vehicleNotificationNeedAbilityCard")
                .filter(CAMessageBuilder::isAffirmative)
                .isPresent();
        boolean needsConfirm = SafeGson.getBoolean(scenario, "vehicleNotificationNeedConfirm")
                .orElse(false);

        DeviceHeader deviceHeader = new DeviceHeader();
        deviceHeader.messageType = "SceneEventNotice";
        deviceHeader.messageId = DeviceHeader.newMessageId();
        deviceHeader.deviceModel = Build.MODEL;
        deviceHeader.deviceCategory = "builtinCar";
        deviceHeader.deviceType = DeviceInfoUtils.getDeviceType();
        deviceHeader.packageName = "com.huawei.hilink.framework";

        JSONObject eventCommonInfo = new JSONObject();
        eventCommonInfo.put("serviceId", UUID.randomUUID().toString());
        eventCommonInfo.put("instanceId", UUID.randomUUID().toString());
        // Short zone name without daylight saving, taken from the device's current default zone.
        eventCommonInfo.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        long currentDate = System.currentTimeMillis();
        // createTime and activeTime share one timestamp read once.
        eventCommonInfo.put("createTime", currentDate);
        eventCommonInfo.put("activeTime", currentDate);
        eventCommonInfo.put("serviceState", "start");

        CountedItem item = new CountedItem();
        item.putHeader("namespace", "event");
        item.putHeader("name", buildCaHeadName(scenario,duoLoNotificationName));
        // Spoken and displayed text come from different scenario keys; the display key is the same
        // one the card description uses.
        item.putPayload("speakText", Tts.buildTTSContent(scenario, scenarioName, "vehicleNotificationSpeakExec"));
        item.putPayload("displayText",Tts.buildTTSContent(scenario, scenarioName,"vehicleNotificationDisplayExec"));
        item.putPayloadBoolean("needAbilityKitCard", needsKitCard);
        item.putPayloadBoolean("needConfirm", needsConfirm);
        item.putPayloadJson("confirmInfo", buildConfirmInfo(scenario));
        item.putPayloadJson("callParams", buildCallParams(scenarioId,scenarioName,cacheData));
        item.putPayloadJson("cardParams", buildCardParams(scenario));
        item.putPayloadJson("eventCommonInfo",eventCommonInfo);

        EventEnvelope evtEnvelope = new EventEnvelope();
        evtEnvelope.version = "2.1";
        // The envelope holds exactly one event, wrapped in an immutable single-element list.
        evtEnvelope.events = Collections.singletonList(item);

        EventMessage message = new EventMessage();
        message.header = deviceHeader;
        message.content = evtEnvelope;

        FastLogger.iTag("Hiscenario_Backend", "exit buildMessage 4 CAMessageBuilder");
        return message;
    }

    /**
     * Is Affirmative
     *
     * @param speech speech
     * @return true if the value equals "1"
     */
    public static boolean isAffirmative(String speech) {
        // Null-safe comparison, so a null input returns false.
        return Objects.equals(speech, "1");
    }

    @NonNull
    private static JSONObject buildSynonyms(JsonObject scenario) throws JSONException {
        // Reads the same confirm array that buildCardParams uses for the button text; missing
        // arrays become empty ones.
        JsonArray confirm = SafeGson.getJsonArray(scenario, "vehicleNotificationConfirm")
                .orElseGet(JsonArray::new);
        JsonArray deny = SafeGson.getJsonArray(scenario, "vehicleNotificationDeny")
                .orElseGet(JsonArray::new);
        JSONObject synonyms = new JSONObject();
        synonyms.put("confirm", confirm);
        synonyms.put("deny", deny);
        return synonyms;
    }
}
