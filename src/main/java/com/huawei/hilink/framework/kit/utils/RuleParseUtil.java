/*
 * Converts JSON text about linkage rules and rule-execution events into entity objects. Rules flow
 * from parseJsonStr2RuleEntity through parseStringToRuleInfo, which hands the "conditions" and
 * "actions" arrays to parseConditions and parseActions; each array element is parsed once as a
 * generic object to read its "type", then parsed again into the matching entity class. Events flow
 * from parseStringToRuleEvent through parseRuleEventData and parseEventObject into
 * parseActionResults, which mirrors the action dispatch. Device-command actions and results whose
 * device type is "06C" are rewritten in place from a "rebase" object. The class holds only
 * constants, so its static methods share no mutable state and may be called in any order.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.rule.ActionDelayEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionDelayResultEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionDeviceCmdEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionDeviceCmdResultEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionPushEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionPushResultEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionRuleEntity;
import com.huawei.hilink.framework.kit.entity.rule.ActionRuleResultEntity;
import com.huawei.hilink.framework.kit.entity.rule.BaseActionEntity;
import com.huawei.hilink.framework.kit.entity.rule.BaseActionResultEntity;
import com.huawei.hilink.framework.kit.entity.rule.BaseConditionEntity;
import com.huawei.hilink.framework.kit.entity.rule.CmdEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionDailyTimerEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionDeviceDataEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionNoDetectedEntity;
import com.huawei.hilink.framework.kit.entity.rule.ConditionOnceTimerEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleEventDataEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleEventObject;
import com.huawei.hilink.framework.kit.entity.rule.RuleEventsEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.entity.rule.RuleTransInfoEntity;
import com.huawei.hilink.framework.kit.entity.rule.TimeRangeEntity;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景联动Json片段字符串解析工具类
 */
public class RuleParseUtil {
    /**
     * 日志标识
     */
    public final static String LOG_TAG = RuleParseUtil.class.getSimpleName();
    /**
     * map或者list的默认空间设置
     */
    public static final int DEFAULT_CAPACITY = 10;
    /**
     * 06C的deviceType取值
     */
    public static final String DEVICE_TYPE_06C = "06C";
    /**
     * 默认的规则类型
     */
    public static final int DEFAULT_RULE_TYPE = 1;

    /**
     * 构造方法
     */
    public RuleParseUtil() {
    }

    /**
     * 把Json数组字符串解析成RuleInfoEntity列表
     *
     * @param jsonStr Json字符串
     * @return List<RuleInfoEntity>
     */
    public static List<RuleInfoEntity> parseJsonStr2RuleEntity(final String jsonStr) {
        // The list is created before any checks, so callers get an empty list rather than null
        // when the input is empty, is not an array, or yields no parsable rules.
        List<RuleInfoEntity> ruleInfoList = new ArrayList<>(DEFAULT_CAPACITY);
        if (TextUtils.isEmpty(jsonStr)) {
            return ruleInfoList;
        }
        // Each array element is read back as its own JSON string, so every rule can be parsed on
        // its own and one bad element does not stop the others.
        List<String> ruleEntityList = JsonUtil.parseArray(jsonStr, String.class);
        if (ruleEntityList == null) {
            return ruleInfoList;
        }
        for (String ruleText : ruleEntityList) {
            if (TextUtils.isEmpty(ruleText)) {
                continue;
            }
            // A null rule is dropped, but a rule whose text did not parse into an object still
            // comes back as an empty RuleInfoEntity and is kept in the list.
            RuleInfoEntity rule = parseStringToRuleInfo(ruleText);
            if (rule != null) {
                ruleInfoList.add(rule);
            }
        }
        return ruleInfoList;
    }

