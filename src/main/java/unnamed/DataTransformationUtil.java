/*
 * Converts the maps and JSON text exchanged with a decision service. It wraps results in session
 * and content envelopes, sorts notify results into response or result shapes, maps short message
 * names to full ones, reads timeout values and builds the service bind intent. JSON text is parsed
 * through DecisionJsonUtil, reshaped as maps and JsonElements, and serialized back to JSON.
 * determineResultType and checkResultType choose the shape that convertResultOfNotify builds, and
 * extractResultString reads the same field they examined. The only shared state is the static
 * message-name table, which is filled once at class load and read by mapMessageName.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * 数据转换工具类。
 */
public class DataTransformationUtil {
    public static final String TAG = "DataTransformationUtil";

    /**
     * Codes returned by checkResultType and determineResultType: RESPONSE (0) when the parsed
     * value has an "event" key but neither "events" nor "context", RESULT (1) when it has "events"
     * or "context", and -1 otherwise.
     */
    public static final int RESULT_TYPE_RESPONSE = 0;
    public static final int RESULT_TYPE_RESULT = 1;
    public static final int RESULT_TYPE_OTHER = 2;
    public static final int INVALID_RESULT_TYPE = -1;
    public static final String QUERY_FUSION_FEATURE_RESULT = "queryFusionFeatureResult";
    /**
     * Built once during class initialization and read in place by mapMessageName, so any later put
     * on this public map changes all lookups that follow.
     */
    public static final HashMap<String, String> MESSAGE_NAME_MAP = buildMessageNameMap();
    public static HashMap<String, String> buildMessageNameMap() {
        // The first two short-name to full-name pairs are passed to PairMapUtil.newPairMap and the
        // rest are added with put, so a repeated key would replace its earlier target.
        HashMap<String, String> m = PairMapUtil.newPairMap("registerScenes", "huawei.decision.scene.registerScenes"
                , "unregisterScenes", "huawei.decision.scene.unregisterScenes");
        m.put("subscribeEvents", "huawei.decision.event.subscribeEvents");
        m.put("unsubscribeEvents", "huawei.decision.event.unsubscribeEvents");
        m.put("queryScenes", "huawei.decision.scene.queryScenes");
        m.put("queryEvents", "huawei.decision.event.queryEvents");

        m.put("queryIntents", "huawei.decision.intent.queryIntents");
        m.put("queryEnteringScenes", "huawei.decision.scenes.queryEnteringScenes");
        m.put("enableIntentModeling", "huawei.decision.intent.enableIntentModeling");
        m.put("queryEnableStatus", "huawei.decision.intent.queryEnableStatus");
        m.put("sortIntents", "huawei.decision.intent.sortIntents");
        return m;
    }

    /**
     * Returns null when the field is absent; the parse helpers depend on Optional.map turning that
     * null into an empty Optional.
     */
    public static JsonElement getField(String field, JsonObject jsonObject) {
        return jsonObject.get(field);
    }

    public static boolean hasField(String field, JsonObject jsonObject) {
        return jsonObject.has(field);
    }

    public static JsonElement getNamedField(String field, JsonObject jsonObject) {
        return jsonObject.get(field);
    }

