/*
 * Stores scenarios offline and deploys them on top of DataStore and FGCUtils. It keeps three kinds
 * of key: the card-list key holds a JSON object from card id to scenario JSON, cardId plus "_js"
 * holds the script model last built for that card, and cardId plus "id_map" holds a
 * comma-terminated list of that card's flow ids. deployScenario turns each flow into a script
 * model through buildFgcJsObj, which also writes those per-card keys, then Base64-encodes and
 * deploys it. execScenario and the delete methods read the same keys back. Instances hold no state
 * of their own, so each getInstance call returns a new but equivalent object.
 */
package com.huawei.hiscenario.scenarioservice.nonetwork.service;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.storage.DataStore;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.FGCUtils;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.Action;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.Event;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.FlowAttributes;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.JsModel;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.Permissions;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.Secnario;
import com.huawei.hiscenario.scenarioservice.bean.jsbean.VirtualAppAttributes;
import com.huawei.hiscenario.scenarioservice.nonetwork.NoNetScenarioHelper;
import com.huawei.hiscenario.scenarioservice.util.Logger;
import com.huawei.hiscenario.service.bean.scene.ScenarioAction;
import com.huawei.hiscenario.scenariohilinksrv.bean.ScenarioCard;
import com.huawei.hiscenario.service.bean.scene.ScenarioDetail;
import com.huawei.hiscenario.service.bean.scene.ScenarioInfo;
import com.huawei.hiscenario.service.bean.scene.ScenarioTrigger;
import com.huawei.hiscenario.service.bean.scene.ScenarioTriggerCondition;
import com.huawei.hiscenario.service.bean.scene.ScenarioTriggerEvent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.secure.android.common.util.SafeStringBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonObject;

public class NoNetScenarioServiceImp implements NoNetScenarioService {

    /**
     * Success code; callbacks receive it as the string "0".
     */
    public static final int SUCC_CODE = 0;

    /**
     * Suffix of the key that holds the script model string last built for a card.
     */
    private static final String JS_SUFFIX = "_js";

    /**
     * Suffix of the key that holds a card's flow ids: card "c1" with flows f1 and f2 stores
     * "f1,f2," under "c1id_map".
     */
    private static final String CARD_JS_ID_SUFFIX = "id_map";

    /**
     * Only trigger permissions that start with this prefix are copied into the script model.
     */
    private static final String PERMISSION_PREFIX = "android.permission";

    /**
     * Maps an action type to the attribute name placed in its generated Action; unlisted types get
     * an empty name. Filled once in the static block and only read after that.
     */
    private static Map<String, String> abilityMap = new HashMap<>();

    static {
        // Every action type up to callVAssistant maps to CarAssistant.speechCtlText; the last five
        // entries map to targets of their own.
        abilityMap.put("actions.huawei.car.turnOnAirConditioner",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffAirConditioner",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirConditionerAutoMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirConditionerAutoMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAirConditionerTemp",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAirConditionerExtent",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAirConditionerWindLevel",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAirConditionerWindExtent",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAirConditionerWindMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirConditionerACMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirConditionerACMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirOuterCycleMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirOuterCycleMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirInnerCycleMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirInnerCycleMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirConditionerMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOnSeatAir",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffSeatAir",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setSeatAirLevel",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOnSeatHeat",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffSeatHeat",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setSeatHeatLevel",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOnWheeltHeat",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffWheeltHeat",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setSteeringWheeltHeatLevel",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffSteeringWheeltHeat",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirConditionerPM25",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirConditionerPM25",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openAirConditionerFragrance",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeAirConditionerFragrance",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setWindowExtent",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openDormer",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.closeDormer",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOnAtmosphereLight",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.turnOffAtmosphereLight",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setAtmosphereLightColor",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playMusic",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.pauseMusic",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playNextMusic",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playPreviousMusic",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playMusicByStyle",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playAudioBooks",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.playNews",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.openQuickApp",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setSystemTheme",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setSystemScreenBrightness",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setMediaVolume",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.startNavigation",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.setCarHomeMode",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.callVAssistant",
                "CarAssistant.speechCtlText");
        abilityMap.put("actions.huawei.car.ttsSpeak",
                "CarAssistant.ttsSpeak");
        abilityMap.put("actions.huawei.car.callAmapAuto",
                "AmapProxy.request");
        abilityMap.put("actions.huawei.car.setHvacPM25Switch",
                "CarKitProxy.setHvacPM25Switch");
        abilityMap.put("actions.huawei.car.setHvacFragrance",
                "CarKitProxy.setHvacFragrance");
        abilityMap.put("actions.huawei.car.setHvacRecircOn",
                "CarKitProxy.setHvacRecircOn");
    }