    /**
     * 把jsonStr字符串解析成RuleEventsEntity
     *
     * @param jsonStr json字符串
     * @return RuleEventsEntity
     */
    public static RuleEventsEntity parseStringToRuleEvent(final String jsonStr) {
        // Empty input gives null, while non-empty text that does not parse into an object gives an
        // empty, non-null entity; callers must handle both results.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        RuleEventsEntity eventInfo = new RuleEventsEntity();
        JSONObject jsonObj = JsonUtil.parseObject(jsonStr);
        if (jsonObj == null) {
            return eventInfo;
        }
        // Missing numeric fields are filled by JsonUtil.getLongDefaultMin rather than left unset.
        eventInfo.setTotalCount(JsonUtil.getLongDefaultMin(jsonObj, "totalCount"));
        eventInfo.setPageNo(JsonUtil.getLongDefaultMin(jsonObj, "pageNo"));
        eventInfo.setPageSize(JsonUtil.getLongDefaultMin(jsonObj, "pageSize"));
        eventInfo.setCursor(jsonObj.getString("cursor"));
        // The flag is copied only when the key is present, so an absent "hasMore" keeps the
        // entity's default value.
        Boolean hasMore = jsonObj.getBoolean("hasMore");
        if (hasMore != null) {
            eventInfo.setHasMore(jsonObj.getBoolean("hasMore"));
        }
        // "datas" is read as a string and split into element strings, so each event record goes
        // through parseRuleEventData on its own.
        List<String> dataStrList = JsonUtil.parseArray(jsonObj.getString("datas"), String.class);
        List<RuleEventDataEntity> dataList = new ArrayList<>(DEFAULT_CAPACITY);
        // setDataList runs only when "datas" holds at least one element, so for a missing or empty
        // array the entity keeps its default list; a non-empty array whose elements are all blank
        // still sets an empty list.
        if (dataStrList != null && !dataStrList.isEmpty()) {
            for (String dataStr : dataStrList) {
                if (TextUtils.isEmpty(dataStr)) {
                    continue;
                }
                RuleEventDataEntity ruleEventDataInfo = parseRuleEventData(dataStr);
                if (ruleEventDataInfo != null) {
                    dataList.add(ruleEventDataInfo);
                }
            }
            eventInfo.setDataList(dataList);
        }
        return eventInfo;
    }

    /**
     * 把jsonStr字符串解析成RuleEventDataEntity
     *
     * @param jsonStr json
     * @return RuleEventDataEntity
     */
    public static RuleEventDataEntity parseRuleEventData(final String jsonStr) {
        // Follows the same contract as parseStringToRuleEvent: null for empty input, an empty
        // entity for unparsable text.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        RuleEventDataEntity eventInfo = new RuleEventDataEntity();
        JSONObject jsonObj = JsonUtil.parseObject(jsonStr);
        if (jsonObj == null) {
            return eventInfo;
        }
        eventInfo.setEventId(jsonObj.getString("eventId"));
        eventInfo.setEventType(jsonObj.getString("eventType"));
        eventInfo.setHomeId(JsonUtil.getLongDefaultMin(jsonObj, "homeId"));
        eventInfo.setStartTime(jsonObj.getString("startTime"));
        // The nested object is re-read as a string and parsed separately, so a missing or empty
        // "eventObject" leaves the field at its default.
        String eventObjectStr = jsonObj.getString("eventObject");
        if (!TextUtils.isEmpty(eventObjectStr)) {
            RuleEventObject pRuleEventObject = parseEventObject(eventObjectStr);
            if (pRuleEventObject != null) {
                eventInfo.setEventObject(pRuleEventObject);
            }
        }
        return eventInfo;
    }

    /**
     * 把eventObjectStr字符串解析成RuleEventObject
     *
     * @param eventObjectStr eventObjectStr
     * @return RuleEventObject
     */
    public static RuleEventObject parseEventObject(final String eventObjectStr) {
        // Returns null for empty input and an empty RuleEventObject when the text does not parse
        // into an object.
        if (TextUtils.isEmpty(eventObjectStr)) {
            return null;
        }
        RuleEventObject eventObjectInfo = new RuleEventObject();
        JSONObject jsonObj = JsonUtil.parseObject(eventObjectStr);
        if (jsonObj == null) {
            return eventObjectInfo;
        }
        eventObjectInfo.setName(jsonObj.getString("name"));
        eventObjectInfo.setRuleId(jsonObj.getString("ruleId"));
        eventObjectInfo.setLogic(jsonObj.getString("logic"));
        String reasonsStr = jsonObj.getString("reasons");
        // "reasons" is set only when present; its elements become plain strings and are not parsed
        // further.
        if (!TextUtils.isEmpty(reasonsStr)) {
            eventObjectInfo.setReasons(JsonUtil.parseArray(reasonsStr, String.class));
        }
        // Action results are parsed with the same type dispatch as actions, and 06C device-command
        // results are rewritten on the way.
        String actionResultsStr = jsonObj.getString("actionResults");
        if (!TextUtils.isEmpty(actionResultsStr)) {
            List<BaseActionResultEntity> actionResults = parseActionResults(actionResultsStr);
            eventObjectInfo.setActionResults(actionResults);
        }
        return eventObjectInfo;
    }