    /**
     * Returns the array stored under key, or a new empty array when the text or key is empty,
     * parsing gives null, the key is absent, or its value is not an array. Example:
     * ("{\"events\":[1]}", "events") gives [1], and ("{\"events\":{}}", "events") gives [].
     */
    public static JsonArray parseJsonArray(String jsonString, String key) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(key)) {
            return Optional.ofNullable(DecisionJsonUtil.parseElement(jsonString)).filter(je -> hasKeyInMap(key, je)).map((json) -> getNamedField(key,json)).filter((je) -> je.isJsonArray()).map((jo) -> jo.getAsJsonArray()).orElse(new JsonArray());
        } else {
            AwLog.warn(TAG, "jsonString or fieldName is null in parser array");
            return new JsonArray();
        }
    }

    /**
     * An empty text or key returns "", but a missing or non-object value returns the text of an
     * empty JsonObject, "{}". No has-check is needed here because a null from getNamedField
     * empties the Optional.
     */
    public static String parseJsonObject(String jsonString, String key) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(key)) {
            return Optional.ofNullable(DecisionJsonUtil.parseElement(jsonString)).map((json) -> getNamedField(key,json)).filter((je) -> je.isJsonObject()).map((jo) -> jo.getAsJsonObject()).orElse(new JsonObject()).toString();
        } else {
            AwLog.warn(TAG, "jsonString or fieldName is null in parser json object");
            return "";
        }
    }

    /**
     * Returns a primitive in string form, so the number 5 gives "5". Arrays, objects, JSON null
     * and absent keys all give "".
     */
    public static String parseJsonString(String jsonString, String key) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(key)) {
            return Optional.ofNullable(DecisionJsonUtil.parseElement(jsonString)).filter((je) -> containsField(key,je)).map((json) -> getNamedField(key,json)).filter((je) -> je.isJsonPrimitive()).map((jp) -> jp.getAsJsonPrimitive().getAsString()).orElse("");
        } else {
            AwLog.warn(TAG, "jsonString or fieldName is null");
            return "";
        }
    }

    public static JsonElement getPayload(JsonObject jsonObject) {
        return jsonObject.get("payload");
    }

    public static boolean containsField(String field, JsonObject jsonObject) {
        return jsonObject.has(field);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty array; getTimeoutFromContent calls it only
     * after checking that the size is not zero.
     */
    public static JsonElement getFirstElement(JsonArray jsonArray) {
        return jsonArray.get(0);
    }

    public static boolean hasKeyInMap(String field, JsonObject jsonObject) {
        return jsonObject.has(field);
    }

    public static JsonElement getTimeout(JsonObject jsonObject) {
        return jsonObject.get("timeout");
    }

    /**
     * When session parses into a StringHolder, its sender and receiver are swapped, which
     * addresses the reply to the original sender. When it does not parse, a new holder names the
     * engine as sender and leaves receiver unset.
     */
    public static Map<String, Object> buildFusionFeatureResult(String session, int resultCode, String deviceFusionFeature) {
        AwLog.debug(TAG, "buildFusionFeatureResult start");
        Optional<StringHolder> sessionInfo = DecisionJsonUtil.parseOptional(session, StringHolder.class);
        StringHolder sessionData = new StringHolder();
        if (!sessionInfo.isPresent()) {
            sessionData.messageName = QUERY_FUSION_FEATURE_RESULT;
            sessionData.sender = "DecisionEngine";
        } else {
            sessionData = sessionInfo.get();
            String sender = sessionData.getSender();
            String receiver = sessionData.getReceiver();
            sessionData.setMessageName(QUERY_FUSION_FEATURE_RESULT);
            sessionData.setReceiver(sender);
            sessionData.setSender(receiver);
        }

        ContentContext.ContentDataBuilder.ContentDataItemBuilder dataItemBuilder = new ContentContext.ContentDataBuilder.ContentDataItemBuilder(0);
        dataItemBuilder.contextName = QUERY_FUSION_FEATURE_RESULT;
        dataItemBuilder.version = "Event";
        ContentContext.ContentDataBuilder data = dataItemBuilder.build();
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", resultCode);
        result.put("deviceFusionFeature", deviceFusionFeature);
        // The result map is round-tripped through JSON text to obtain a JsonObject for the
        // content field.
        String resultJson = DecisionJsonUtil.toJson(result);
        JsonObject contentJsonObject = DecisionJsonUtil.parseElement(resultJson).getAsJsonObject();
        ContentContext.ContentBuilder content = new ContentContext.ContentBuilder(0);
        content.contentData = data;
        content.content = contentJsonObject;
        // The result nests as session plus content {contentDatas: [one item], contentVersion:
        // "1.0"}. convertResultOfCallback produces the same layout.
        List<ContentContext> contentContextList = Collections.singletonList(content.build());
        Map<String, Object> contextAndSession = new HashMap(2);
        contextAndSession.put("contentDatas", contentContextList);
        contextAndSession.put("contentVersion", "1.0");

        Map<String, Object> data1 = new HashMap(2);
        data1.put("session", sessionData);
        data1.put("content", contextAndSession);
        String.format(Locale.ENGLISH, " data = %s", new Object[]{data1.toString()});

        return data1;
    }
    public static JsonElement getTimeoutFromObj(JsonObject jsonObject) {
        return jsonObject.get("timeout");
    }

    /**
     * Example: "queryScenes" maps to its full scene name. An unknown name such as "foo" is logged
     * and returned unchanged, and null comes back as null because HashMap.containsKey(null) is
     * false here.
     */
    public static String mapMessageName(String messageName) {
        HashMap<String, String> cache = MESSAGE_NAME_MAP;
        String transitName = messageName;
        if(cache.containsKey(messageName)) {
            transitName = cache.get(messageName);
        } else {
            AwLog.info(TAG, "cannot find message name in pre-defined set! pass-through it to APK directly...");
        }

        return transitName;
    }

    /**
     * Each key that is present is read again by serializing the whole map to JSON and extracting
     * that key as an array. A "context" or "events" value that is not a JSON array therefore
     * becomes an empty array. A missing key leaves its section out, so a map with neither key
     * gives an empty map.
     */
    public static Map<String, Object> buildContentAndEvent(Map<String, Object> objectMap) {
        Map<String, Object> data = new HashMap();
        if (objectMap.containsKey("context")) {
            JsonArray contexts = parseJsonArray(DecisionJsonUtil.toJson(objectMap), "context");
            Map<String, Object> contextAndSession = new HashMap();
            contextAndSession.put("contentDatas", contexts);
            contextAndSession.put("contentVersion", "1.0");
            data.put("content", contextAndSession);
        }

        if (objectMap.containsKey("events")) {
            JsonArray events = parseJsonArray(DecisionJsonUtil.toJson(objectMap), "events");
            Map<String, Object> eventAndSession = new HashMap();
            eventAndSession.put("eventDatas", events);
            eventAndSession.put("eventVersion", "1.0");
            data.put("event", eventAndSession);
        }

        return data;
    }

    /**
     * 将通知的处理结果转换为JSON字符串
     */
    public static String convertResultOfNotify(String messageName, Map<String, Object> result) {
        AwLog.info(TAG, "convertResultOfNotify enter");
        if (result != null && !result.isEmpty()) {
            if (TextUtils.isEmpty(messageName)) {
                AwLog.warn(TAG, "action should not be empty, return empty string");
                return "";
            } else {
                String jsonResult = "";
                // A type of -1 covers two cases: neither a "result" nor a "response" key, or
                // contents without the expected keys. In both cases the input map is serialized
                // back unchanged.
                int resultType = determineResultType(result);
                String.format(Locale.ENGLISH, "action not null, processing result of format %s", resultType);
                if (resultType == INVALID_RESULT_TYPE) {
                    return DecisionJsonUtil.toJson(result);
                } else {
                    jsonResult = extractResultString(result, resultType);
                    Map<String, Object> tmpResult = DecisionJsonUtil.parseMap(jsonResult);
                    // RESPONSE contents are only parsed and serialized again. RESULT contents are
                    // reshaped by buildContentAndEvent and given a session.
                    if (resultType == RESULT_TYPE_RESPONSE) {
                        return DecisionJsonUtil.toJson(tmpResult);
                    } else {
                        StringHolder stringHolder = new StringHolder();
                        // The parsed session is converted to a StringHolder; when it is absent or
                        // cannot be converted, an empty one is used.
                        if (tmpResult.get("session") instanceof StringHolder) {
                            stringHolder = (StringHolder) tmpResult.get("session");
                        } else if (tmpResult.get("session") != null) {
                            stringHolder = DecisionJsonUtil.parseOptional(DecisionJsonUtil.toJson(tmpResult.get("session")), StringHolder.class).orElse(stringHolder);
                        }

                        // "context" becomes content.contentDatas and "events" becomes
                        // event.eventDatas. Every other key of the parsed result is dropped except
                        // session, which is put back on the next line.
                        Map<String, Object> tmpResultJson = buildContentAndEvent(tmpResult);
                        tmpResultJson.put("session", stringHolder);
                        return DecisionJsonUtil.toJson(tmpResultJson);
                    }
                }
            }
        } else {
            AwLog.warn(TAG, "result is null or empty");
            return "";
        }
    }

    /**
     * 将回调结果封装为包含 session 和 content 的JSON字符串。
     * 结果取自 result 字段（字符串时），否则取整个结果map。
     */
    public static String convertResultOfCallback(Map<String, Object> result) {
        if (result != null && !result.isEmpty()) {
            Object resultInfoObj = result.get("result");
            String messageInfo;
            if (resultInfoObj instanceof String) {
                messageInfo = (String) resultInfoObj;
            } else {
                messageInfo = DecisionJsonUtil.toJson(result);
            }

            if (TextUtils.isEmpty(messageInfo)) {
                AwLog.error(TAG, "result map not in valid format. should have key 'result' and put value to it");
                return "";
            } else {
                // A missing "context" gives an empty map as contentDatas, and a missing "session"
                // gives an empty StringHolder, so the output always carries both session and
                // content keys.
                Map<String, Object> resultInfo = DecisionJsonUtil.parseMap(messageInfo);
                Object context = resultInfo.getOrDefault("context", Collections.emptyMap());
                Map<String, Object> contentDatasAndVersion = new HashMap(2);
                contentDatasAndVersion.put("contentDatas", context);
                contentDatasAndVersion.put("contentVersion", "1.0");
                Object session = resultInfo.getOrDefault("session", new StringHolder());
                Map<String, Object> data = new HashMap(2);
                data.put("session", session);
                data.put("content", contentDatasAndVersion);
                AwLog.info(TAG, String.format(Locale.ENGLISH, " data = %s", new Object[]{data.toString()}));
                return DecisionJsonUtil.toJson(data);
            }
        } else {
            AwLog.error(TAG, "result map from callback is empty");
            return "";
        }
    }

    /**
     * Reads the session JSON from the intent's "session" extra and packs it with the context array
     * into one message string. The bundle's id is the session sender, which is "" when absent
     * because parseJsonString returns "" rather than null.
     */
    public static ArrayMap<String, Object> formatUpgradeDataToDowngrade(Intent params, JsonArray contentDataJson) {
        if (params == null) {
            AwLog.warn(TAG, "params is null in formatUpgradeDataToDowngrade");
            return new ArrayMap<>();
        } else if (contentDataJson == null) {
            AwLog.warn(TAG, "contentDataJson is null in formatUpgradeDataToDowngrade");
            return new ArrayMap<>();
        } else {
            String session = params.getStringExtra("session");
            String sender = parseJsonString(session, "sender");
            JsonObject sessionJsonObject = DecisionJsonUtil.parseElement(session);
            Map<String, Object> data = new HashMap<>();
            data.put("session", sessionJsonObject);
            data.put("context", contentDataJson);
            String messageInfo = DecisionJsonUtil.toJson(data);
            ArrayMap<String, Object> bundle = new ArrayMap<>();

            bundle.put("id", sender != null ? sender : "");
            String messageName = parseJsonString(session, "messageName");
            messageName = mapMessageName(messageName);
            // category is set only when the mapped name differs from the sender. An unmapped name
            // passes through as it is. A missing messageName becomes "", which is still added
            // unless the sender is also "".
            if (messageName != null && !messageName.equals(sender)) {
                bundle.put("category", messageName);
            }
            bundle.put("message", messageInfo);
            return bundle;
        }
    }

    /**
     * Names an explicit package, action and service component, so the intent targets a single
     * service when it is used to bind.
     */
    public static Intent createDecisionIntent() {
        Intent intent = new Intent();
        intent.setPackage("com.huawei.recsys");
        intent.setAction("com.huawei.recsys.decision.action.BIND_DECISION_SERVICE");
        ComponentName component = new ComponentName("com.huawei.recsys", "com.huawei.common.service.Decision");
        intent.setComponent(component);
        return intent;
    }

    /**
     * A value that is not a string is serialized first, so a nested map and its JSON text classify
     * the same way. Example: {"events":[]} or {"context":[]} gives 1, {"event":{}} alone gives 0,
     * and {"x":1}, a missing value or a null parse gives -1.
     */
    public static int checkResultType(Map<String, Object> result, String key) {
        Object resultObject = result.get(key);
        if (resultObject == null) {
            return -1;
        }else {
            String resultJson;
            if (resultObject instanceof String) {
                resultJson = (String)resultObject;
            } else {
                resultJson = DecisionJsonUtil.toJson(resultObject);
            }

            Map<String, Object> contextInfo = DecisionJsonUtil.parseMap(resultJson);
            if (contextInfo == null) {
                return -1;
            } else {
                // events and context are tested first, so a map holding both "context" and "event"
                // counts as RESULT.
                return !contextInfo.containsKey("events") && !contextInfo.containsKey("context") ? (contextInfo.containsKey("event") ? RESULT_TYPE_RESPONSE : -1) : RESULT_TYPE_RESULT;
            }
        }
    }

    /**
     * "result" takes precedence: when it is present, "response" is never examined, even if
     * "result" classifies as -1.
     */
    public static int determineResultType(Map<String, Object> result) {
        int resultType = -1;
        if (result.containsKey("result")) {
            resultType = checkResultType(result, "result");
        } else {
            if (result.containsKey("response")) {
                resultType = checkResultType(result, "response");
            } else {
                AwLog.warn(TAG, "Cannot check data validity, result is invalid!");
            }
        }
        return resultType;
    }

    /**
     * 有效结果类型时取出 determineResultType 所查字段（result 优先，否则 response）中的字符串，否则返回空串
     */
    public static String extractResultString(Map<String, Object> result, int resultType) {
        // The field read is the one whose content gave the type. A non-string value still
        // yields "".
        Object value = result.containsKey("result") ? result.get("result") : result.get("response");
        if ((resultType == RESULT_TYPE_RESPONSE || resultType == RESULT_TYPE_RESULT) && value instanceof String) {
            return (String) value;
        }
        return "";
    }

    /**
     * Only the first ContentContext's content is read for "timeout"; later items are ignored. The
     * default of 200 applies when the text is empty, the list is null or empty, or the first
     * content has no timeout. A timeout that is not a number makes getAsLong throw instead of
     * using the default.
     */
    public static long getTimeoutFromContext(String contextJson) {
        if (TextUtils.isEmpty(contextJson)) {
            AwLog.warn(TAG, "contextJson is null in parser array");
            return 200L;
        } else {
            List<ContentContext> contexts = DecisionJsonUtil.parseList(contextJson, ContentContext.class);
            if (contexts != null && !contexts.isEmpty()) {
                return Optional.ofNullable(contexts.get(0).getContent().get("timeout")).map((to) -> to.getAsLong()).orElse(200L);
            }
            AwLog.warn(TAG, "contexts is empty in get timeout value");
            return 200L;
        }
    }

    /**
     * 获取数据处理的超时时间：
     * 取数组第一个元素的 payload，再取出key为“timeout”的时间值，缺失时返回200。
     */
    public static long getTimeoutFromContent(JsonArray jsonArray) {
        // Each map step turns a null into an empty Optional, so a missing payload or timeout falls
        // back to 200. A first element or payload that is not a JSON object makes getAsJsonObject
        // throw instead.
        if (jsonArray != null && jsonArray.size() != 0) {
            return Optional.of(jsonArray)
                    .map((ctx) -> getFirstElement(ctx))
                    .map((ce) -> ce.getAsJsonObject())
                    .map((co) -> getPayload(co))
                    .map((pe) -> pe.getAsJsonObject())
                    .map((po) -> getTimeout(po))
                    .map((to) -> to.getAsLong())
                    .orElse(200L);
        } else {
            AwLog.warn(TAG, " contentDatas is null ");
            return 200L;
        }
    }

    public static JsonElement getFirstItem(JsonArray jsonArray) {
        return jsonArray.get(0);
    }

    public static JsonElement getPayloadElement(JsonObject jsonObject) {
        return jsonObject.get("payload");
    }

    public static boolean hasMember(String field, JsonObject jsonObject) {
        return jsonObject.has(field);
    }

    public static JsonElement getMember(String field, JsonObject jsonObject) {
        return jsonObject.get(field);
    }
}