    /**
     * Returns a new object on every call, which behaves the same as any other because all state
     * lives in DataStore and the static map.
     */
    public static NoNetScenarioService getInstance() {
        return new NoNetScenarioServiceImp();
    }

    @Override
    public void deployScenario(ScenarioDetail scenarioDetail, BaseCallback<String> baseCallback) {
        // Relies on the helper having checked that the card and a non-empty flow list are present.
        ScenarioCard card = scenarioDetail.getScenarioCard();
        List<ScenarioInfo> infoList = scenarioDetail.getFlow();
        // A failing flow does not stop the loop: the other flows are still deployed, and the
        // single callback at the end reports failure if any of them failed.
        boolean result = true;
        for (ScenarioInfo info : infoList) {
            // Besides building the script, this stores it and appends the flow id to the card's id
            // list before the deploy is tried, so even a failed deploy leaves the id listed for
            // later deletion.
            String fgcJsObj = buildFgcJsObj(card, info);
            // The script is sent as the Base64 form of its UTF-8 bytes inside the JSON payload.
            String js = Base64.getEncoder()
                    .encodeToString(fgcJsObj.getBytes(StandardCharsets.UTF_8));
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("scenarioId", card.getScenarioCardId());
            // The flow id serves as both the virtual app id and the flow id.
            jsonObject.addProperty("virtualAppId", info.getId());
            jsonObject.addProperty("flowId", info.getId());
            jsonObject.addProperty("code", js);
            boolean deployResult = FGCUtils.INSTANCE.noNetDeployVA(info.getId(),
                    info.getVersion(), GsonUtils.toJson(jsonObject));
            if (!deployResult) {
                result = false;
                Logger.warn("flowId:{} deploy failed.", info.getId());
            }
        }
        // 判断结果
        if (result) {
            Logger.info("createScenario success.");
            baseCallback.onSuccess(String.valueOf(SUCC_CODE));
        } else {
            Logger.info("createScenario failed.");
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE, "scenario card deploy failed.");
        }
    }

    @Override
    public void execScenario(String scenarioCardId, BaseCallback<String> baseCallback) {
        // Flows come from the JSON cached at create time, not from any deployed state.
        ScenarioDetail cardInfo = queryCardInfoFromCache(NoNetScenarioHelper.CARD_LIST_KEY,
                scenarioCardId);
        if (cardInfo == null || cardInfo.getFlow() == null || cardInfo.getFlow().isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "scenario info from cache is empty, execScenario failed.");
            Logger.error("scenario info from cache is empty, execScenario failed.");
            return;
        }
        boolean result = true;
        // Keeps the last non-success code seen: if the flows return 0, 7 and 3, the failure
        // callback gets 3.
        int code = SUCC_CODE;
        for (ScenarioInfo scenarioInfo : cardInfo.getFlow()) {
            // Each flow is run through a manual event with empty event data, and every flow runs
            // even after one has failed.
            int execCode = FGCUtils.INSTANCE.noNetExecuteVa(scenarioInfo.getId(),
                    0, "huawei.events.manualEvent", "");
            Logger.info("execScenario result code:" + execCode);
            if (execCode != SUCC_CODE) {
                result = false;
                code = execCode;
            }
        }
        // 判断结果
        if (!result) {
            baseCallback.onFailure(code, "scenario info from cache is empty, execScenario failed.");
        } else {
            baseCallback.onSuccess(String.valueOf(SUCC_CODE));
            Logger.info("execScenario invoke fgc success.");
        }
    }

    @Override
    public ScenarioDetail queryCardInfoFromCache(String cardListKey, String key) {
        JsonObject value = getJsonValueFromCache(cardListKey);
        // A missing id, a JSON null or a stored value that fails to parse all give null.
        if (value.has(key) && !value.get(key).isJsonNull()) {
            try {
                String cardInfoJson = value.get(key).getAsString();
                return GsonUtils.fromJson(cardInfoJson, ScenarioDetail.class);
            } catch (GsonUtilException e) {
                Logger.error("scenarioJsonString parsed failed");
            }
        }
        return null;
    }


    @Override
    public void deleteScenario(String scenarioCardId, BaseCallback<String> baseCallback) {
        // The raw string is checked first so that an absent list fails with its own message;
        // getJsonValueFromCache alone would turn it into an empty object.
        String cardList = DataStore.getInstance().getString(NoNetScenarioHelper.CARD_LIST_KEY);
        if (cardList == null || cardList.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "scenarioCard list from cache is empty, delete failed.");
            Logger.error("scenarioCard list from cache is empty, delete failed.");
            return;
        }
        JsonObject cardListJson = getJsonValueFromCache(NoNetScenarioHelper.CARD_LIST_KEY);
        // Also reached when the stored text is corrupt, because a parse error yields an empty
        // object.
        if (cardListJson.keySet().isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "cards json from cache is empty, delete failed.");
            Logger.error("cards json from cache is empty, delete failed.");
            return;
        }
        // The card entry is removed and saved before the id list is read, so if the id list is
        // then empty the call reports failure with the card already gone from the list. An unknown
        // id leaves the object unchanged.
        cardListJson.remove(scenarioCardId);
        DataStore.getInstance().putString(NoNetScenarioHelper.CARD_LIST_KEY,
                GsonUtils.toJson(cardListJson));
        String cacheKey = scenarioCardId + CARD_JS_ID_SUFFIX;
        List<String> accessIdList = queryListCache(cacheKey);
        if (accessIdList.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "vaId list from cache is empty, delete failed.");
            Logger.error("aId list from cache is empty, delete failed.");
            return;
        }
        // The id list key is cleared before FGCUtils deletes the deployed units; the result of
        // that deletion is not checked.
        DataStore.getInstance().removeString(cacheKey);
        FGCUtils.INSTANCE.deleteVAs(accessIdList);
        baseCallback.onSuccess(String.valueOf(SUCC_CODE));
        Logger.info("deleteScenario success.");
    }

    @Override
    public void deleteAllScenario(BaseCallback<String> baseCallback) {
        String cardList = DataStore.getInstance().getString(NoNetScenarioHelper.CARD_LIST_KEY);
        if (cardList == null || cardList.isEmpty()) {
            baseCallback.onFailure(NoNetScenarioHelper.ERROR_CODE,
                    "scenarioCard list from cache is empty, delete failed.");
            Logger.error("scenarioCard list from cache is empty, delete failed.");
            return;
        }
        JsonObject cardListJson = getJsonValueFromCache(NoNetScenarioHelper.CARD_LIST_KEY);
        // Each card's deployed units are deleted only when ids were recorded, but both per-card
        // keys are removed either way.
        for (String cardId : cardListJson.keySet()) {
            List<String> accessIdList = queryListCache(cardId + CARD_JS_ID_SUFFIX);
            if (!accessIdList.isEmpty()) {
                FGCUtils.INSTANCE.deleteVAs(accessIdList);
            }
            DataStore.getInstance().removeString(cardId + CARD_JS_ID_SUFFIX);
            DataStore.getInstance().removeString(cardId + JS_SUFFIX);
        }
        // The card list itself is removed last, after every card's own keys.
        DataStore.getInstance().removeString(NoNetScenarioHelper.CARD_LIST_KEY);
        baseCallback.onSuccess(String.valueOf(SUCC_CODE));
        Logger.info("scenarioCard list delete all successfully.");
    }

    /**
     * Never returns null. A missing, empty or unparsable value gives an empty JsonObject, so a
     * corrupt cache looks the same as an empty one.
     */
    private JsonObject getJsonValueFromCache(String key) {
        String value = DataStore.getInstance().getString(key);
        JsonObject jsonValue;
        if (value == null || value.isEmpty()) {
            jsonValue = new JsonObject();
        } else {
            try {
                jsonValue = GsonUtils.fromJson(value, JsonObject.class);
            } catch (GsonUtilException e) {
                jsonValue = new JsonObject();
                Logger.error("", "NoNetScenarioServiceImp#updateCache error.");
            }
        }
        return jsonValue;
    }

    @Override
    public void updateJsonCache(String cacheKey, String key, String value) {
        // Reads, changes and writes back the whole JSON object; addProperty replaces an existing
        // key, so adding a card id again overwrites its JSON.
        JsonObject json = getJsonValueFromCache(cacheKey);
        json.addProperty(key, value);
        DataStore.getInstance().putString(cacheKey, GsonUtils.toJson(json));
    }

    @Override
    public void updateListCache(String key, String value) {
        // Appends the value with a trailing comma unless it is already present: "a," plus "b"
        // becomes "a,b,", while adding "a" again returns without writing.
        String oldValue = DataStore.getInstance().getString(key);
        StringBuilder builder = new StringBuilder();
        if (oldValue != null && !oldValue.isEmpty()) {
            builder.append(oldValue);
            // split drops the trailing empty piece, so "a,b," yields a and b.
            String[] accessIdStrs = oldValue.split(",");
            List<String> accessIdList = new ArrayList<>(Arrays.asList(accessIdStrs));
            Set<String> idSet = new HashSet<>(accessIdList);
            boolean alreadyContains = idSet.contains(value);
            if (alreadyContains) {
                return;
            }
        }
        builder.append(value).append(",");
        DataStore.getInstance().putString(key, builder.toString());
    }

    @Override
    public void updateCache(String key, String value) {
        DataStore.getInstance().putString(key, value);
    }

    @Override
    public List<String> queryJsonCache(String key) {
        String value = DataStore.getInstance().getString(key);
        if (value == null || value.isEmpty()) {
            Logger.error("queryJsonCache result is empty.");
            return Collections.emptyList();
        }
        // The raw check above tells a missing key apart from a corrupt one, though both become an
        // empty object here.
        JsonObject jsonObjectNode = getJsonValueFromCache(key);
        if (jsonObjectNode.keySet().isEmpty()) {
            Logger.error("queryJsonCache result json is empty.");
            return Collections.emptyList();
        }
        List<String> jsonList = new ArrayList<>();
        // Returns the values, not the keys, in the object's iteration order; getAsString needs
        // each value to be a JSON primitive.
        for (String keyStr : jsonObjectNode.keySet()) {
            jsonList.add(jsonObjectNode.get(keyStr).getAsString());
        }
        Logger.info("list size:" + jsonList.size());
        return jsonList;
    }

    @Override
    public List<String> queryListCache(String key) {
        String value = DataStore.getInstance().getString(key);
        if (value == null || value.isEmpty()) {
            return Collections.emptyList();
        }
        // Empty pieces are skipped, so "f1,,f2," gives [f1, f2].
        String[] valueList = value.split(",");
        List<String> result = new ArrayList<>();
        for (String entry : valueList) {
            if (entry != null && !entry.isEmpty()) {
                result.add(entry);
            }
        }
        return result;
    }


    /**
     * Maps one flow to a JsModel: the card title and flow version as scenario data, the trigger
     * permissions, the flow id with the card id as app attributes, one Event per trigger event and
     * one Action per action. It expects the trigger, its event list and the action list to be
     * non-null.
     */
    private String buildFgcJsObj(ScenarioCard card, ScenarioInfo info) {
        String scenarioCardId = card.getScenarioCardId();
        String accessId = info.getId();
        JsModel jsObj = new JsModel();
        Secnario secnario = new Secnario(card.getTitle(), "", info.getVersion());
        jsObj.setSecnario(secnario);
        Permissions permissions = new Permissions(getPermissions(info.getTrigger()));
        jsObj.setPermissions(permissions);
        VirtualAppAttributes virtualAppAttributes = new VirtualAppAttributes(accessId,
                scenarioCardId);
        jsObj.setVirtualAppAttributes(virtualAppAttributes);
        FlowAttributes flowAttributes = new FlowAttributes();
        jsObj.setFlowAttributes(flowAttributes);
        // build events
        ScenarioTrigger trigger = info.getTrigger();
        List<ScenarioTriggerEvent> scenarioTriggerEvents = trigger.getEvents();
        ArrayList<Event> eventList = new ArrayList<>();
        for (ScenarioTriggerEvent scenarioTriggerEvent : scenarioTriggerEvents) {
            String eventType = scenarioTriggerEvent.getEventType();
            // The event name is the part after the last dot: "a.b.manualEvent" gives
            // "manualEvent"; with no dot, lastIndexOf returns -1 and the whole type is kept.
            int refIndex = eventType.lastIndexOf(".");
            String eventName = SafeString.substring(eventType, refIndex + 1);
            String params = "";
            if (scenarioTriggerEvent.getParams() != null) {
                params = scenarioTriggerEvent.getParams().toString();
            }
            // Each event carries the card id and its params as text; null params become empty.
            Event event = new Event(eventName, scenarioCardId, params, "");
            eventList.add(event);
        }
        jsObj.setEventList(eventList);
        ArrayList<Action> actionList = new ArrayList<>();
        List<ScenarioAction> scenarioActions = info.getActions();
        for (ScenarioAction scenarioAction : scenarioActions) {
            String arrtibuteName = "";
            // Unlisted action types still produce an Action, with an empty attribute name.
            if (abilityMap.get(scenarioAction.getActionType()) != null) {
                arrtibuteName = abilityMap.get(scenarioAction.getActionType());
            }
            // A type "actions.x.play" gives "actions.x.play.$latest".
            String promiseName = scenarioAction.getActionType() + ".$latest";
            String arguments = "";
            // Only the first input is used. An empty input list leaves the arguments empty.
            if (scenarioAction.getInput() != null && !scenarioAction.getInput().isEmpty()
                    && scenarioAction.getInput().get(0) != null) {
                arguments = scenarioAction.getInput().get(0).toString();
            }
            // A random result name, so the same scenario yields a different script on every
            // deploy.
            String resultName = UUID.randomUUID().toString();
            Action action = new Action(arrtibuteName, promiseName,
                    resultName, arguments);
            actionList.add(action);
        }
        jsObj.setActionList(actionList);
        String value = jsObj.toString();
        // Overwritten for each flow, so a card with several flows keeps only the last flow's
        // script under this key.
        updateCache(scenarioCardId + JS_SUFFIX, value);
        // Records the flow id so that delete can later remove the deployed unit.
        updateListCache(scenarioCardId + CARD_JS_ID_SUFFIX, accessId);
        return value;
    }

    /**
     * Joins the prefixed permissions of the trigger events, then of the conditions, into one
     * comma-separated string in that order; a null trigger gives empty.
     */
    private String getPermissions(ScenarioTrigger scenarioTrigger) {
        if (scenarioTrigger == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<ScenarioTriggerEvent> events = scenarioTrigger.getEvents();
        for (ScenarioTriggerEvent event : events) {
            String permission = event.getPermission();
            if (permission != null && permission.startsWith(PERMISSION_PREFIX)) {
                builder.append(permission).append(",");
            }
        }
        List<ScenarioTriggerCondition> conditions = scenarioTrigger.getConditions();
        for (ScenarioTriggerCondition condition : conditions) {
            String permission = condition.getPermission();
            if (permission != null && permission.startsWith(PERMISSION_PREFIX)) {
                builder.append(permission).append(",");
            }
        }
        // Drops the trailing comma; a collected string of 18 characters or fewer gives empty
        // instead.
        if (builder.length() > 18) {
            return SafeStringBuilder.substring(builder, 0, builder.length() - 1);
        } else {
            return "";
        }
    }
}