    /**
     * 把jsonStr字符串解析成RuleInfoEntity
     *
     * @param jsonStr Json字符串
     * @return RuleInfoEntity
     */
    public static RuleInfoEntity parseStringToRuleInfo(final String jsonStr) {
        // Same contract as the other single-object parsers: null for empty input, an empty entity
        // for unparsable text.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        RuleInfoEntity ruleInfo = new RuleInfoEntity();
        JSONObject jsonObj = JsonUtil.parseObject(jsonStr);
        if (jsonObj == null) {
            return ruleInfo;
        }
        ruleInfo.setRuleId(jsonObj.getString("ruleId"));
        ruleInfo.setName(jsonObj.getString("name"));
        ruleInfo.setDescription(jsonObj.getString("description"));
        String conditionsStr = jsonObj.getString("conditions");
        // parseConditions never returns null, so a rule without "conditions" gets an empty list
        // rather than null.
        ruleInfo.setConditions(parseConditions(conditionsStr));
        ruleInfo.setLogic(jsonObj.getString("logic"));
        // "timeRange" is mapped straight onto TimeRangeEntity with no type dispatch.
        ruleInfo.setTimeRange(JsonUtil.parseObject(
                jsonObj.getString("timeRange"), TimeRangeEntity.class));
        String actionsStr = jsonObj.getString("actions");
        // As with conditions, a missing "actions" array yields an empty list.
        ruleInfo.setActions(parseActions(actionsStr));
        ruleInfo.setAuthor(jsonObj.getString("author"));
        ruleInfo.setMatchNow(jsonObj.getString("matchNow"));
        ruleInfo.setStatus(jsonObj.getString("status"));
        ruleInfo.setExecutor(jsonObj.getString("executor"));
        ruleInfo.setSceneId(JsonUtil.getLongDefaultMin(jsonObj, "sceneId"));
        ruleInfo.setReserved1(JsonUtil.getIntDefaultMin(jsonObj, "reserved1"));
        // DEFAULT_RULE_TYPE (1) is passed as the fallback, so rules without "ruleType" are treated
        // as type 1.
        ruleInfo.setRuleType(JsonUtil.getInt(jsonObj, "ruleType", DEFAULT_RULE_TYPE));
        String transInfoStr = jsonObj.getString("transInfo");
        // This top-level flag is used only when no "transInfo" object can be parsed.
        Boolean isToMyHome = jsonObj.getBoolean("addShortCutToMyhome");
        boolean addShortCutToMyHome = false;
        if (isToMyHome instanceof Boolean) {
            addShortCutToMyHome = isToMyHome;
        }
        RuleTransInfoEntity transInfo = null;
        // A present "transInfo" string is parsed and, when that works, wins; the top-level
        // shortcut flag is then ignored even if it differs.
        if (transInfoStr != null) {
            transInfo = JsonUtil.parseObject(transInfoStr, RuleTransInfoEntity.class);
        }
        // A fallback transInfo is built only when the flag key exists. For example, with no
        // "transInfo" and "addShortCutToMyhome": true, transInfo carries only that flag; with
        // neither key, transInfo stays null.
        if (transInfo == null && isToMyHome != null) {
            transInfo = new RuleTransInfoEntity();
            transInfo.setAddShortCutToMyHome(addShortCutToMyHome);
        }
        ruleInfo.setTransInfo(transInfo);
        return ruleInfo;
    }

    /**
     * 解析conditions数组
     *
     * @param jsonStr conditions
     * @return List<BaseConditionEntity>
     */
    public static List<BaseConditionEntity> parseConditions(final String jsonStr) {
        // Returns an empty list instead of null for empty input or an empty array, so callers can
        // iterate without checks.
        ArrayList<BaseConditionEntity> conditionList = new ArrayList<>(DEFAULT_CAPACITY);
        if (TextUtils.isEmpty(jsonStr)) {
            return conditionList;
        }
        // Elements become strings so each condition can be parsed twice in parseConditionInto:
        // once to read "type", then into its concrete class.
        List<String> tiggerList = JsonUtil.parseArray(jsonStr, String.class);
        if (tiggerList == null || tiggerList.isEmpty()) {
            return conditionList;
        }
        for (String ent : tiggerList) {
            if (TextUtils.isEmpty(ent)) {
                continue;
            }
            // Adding to the shared list rather than returning a value lets unknown or unparsable
            // conditions be skipped with no null handling here.
            parseConditionInto(ent, conditionList);
        }
        return conditionList;
    }

    /**
     * 把ent字符串解析成 BaseConditionEntity,并添加到conditionList
     *
     * @param ent           Json字符串
     * @param conditionList 条件列表
     */
    public static void parseConditionInto(final String ent,
                                          final ArrayList<BaseConditionEntity> conditionList) {
        // The first parse reads only the "type" discriminator; the concrete entity comes from a
        // second parse of the same text.
        JSONObject json = JsonUtil.parseObject(ent);
        if (json == null) {
            return;
        }
        // Elements without a "type" are dropped silently.
        String type = json.getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Stays null for unknown types, which is how such conditions are left out of the list.
        BaseConditionEntity condition = null;
        // 根据类型判断
        switch (type) {
            case "ONCE_TIMER":
                // 指定日期和时间
                condition = (BaseConditionEntity) JsonUtil.parseObject(ent, ConditionOnceTimerEntity.class);
                break;
            case "DAILY_TIMER":
                // 指定周期和时间
                condition = JsonUtil.parseObject(
                        ent, ConditionDailyTimerEntity.class);
                break;
            case "DEVICE_DATA":
                // 设备上报指定特征值
                condition = JsonUtil.parseObject(
                        ent, ConditionDeviceDataEntity.class);
                break;
            case "NO_DETECTED":
                // 无人持续指定时间
                condition = JsonUtil.parseObject(
                        ent, ConditionNoDetectedEntity.class);
                break;
            // Unrecognised condition types are ignored instead of failing the whole rule.
            default:
                break;
        }

        // A null target list is tolerated: the parsed condition is simply discarded.
        if (conditionList != null && condition != null) {
            conditionList.add(condition);
        }
    }

    /**
     * 解析Actions数组
     *
     * @param jsonStr Actions
     * @return List<BaseActionEntity>
     */
    public static List<BaseActionEntity> parseActions(final String jsonStr) {
        // Mirrors parseConditions: always a non-null list, empty when there is nothing to parse.
        ArrayList<BaseActionEntity> actionList = new ArrayList<>(DEFAULT_CAPACITY);
        if (TextUtils.isEmpty(jsonStr)) {
            return actionList;
        }

        List<String> actionStr = JsonUtil.parseArray(jsonStr, String.class);
        if (actionStr == null || actionStr.isEmpty()) {
            return actionList;
        }
        for (String ent : actionStr) {
            if (TextUtils.isEmpty(ent)) {
                continue;
            }
            // Each element is dispatched on its "type" and appended only when it maps to a known
            // action class.
            parseActionInto(ent, actionList);
        }
        return actionList;
    }

    /**
     * 把ent字符串解析成 BaseActionEntity,并添加到actionList
     *
     * @param ent        String
     * @param actionList actionList
     */
    public static void parseActionInto(final String ent,
                                       final ArrayList<BaseActionEntity> actionList) {
        // Reads only the discriminator; unparsable elements add nothing.
        JSONObject json = JsonUtil.parseObject(ent);
        if (json == null) {
            return;
        }
        String type = json.getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        BaseActionEntity action = null;
        switch (type) {
            // Device commands are the only actions rewritten after parsing; the other types are
            // stored as mapped.
            case "DEVICE_CMD":
                // 执行设备命令
                ActionDeviceCmdEntity actionDeviceCmd = JsonUtil.parseObject(
                        ent, ActionDeviceCmdEntity.class);
                // translate
                translateDeviceCmdAction(actionDeviceCmd);
                // translateDeviceCmdAction changes the same object in place, so the rewritten
                // fields are what gets added.
                action = actionDeviceCmd;
                break;
            case "RULE":
                // 联动规则
                action = JsonUtil.parseObject(
                        ent, ActionRuleEntity.class);
                break;
            case "DELAY":
                // 执行延时
                action = JsonUtil.parseObject(
                        ent, ActionDelayEntity.class);
                break;
            case "TERMINAL_PUSH":
                // 执行应用消息推送
                action = JsonUtil.parseObject(
                        ent, ActionPushEntity.class);
                break;
            // Unknown action types leave action null and are not added.
            default:
                break;
        }

        // As with conditions, a null list means the parsed action is discarded.
        if (actionList != null && action != null) {
            actionList.add(action);
        }
    }

    /**
     * deviceId/sid/value转化
     *
     * @param action action
     */
    public static void translateDeviceCmdAction(BaseActionEntity action) {
        // Guards against null and other action types, since the method is public and takes the
        // base type.
        if (!(action instanceof ActionDeviceCmdEntity)) {
            return;
        }
        ActionDeviceCmdEntity actionDeviceCmd = (ActionDeviceCmdEntity) action;
        String deviceType = actionDeviceCmd.getDeviceType();
        // Only "06C" devices carry the rebase wrapping; any other device type is left untouched.
        if (!TextUtils.equals(DEVICE_TYPE_06C, deviceType)) {
            return;
        }
        CmdEntity cmd = actionDeviceCmd.getCommand();
        String deviceId = null;
        String sid = null;
        String value = null;
        // The real command is looked for in a nested "rebase" object inside the command's message
        // body.
        JSONObject messageBody = cmd.getMessageBody();
        if (messageBody != null && messageBody.containsKey("rebase")) {
            JSONObject rebase = messageBody.getJSONObject("rebase");
            if (rebase != null && rebase.containsKey("deviceId")) {
                deviceId = rebase.getString("deviceId");
            }
            if (rebase != null && rebase.containsKey("sid")) {
                sid = rebase.getString("sid");
            }
            // Only "value" triggers the rewrite; deviceId and sid on their own change nothing.
            if (rebase != null && rebase.containsKey("value")) {
                value = rebase.getString("value");
                Log.warn(true, LOG_TAG, "transltAction value");
            }
        }
        // Example: a body of {"rebase":{"deviceId":"d1","sid":"s1","value":"{\"on\":1}"}} becomes
        // deviceId "d1", serviceId "s1" and message body {"on":1}. If "value" is present but
        // "deviceId" or "sid" is missing, that field is set to null.
        if (!TextUtils.isEmpty(value)) {
            actionDeviceCmd.setDeviceId(deviceId);
            cmd.setServiceId(sid);
            // The "value" string is parsed again as JSON and replaces the whole message body,
            // including the "rebase" wrapper.
            cmd.setMessageBody(JsonUtil.parseObject(value));
        }
    }

    /**
     * deviceId/sid/value转化
     *
     * @param action action
     */
    public static void translateDeviceCmdResult(BaseActionResultEntity action) {
        // Same rewrite as translateDeviceCmdAction, applied to result entities; kept separate
        // because the two entity types share no common command accessor here.
        if (!(action instanceof ActionDeviceCmdResultEntity)) {
            return;
        }
        ActionDeviceCmdResultEntity actionDeviceCmd = (ActionDeviceCmdResultEntity) action;
        String deviceType = actionDeviceCmd.getDeviceType();
        // Results for devices other than "06C" are returned unchanged.
        if (!TextUtils.equals(DEVICE_TYPE_06C, deviceType)) {
            return;
        }
        CmdEntity cmd = actionDeviceCmd.getCommand();
        String deviceId = null;
        String sid = null;
        String value = null;
        // Looks in the result's command message body for the same "rebase" wrapper used by
        // actions.
        JSONObject messageBody = cmd.getMessageBody();
        if (messageBody != null && messageBody.containsKey("rebase")) {
            JSONObject rebase = messageBody.getJSONObject("rebase");
            if (rebase != null && rebase.containsKey("deviceId")) {
                deviceId = rebase.getString("deviceId");
            }
            if (rebase != null && rebase.containsKey("sid")) {
                sid = rebase.getString("sid");
            }
            if (rebase != null && rebase.containsKey("value")) {
                value = rebase.getString("value");
                Log.warn(true, LOG_TAG, "transltEvent value");
            }
        }
        // As for actions, the rewrite happens only when a non-empty "value" was found, and then
        // all three fields are replaced.
        if (!TextUtils.isEmpty(value)) {
            actionDeviceCmd.setDeviceId(deviceId);
            cmd.setServiceId(sid);
            cmd.setMessageBody(JsonUtil.parseObject(value));
        }
    }

    /**
     * 解析actionResults数组
     *
     * @param jsonStr actionResults
     * @return List<BaseActionResultEntity>
     */
    public static List<BaseActionResultEntity> parseActionResults(final String jsonStr) {
        // Always returns a list, empty for empty input or an empty array, so parseEventObject can
        // store it without a null check.
        ArrayList<BaseActionResultEntity> actionList = new ArrayList<>(DEFAULT_CAPACITY);
        boolean empty = TextUtils.isEmpty(jsonStr);
        if (empty){
            return actionList;
        }

        // Elements are re-read as strings so each result can be dispatched on its own "type".
        List<String> resultStrList = JsonUtil.parseArray(jsonStr, String.class);
        if (null==resultStrList || resultStrList.isEmpty()){
            return actionList;
        }
        for (String resultStr : resultStrList) {
            boolean resultEmpty = TextUtils.isEmpty(resultStr);
            if (resultEmpty){
                continue;
            }
            // Results that are blank, untyped, unparsable or of an unknown type add nothing to the
            // list.
            parseActionResultInto(resultStr,actionList);
        }
        return actionList;
    }

    /**
     * 把ent字符串解析成 BaseActionResultEntity,并添加到list
     *
     * @param ent  Json字符串
     * @param resultList 结果列表
     */
    public static void parseActionResultInto(final String ent,
                                             final ArrayList<BaseActionResultEntity> resultList) {
        // Result types mirror the action types. Only DEVICE_CMD results are unwrapped before being
        // added. A null resultList is accepted and the result is discarded.
        JSONObject jsonObject = JsonUtil.parseObject(ent);
        // Text that does not parse into an object is dropped without adding anything.
        if (jsonObject == null) {
            return;
        }
        // A result with no "type" cannot be mapped to a class and is skipped.
        String type = jsonObject.getString("type");
        if (TextUtils.isEmpty(type)){
            return;
        }
        BaseActionResultEntity resultEntity = null;
        switch (type){
            case "DEVICE_CMD":
                ActionDeviceCmdResultEntity cmdResultEntity = JsonUtil
                        .parseObject(ent, ActionDeviceCmdResultEntity.class);
                // The 06C rebase rewrite is applied in place before the result is stored.
                translateDeviceCmdResult(cmdResultEntity);
                resultEntity = cmdResultEntity;
                break;
            case "RULE":
                resultEntity = JsonUtil.parseObject(
                        ent, ActionRuleResultEntity.class);
                break;
            case "DELAY":
                resultEntity = JsonUtil.parseObject(
                        ent, ActionDelayResultEntity.class);
                break;
            case "TERMINAL_PUSH":
                resultEntity = JsonUtil.parseObject(
                        ent, ActionPushResultEntity.class);
                break;
            // Unknown result types leave resultEntity null and are skipped.
            default:
                break;
        }
        // The entity is added only when both the list and the parsed result exist.
        if (null != resultList && resultEntity != null){
            resultList.add(resultEntity);
        }
    }
}
