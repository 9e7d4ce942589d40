/*
 * Static helpers read typed values from JSON, parse text into objects, lists and maps, pull parts
 * out by path, and write, merge or edit JSON text. fastjson handles typed reads, binding to
 * classes, path extraction and output. org.json handles type detection and the recursive
 * conversion into plain maps and lists. That second path first cuts the outer object or array out
 * of normalized text with extractJsonBody, then checks it with resolveJsonType. Most methods catch
 * parser exceptions, log them and return a default, null or an empty value. The only state is
 * constants, so calls need no order.
 */
package com.huawei.iotplatform.appcommon.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JsonUtilImpl {
    /**
     * Every log call in the class uses this tag.
     */
    public static final String LOG_TAG = "FastJsonUtil";
    /**
     * The value matches the literal that extractJsonBody compares against to choose NFD over NFKC.
     */
    public static final String NFD_FORM_NAME = "NFD";
    public static final String OBJECT_OPEN = "{";
    public static final String ARRAY_OPEN = "[";
    public static final String ARRAY_CLOSE = "]";
    public static final String OBJECT_CLOSE = "}";
    public static final int INT_ONE = 1;

    public static boolean getBooleanOrFalse(JSONObject object, String key) {
        return getBooleanWithDefault(object, key, false);
    }

    /**
     * defaultValue is returned only for a null object, an empty key or a caught exception. What a
     * missing key yields is decided by getBooleanValue, not by defaultValue.
     */
    public static boolean getBooleanWithDefault(JSONObject object, String key, boolean defaultValue) {
        if ((object != null) && (!TextUtils.isEmpty(key))) {
            try {
                return object.getBooleanValue(key);
            } catch (ClassCastException|NumberFormatException|IllegalStateException|JSONException e) {
                Log.error(true, LOG_TAG, new Object[] {" getBooleanValue error"});
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Only the four listed exception types are caught and turned into defaultValue. Any other
     * exception propagates.
     */
    public static long getLongWithDefault(JSONObject object, String key, long defaultValue) {
        if ((object == null)) {
            return defaultValue;
        }
        // getLong yields null for a missing key, which CompatUtil maps to the default. This
        // method does not reject an empty key.
        try {
            return CompatUtil.convertToLong(object.getLong(key), defaultValue);
        } catch (JSONException|NumberFormatException|ClassCastException|IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getLongValue error ,the reason is : getLongValue"});
        }
        return defaultValue;
    }

    /**
     * A missing key returns whatever getJSONObject gives, not defaultValue. defaultValue comes
     * back only for a null object, an empty key or one of the caught exceptions. A warning is
     * logged only in the first two cases.
     */
    public static JSONObject getJsonObjectOrDefault(JSONObject object, String key, JSONObject defaultValue) {
        if ((object != null) && (!TextUtils.isEmpty(key))) {
            try {
                return object.getJSONObject(key);
            } catch (IllegalArgumentException e) {
                Log.error(true, LOG_TAG, new Object[] {"getJSONObject error, getJsonObject catch IllegalArgumentException"});
            } catch (JSONException e) {
                Log.error(true, LOG_TAG, new Object[] {"getJSONObject error, getJsonObject catch JSONException"});
            } catch (ClassCastException e) {
                Log.error(true, LOG_TAG, new Object[] {"getJSONObject error, getJsonObject catch ClassCastException"});
            } catch (IllegalStateException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error, the reason is IllegalStateException"});
            }
            return defaultValue;
        }
        Log.warn(true, LOG_TAG, new Object[] {" FastJson getJsonObject object or key is null."});
        return defaultValue;
    }

    /**
     * Returns null only for null or empty text. Text that fails with a caught exception gives a
     * new empty object instead. Callers that test for null therefore catch only the empty-input
     * case, and malformed text flows on as an empty object.
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return null;
        }
        try {
            return JSON.parseObject(jsonStr);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is catch JSONException"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is catch NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is catch ClassCastException"});
        }
        // An empty object, not null, lets callers go on reading keys, which all come back absent.
        return new JSONObject();
    }

    /**
     * Both a missing key and an unparsable document give 0.
     */
    public static int getInt(String jsonStr, String key) {
        return getIntFromString(jsonStr, key, 0);
    }

    public static int getIntFromString(String jsonStr, String key, int defaultValue) {
        // Malformed text parses to an empty object rather than null, so it reaches getInteger,
        // whose null for a missing key CompatUtil maps to the default.
        JSONObject jsonObject = parseJsonObject(jsonStr);
        if ((jsonObject == null)) {
            return defaultValue;
        }
        try {
            // The result is stored in defaultValue, so a caught exception leaves the caller's
            // default as the return value.
            defaultValue = CompatUtil.convertToInt(jsonObject.getInteger(key), defaultValue);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInt error catch JSONException"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInt error catch NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInt error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInt error, the reason is ClassCastException"});
        }
        return defaultValue;
    }

    public static boolean getBoolean(String jsonStr, String key) {
        return getBooleanFromString(jsonStr, key, false);
    }

    /**
     * Unlike getIntFromString, an empty key is rejected up front. Malformed text becomes an empty
     * object, so the read goes to getBooleanValue as a missing key.
     */
    public static boolean getBooleanFromString(String jsonStr, String key, boolean defaultValue) {
        if ((!TextUtils.isEmpty(jsonStr)) && (!TextUtils.isEmpty(key))) {
            JSONObject jsonObject = parseJsonObject(jsonStr);
            if ((jsonObject == null)) {
                return defaultValue;
            }
            try {
                defaultValue = jsonObject.getBooleanValue(key);
            } catch (JSONException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getBooleanValue error ,the reason is : getBooleanValue"});
            } catch (NumberFormatException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getBooleanValue error ,the reason is : NumberFormatException"});
            } catch (IllegalStateException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getBooleanValue error, the reason is IllegalStateException"});
            } catch (ClassCastException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getBooleanValue error, the reason is ClassCastException"});
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Returns the raw stored value, which can be a nested JSONObject, JSONArray, number or string.
     * It returns null for empty text, for a missing key in parsed or malformed text, and after a
     * caught exception.
     */
    public static Object getObject(String jsonStr, String key) {
        JSONObject jsonObject = parseJsonObject(jsonStr);
        Object value = null;
        if ((jsonObject == null)) {
            return null;
        }
        try {
            value = jsonObject.get(key);
        } catch (JSONException|ClassCastException|IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" getObject error"});
        }
        return value;
    }

    /**
     * Tests strictly with org.json on the whole string. Unlike resolveJsonType, there is no
     * normalization or body extraction, so text such as x {"a":1} returns false here.
     */
    public static boolean isJsonObject(String jsonStr) {
        try {
            new org.json.JSONObject(jsonStr);
        } catch (org.json.JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"Not is JsonObject Type: isJsonObject"});
            return false;
        }
        return true;
    }

    /**
     * Passing an empty form name makes extractJsonBody normalize with NFKC before the type is
     * tested.
     */
    public static JsonType getJsonType(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return JsonType.JSON_TYPE_ERROR;
        }
        return resolveJsonType(jsonStr, "");
    }

    /**
     * Each constant carries a fixed number, 0, 1 or 2, exposed through getJsonTypeValue.
     */
    public static enum JsonType {
        JSON_TYPE_OBJECT(0),  JSON_TYPE_ARRAY(1),  JSON_TYPE_ERROR(2);

        private final int mJsonTypeValue;

        private JsonType(int jsonTypeValue) {
            mJsonTypeValue = jsonTypeValue;
        }

        public int getJsonTypeValue() {
            return mJsonTypeValue;
        }
    }

    /**
     * This is the recursive step of the map/list conversion. Maps become org.json objects and
     * lists become org.json arrays, filled through fillJsonObject and toJsonArrayList, which call
     * back here for each element. Any other value, including null, is returned unchanged.
     */
    public static Object convertToJsonValue(Object value) {
        if ((value instanceof Map)) {
            return toJsonObjectMap((Map) value);
        }
        if ((value instanceof List)) {
            return toJsonArrayList((List) value);
        }
        return value;
    }

    /**
     * A null map gives an empty object. If fillJsonObject throws partway through, the entries
     * already put stay in the returned object, so the result can be partial.
     */
    public static org.json.JSONObject toJsonObjectMap(Map<?, ?> map) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if ((map == null)) {
            return jsonObject;
        }
        try {
            fillJsonObject(map, jsonObject);
        } catch (org.json.JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"Error Map Package Into Json: toJsonObject"});
        }
        return jsonObject;
    }

    /**
     * Keys are written with toString, and entries whose converted value is null are left out. A
     * JSONException from put is not caught here but propagates to the caller.
     */
    public static void fillJsonObject(Map<?, ?> map, org.json.JSONObject jsonObject) throws org.json.JSONException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if ((map.containsKey(entry.getKey()))) {
                Object value = convertToJsonValue(entry.getValue());
                if ((value != null)) {
                    jsonObject.put(entry.getKey().toString(), value);
                }
            }
        }
    }

    /**
     * Elements are written by their original index. A null element leaves its slot unfilled, but
     * later elements keep their positions: a, null, b gives an array of length 3 with b at index
     * 2. On a JSONException the elements already written are returned.
     */
    public static org.json.JSONArray toJsonArrayList(List<?> list) {
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        if (list == null) {
            return jsonArray;
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                Object value = convertToJsonValue(list.get(i));
                if (value != null) {
                    jsonArray.put(i, value);
                }
            }
        } catch (org.json.JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"Error List Package Into Json: toJsonArray"});
        }
        return jsonArray;
    }

    /**
     * Empty input gives a new empty map. Anything else goes to parseJsonToMap with the default
     * NFKC form.
     */
    public static Map<String, Object> parseToMap(String jsonStr) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return new HashMap<>();
        }
        return parseJsonToMap(jsonStr, "");
    }

    /**
     * Extracts the outer body, checks that it is an object, then converts each member through
     * convertNested. Nested objects and arrays thus become maps and lists all the way down.
     * Example: prefix {"a":[1,{"b":2}]} suffix is cut to the braces and gives a -> [1, {b=2}]. The
     * result is a HashMap, so key order is not kept. A non-object body gives an empty map.
     */
    public static Map<String, Object> parseJsonToMap(String jsonStr, String formName) {
        HashMap<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        String jsonBody = extractJsonBody(jsonStr, formName);
        if (TextUtils.isEmpty(jsonBody)) {
            return result;
        }
        if (resolveJsonType(jsonBody, formName) != JsonType.JSON_TYPE_OBJECT) {
            return result;
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonBody.trim());
            org.json.JSONArray names = jsonObject.names();
            // org.json's names() gives null for an empty object, so {} gives an empty map.
            if ((names != null) && (names.length() != 0)) {
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    // org.json reports JSON null as its NULL sentinel object, and convertNested
                    // stores that sentinel unchanged.
                    Object value = convertNested(jsonObject.get(name), formName);
                    result.put(name, value);
                }
            }
        } catch (org.json.JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"Error Json Parse: fromJsonObject"});
        }
        return result;
    }

    // Nested org.json objects and arrays become maps and lists.
    public static Object convertNested(Object value, String formName) {
        if ((value instanceof org.json.JSONObject)) {
            value = parseJsonToMap(value.toString(), formName);
        } else if ((value instanceof org.json.JSONArray)) {
            value = parseJsonArrayToList(value.toString(), formName);
        }
        return value;
    }

    /**
     * Mirrors parseJsonToMap for arrays, adding each element in order after convertNested. The
     * type check goes through getJsonType, which normalizes with NFKC whatever formName is. An
     * empty body fails that check and gives an empty list.
     */
    public static List<Object> parseJsonArrayToList(String jsonStr, String formName) {
        List<Object> result = new ArrayList();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        String jsonBody = extractJsonBody(jsonStr, formName);
        if ((jsonBody == null) || (getJsonType(jsonBody) != JsonType.JSON_TYPE_ARRAY)) {
            return result;
        }
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(jsonBody.trim());
            int i = 0;
            while (i < jsonArray.length()) {
                Object value = convertNested(jsonArray.get(i), formName);
                result.add(value);
                i++;
            }
        } catch (org.json.JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"Error Json Parse: fromJsonArray"});
        }
        return result;
    }

    /**
     * Tries an object first, then an array, on the extracted body. Text like x {"a":1} therefore
     * counts as an object. An array input such as [1] logs the failed object attempt before
     * returning JSON_TYPE_ARRAY. The error type is returned only when both parses fail or nothing
     * can be extracted.
     */
    public static JsonType resolveJsonType(String jsonStr, String formName) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return JsonType.JSON_TYPE_ERROR;
        }
        jsonStr = extractJsonBody(jsonStr, formName);
        if ((TextUtils.isEmpty(jsonStr))) {
            return JsonType.JSON_TYPE_ERROR;
        }
        try {
            new org.json.JSONObject(jsonStr);
            return JsonType.JSON_TYPE_OBJECT;
        } catch (org.json.JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {"Not is JsonObject Type: getJsonType"});
            try {
                new org.json.JSONArray(jsonStr);
            } catch (org.json.JSONException localJSONException2) {
                Log.error(true, LOG_TAG, new Object[] {"Not is JsonArray Type: getJsonType"});
                return JsonType.JSON_TYPE_ERROR;
            }
        }
        return JsonType.JSON_TYPE_ARRAY;
    }

    public static int getIntOrZero(JSONObject object, String key) {
        return getIntWithDefault(object, key, 0);
    }

    /**
     * Each value from parseToMap is serialized back to text with toJsonString, then bound as a
     * list of itemClass. When parseJsonList returns null for a value, null is stored under that
     * key, so callers must expect null lists.
     */
    public static <T> Map<String, List<T>> parseMapOfLists(String jsonStr, Class<T> itemClass) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return new HashMap<>();
        }
        Map<String, Object> map = parseToMap(jsonStr);
        HashMap<String, List<T>> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<T> list = parseJsonList(toJsonString(entry.getValue()), itemClass);
            result.put(entry.getKey(), list);
        }
        return result;
    }

    /**
     * Empty or null text is passed straight to the library, unlike parseObjectOfClass. A caught
     * exception gives null, not an empty list.
     */
    public static <T> List<T> parseJsonList(String jsonStr, Class<T> itemClass) {
        List<T> result = null;
        if (itemClass == null) {
            return null;
        }
        try {
            result = JSON.parseArray(jsonStr, itemClass);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is : JSONException:"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is : NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is ClassCastException"});
        }
        return result;
    }

    /**
     * Converts values through the same round trip as parseMapOfLists. Each plain map or list value
     * is serialized to text and bound to valueClass. Values that fail binding are stored as null.
     * A body that is not an object gives an empty result.
     */
    public static <T> Map<String, T> parseMap(String jsonStr, Class<T> valueClass) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return new HashMap<>();
        }
        Map<String, Object> map = parseJsonToMap(jsonStr, "");
        HashMap<String, T> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            T value = parseObjectOfClass(toJsonString(entry.getValue()), valueClass);
            result.put(entry.getKey(), value);
        }
        return result;
    }

    /**
     * A missing key gives 0 without touching the value. A present value is read as its string form
     * and converted by CompatUtil.getInteger. This differs from getIntWithDefault, which asks the
     * library for an Integer directly.
     */
    public static int getInteger(JSONObject object, String key) {
        if ((object == null) || (TextUtils.isEmpty(key))) {
            return 0;
        }
        if (!object.containsKey(key)) {
            return 0;
        }
        try {
            return CompatUtil.getInteger(object.getString(key));
        } catch (JSONException|NumberFormatException|ClassCastException|IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error ,the reason is : getInteger"});
        }
        return 0;
    }

    /**
     * Returning the boxed value lets a caller tell a missing key, which gives null, apart from a
     * stored 0.
     */
    public static Integer getIntegerOrNull(JSONObject object, String key) {
        if ((object == null) || (TextUtils.isEmpty(key))) {
            return null;
        }
        try {
            return object.getInteger(key);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error ,the reason is : getInteger"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error ,the reason is : NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error, the reason is ClassCastException"});
        }
        return null;
    }

    public static float getFloatOrZero(JSONObject object, String key) {
        return getFloatWithDefault(object, key, 0.0F);
    }

    /**
     * A null result from getFloat is replaced by defaultValue, as are a null object, an empty key
     * and caught exceptions.
     */
    public static float getFloatWithDefault(JSONObject object, String key, float defaultValue) {
        if ((object != null) && (!TextUtils.isEmpty(key))) {
            try {
                Float value = object.getFloat(key);
                return value != null ? value : defaultValue;
            } catch (ClassCastException|NumberFormatException|IllegalStateException|JSONException e) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson getFloat error"});
            }
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Extracts the path's value as text, then binds it as a list. The result is never null; every
     * failure gives an immutable empty list. Example: path $.data.items on
     * {"data":{"items":[{"id":1}]}} extracts [{"id":1}] and binds one element.
     */
    @NonNull
    public static <T> List<T> extractList(@Nullable String jsonText, @Nullable String path, @Nullable Class<T> itemClass) {
        if (itemClass == null) {
            return Collections.emptyList();
        }
        String extracted = extractJsonString(jsonText, path);
        List<T> result = parseJsonList(extracted, itemClass);
        if (result == null) {
            return Collections.emptyList();
        }
        return result;
    }

    /**
     * A missing path or unparsable text gives null, because parseObjectOfClass returns null for
     * empty text and caught exceptions.
     */
    @Nullable
    public static <T> T extractObject(@Nullable String jsonText, @Nullable String path, @Nullable Class<T> valueClass) {
        if (valueClass == null) {
            return null;
        }
        String extracted = extractJsonString(jsonText, path);
        return parseObjectOfClass(extracted, valueClass);
    }

    /**
     * The extracted text may be null, and parseWithTypeReference returns null for it.
     */
    @Nullable
    public static <T> T extractWithTypeReference(@Nullable String jsonText, @Nullable String path, @Nullable TypeReference<T> typeReference) {
        if (typeReference == null) {
            return null;
        }
        String extracted = extractJsonString(jsonText, path);
        return parseWithTypeReference(extracted, typeReference);
    }

    /**
     * A null from extraction becomes null here. Extracted text that the parser rejects with a
     * caught exception becomes an empty object.
     */
    @Nullable
    public static JSONObject extractJsonObject(@Nullable String jsonText, @Nullable String path) {
        return parseJsonObject(extractJsonString(jsonText, path));
    }

    /**
     * parseJsonArray has no empty check of its own, so a null extraction is handed to the library
     * as is.
     */
    @Nullable
    public static JSONArray extractJsonArray(@Nullable String jsonText, @Nullable String path) {
        return parseJsonArray(extractJsonString(jsonText, path));
    }

    /**
     * Keeps only keys whose value reads as a non-empty string. Non-string values come back in
     * their string form from getString. Example: {"a":"x","b":"","c":3} with keys a, b, c, d gives
     * {a=x, c=3}. The result can be empty but non-null. null is returned only for empty inputs.
     */
    @Nullable
    public static Map<String, String> extractStringMap(JSONObject json, List<String> keys) {
        if ((json == null) || (json.isEmpty()) || (keys == null) || (keys.isEmpty())) {
            return null;
        }
        Map<String, String> result = new HashMap(keys.size());
        for (String key : keys) {
            String value = getStringValue(json, key);
            if (!TextUtils.isEmpty(value)) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Malformed text parses to an empty object, which is turned into null here, just like empty
     * text.
     */
    @Nullable
    public static Map<String, String> parseStringMap(String jsonStr, List<String> keys) {
        if ((TextUtils.isEmpty(jsonStr)) || (keys == null) || (keys.isEmpty())) {
            return null;
        }
        JSONObject jsonObject = parseJsonObject(jsonStr);
        if ((jsonObject == null) || (jsonObject.isEmpty())) {
            return null;
        }
        return extractStringMap(jsonObject, keys);
    }

    /**
     * Builds one map per array element, skipping any element that getJsonObjectAt cannot give as a
     * non-empty object. Elements with no non-empty value for any listed key are also skipped. The
     * list can therefore be shorter than the array, or empty. null is returned for empty inputs or
     * when the array can't be parsed or is empty.
     */
    @Nullable
    public static List<Map<String, String>> extractMapList(String jsonStr, List<String> keys) {
        if ((TextUtils.isEmpty(jsonStr)) || (keys == null) || (keys.isEmpty())) {
            return null;
        }
        JSONArray jsonArray = parseJsonArray(jsonStr);
        if ((jsonArray == null) || (jsonArray.isEmpty())) {
            return null;
        }
        List<Map<String, String>> result = new ArrayList(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = getJsonObjectAt(jsonArray, i);
            if ((jsonObject == null) || (jsonObject.isEmpty())) {
                continue;
            }
            Map<String, String> map = extractStringMap(jsonObject, keys);
            if ((map == null) || (map.isEmpty())) {
                continue;
            }
            result.add(map);
        }
        return result;
    }

    @Nullable
    public static String extractJsonString(@Nullable String jsonText, @Nullable String path) {
        if ((jsonText == null) || (path == null)) {
            return null;
        }
        try {
            // The extracted value is turned back into text with its toString. A path that finds
            // nothing gives null, and the caught exceptions also give null, without a log line.
            return Objects.toString(JSONPath.extract(jsonText, path), null);
        } catch (JSONException|NumberFormatException|UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Bounds are checked before the call, so an out-of-range or negative index returns null
     * without an exception or a log line.
     */
    @Nullable
    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        if ((array == null) || (array.isEmpty()) || (array.size() <= index) || (index < 0)) {
            return null;
        }
        try {
            return array.getJSONObject(index);
        } catch (JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"getAt JSONException"});
            return null;
        } catch (NumberFormatException localNumberFormatException) {
            Log.error(true, LOG_TAG, new Object[] {"getAt NumberFormatException"});
            return null;
        } catch (ClassCastException localClassCastException) {
            Log.error(true, LOG_TAG, new Object[] {"getAt ClassCastException"});
            return null;
        } catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
            Log.error(true, LOG_TAG, new Object[] {"getAt IndexOutOfBoundsException"});
            return null;
        } catch (IllegalStateException localIllegalStateException) {
            Log.error(true, LOG_TAG, new Object[] {"getAt IllegalStateException"});
        }
        return null;
    }

    /**
     * There is no key check. Non-string values come back in their string form. A missing key or a
     * caught exception gives null.
     */
    public static String getStringValue(JSONObject object, String key) {
        if ((object == null)) {
            return null;
        }
        try {
            return object.getString(key);
        } catch (JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {" getString from jsonobject error"});
        } catch (ClassCastException localClassCastException) {
            Log.error(true, LOG_TAG, new Object[] {" getString from jsonobject error"});
        } catch (IllegalStateException localIllegalStateException) {
            Log.error(true, LOG_TAG, new Object[] {" getString from jsonobject error"});
        }
        return null;
    }

    /**
     * A null value is passed to the library, which writes the text null. toJsonStringSafe returns
     * an empty string instead. Both return an empty string after a caught exception.
     */
    public static String toJsonString(Object value) {
        try {
            return JSON.toJSONString(value);
        } catch (JSONException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson toJsonString JSONException."});
        } catch (IllegalStateException localIllegalStateException) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson toJsonString IllegalStateException."});
        } catch (ClassCastException localClassCastException) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson toJsonString ClassCastException."});
        }
        return "";
    }

    public static String toJsonStringSafe(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return JSON.toJSONString(value);
        } catch (JSONException|IllegalStateException|ClassCastException localJSONException) {
            Log.error(true, LOG_TAG, new Object[] {"JSONException"});
        }
        return "";
    }

    /**
     * Declared as Object so that defaultValue can be of any type. A missing key returns whatever
     * getJSONArray gives, not defaultValue.
     */
    public static Object getJsonArrayOrDefault(JSONObject object, String key, Object defaultValue) {
        if ((object != null) && (!TextUtils.isEmpty(key))) {
            try {
                return object.getJSONArray(key);
            } catch (JSONException localJSONException) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, getJsonArray Exception."});
            } catch (NumberFormatException localNumberFormatException) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, getJsonArray NumberFormatException."});
            } catch (IllegalStateException localIllegalStateException) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, getJsonArrayIllegalStateException."});
            } catch (ClassCastException localClassCastException) {
                Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, getJsonArrayClassCastException."});
            }
            return defaultValue;
        }
        Log.warn(true, LOG_TAG, new Object[] {" FastJson getJsonArray object or key is null."});
        return defaultValue;
    }

    /**
     * Empty text or a null class gives null before the library is called. Every caught parse or
     * binding failure also gives null.
     */
    public static <T> T parseObjectOfClass(String jsonStr, Class<T> valueClass) {
        if ((TextUtils.isEmpty(jsonStr))) {
            return null;
        }
        if (valueClass == null) {
            return null;
        }
        try {
            return JSON.parseObject(jsonStr, valueClass);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is JSONException:"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is catch NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is ClassCastException"});
        }
        return null;
    }

    /**
     * Only null is rejected here, so an empty string reaches the library.
     */
    public static <T> T parseWithTypeReference(String jsonStr, TypeReference<T> typeReference) {
        if ((jsonStr == null) || (typeReference == null)) {
            return null;
        }
        try {
            return JSON.parseObject(jsonStr, typeReference);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {"FastJson parse error ,the reason is catch JSONException"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {"FastJson parse error ,the reason is catch NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is ClassCastException"});
        }
        return null;
    }

    /**
     * The key's value is read as a string, so a nested object arrives as its JSON text before it
     * is bound. Example: key user on {"user":{"name":"a"}} binds {"name":"a"}. A missing key gives
     * null text, which is passed to the library unchecked.
     */
    public static <T> T extractObjectOfClass(String jsonString, String jsonKey, Class<T> valueClass) {
        if (valueClass == null) {
            return null;
        }
        String json = getStringFromJson(jsonString, jsonKey);
        try {
            return JSON.parseObject(json, valueClass);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is JSONException:"});
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, new Object[] {"FastJson parse error ,the reason is catch NumberFormatException"});
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is ClassCastException"});
        }
        return null;
    }

    /**
     * A null object is logged and gives null. Only JSONException is caught during writing.
     */
    public static String objectToJsonString(JSONObject jsonObj) {
        if (jsonObj == null) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, JSONObject is null."});
            return null;
        }
        try {
            return jsonObj.toJSONString();
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, JSONObject.toJSONString() Exception."});
        }
        return null;
    }

    /**
     * Anything that does not convert to a JSONObject gives null, because toJsonObject returns null
     * for every other result. A List, for example, converts to an array.
     */
    public static String toJsonStringAny(Object jsonObj) {
        if (jsonObj == null) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, JSONObject is null."});
            return null;
        }
        if ((jsonObj instanceof JSONObject)) {
            return objectToJsonString((JSONObject) jsonObj);
        }
        JSONObject jsonObject = toJsonObject(jsonObj);
        if (jsonObject == null) {
            return null;
        }
        return objectToJsonString(jsonObject);
    }

    /**
     * A conversion that is not a JSONObject, or that throws one of the listed exceptions, gives
     * null.
     */
    @Nullable
    public static <T> JSONObject toJsonObject(T javaObj) {
        try {
            Object json = JSON.toJSON(javaObj);
            if ((json instanceof JSONObject)) {
                return (JSONObject) json;
            }
        } catch (JSONException|NumberFormatException|ClassCastException|IllegalStateException localJSONException) {
            return null;
        }
        return null;
    }

    @Nullable
    public static <T> T toJavaObject(JSONObject jsb, Class<T> type) {
        if (type == null) {
            return null;
        }
        try {
            // The listed exceptions are swallowed without logging, so a failed conversion cannot
            // be told apart from a null input result.
            return JSON.toJavaObject(jsb, type);
        } catch (JSONException|NumberFormatException|ClassCastException|IllegalStateException e) {}
        return null;
    }

    public static String getStringFromJson(String jsonStr, String key) {
        JSONObject jsonObj = parseJsonObject(jsonStr);
        if (jsonObj == null) {
            return null;
        }
        try {
            return jsonObj.getString(key);
        } catch (JSONException|ClassCastException|IllegalStateException e) {
            Log.error(true, LOG_TAG, new Object[] {" getString error"});
        }
        return null;
    }

    /**
     * Long.MIN_VALUE is returned for a null object, a missing key or a caught conversion error.
     */
    public static long getLongOrMin(JSONObject object, String key) {
        return getLongWithDefault(object, key, Long.MIN_VALUE);
    }

    /**
     * Long.MAX_VALUE serves as the sentinel for a null object, a missing key or a caught error.
     */
    public static long getLongOrMax(JSONObject object, String key) {
        return getLongWithDefault(object, key, Long.MAX_VALUE);
    }

    /**
     * Integer.MAX_VALUE is the sentinel, returned in the same cases as getIntWithDefault's
     * default.
     */
    public static int getIntOrMax(JSONObject object, String key) {
        return getIntWithDefault(object, key, Integer.MAX_VALUE);
    }

    public static int getIntOrMin(JSONObject object, String key) {
        return getIntWithDefault(object, key, Integer.MIN_VALUE);
    }

    /**
     * Empty keys are rejected. getInteger yields null for a missing key, and CompatUtil maps that
     * null to defaultValue.
     */
    public static int getIntWithDefault(JSONObject object, String key, int defaultValue) {
        if ((object == null) || (TextUtils.isEmpty(key))) {
            return defaultValue;
        }
        try {
            return CompatUtil.convertToInt(object.getInteger(key), defaultValue);
        } catch (JSONException|NumberFormatException|IllegalStateException|ClassCastException e) {
            Log.error(true, LOG_TAG, new Object[] {" FastJson getInteger error ,the reason is : getInteger"});
        }
        return defaultValue;
    }

    /**
     * Unlike parseJsonObject, there is no empty check, and a caught failure gives null rather than
     * an empty container.
     */
    public static JSONArray parseJsonArray(String jsonStr) {
        try {
            return JSON.parseArray(jsonStr);
        } catch (JSONException e) {
             Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is : JSONException"});
        } catch (NumberFormatException e) {
             Log.error(true, LOG_TAG, new Object[] {" FastJson parse error ,the reason is : NumberFormatException"});
        } catch (IllegalStateException e) {
             Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
             Log.error(true, LOG_TAG, new Object[] {" FastJson parse error, the reason is ClassCastException"});
        }
        return null;
    }

    /**
     * Feature.OrderedField asks the parser to keep keys in source order in a LinkedHashMap, which
     * is then wrapped in a JSONObject. As with parseJsonObject, empty text gives null and a caught
     * failure gives an empty object.
     */
    public static JSONObject parseOrderedObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            LinkedHashMap jo = JSON.parseObject(jsonStr, LinkedHashMap.class, new Feature[] { Feature.OrderedField });
            return new JSONObject(jo);
        } catch (JSONException e) {
             Log.error(true, LOG_TAG, new Object[] {" parseOrderedObject,the reason is catch JSONException"});
        } catch (NumberFormatException e) {
             Log.error(true, LOG_TAG, new Object[] {" parseOrderedObject ,the reason is catch NumberFormatException"});
        } catch (IllegalStateException e) {
             Log.error(true, LOG_TAG, new Object[] {" parseOrderedObject error, the reason is IllegalStateException"});
        } catch (ClassCastException e) {
             Log.error(true, LOG_TAG, new Object[] {" parseOrderedObject error, the reason is ClassCastException"});
        }
        return new JSONObject();
    }

    /**
     * A shallow merge: each top-level key of cpBody replaces the same key in masterBody. Example:
     * {"a":1,"b":{"x":1}} merged with {"b":{"y":2},"c":3} gives a=1, b={"y":2}, c=3, and nested
     * objects are not combined. The null checks catch only empty input, which returns the other
     * body unchanged. Malformed text acts as an empty object, so it adds nothing or contributes no
     * keys.
     */
    public static String mergeJson(String masterBody, String cpBody) {
        String result = null;
        try {
            JSONObject masterObject = parseJsonObject(masterBody);
            JSONObject cpObject = parseJsonObject(cpBody);
            if (masterObject == null) {
                return cpBody;
            }
            if (cpObject == null) {
                return masterBody;
            }
            for (Map.Entry<String,Object> keyValue : cpObject.entrySet()) {
                 if (keyValue == null) {
                    continue;
                 }
                 masterObject.put(keyValue.getKey(), keyValue.getValue());
            }
            result = masterObject.toString();
        } catch (JSONException e) {
             Log.error(true, LOG_TAG, new Object[] {"JSON parse error"});
        }
        return result;
    }

    /**
     * An empty or malformed jsonStr both start from an empty object, so malformed text loses its
     * content. Example: a null jsonStr with key k and value 1 gives {"k":1}.
     */
    public static String putValue(String jsonStr, String key, Object value) {
        if ((TextUtils.isEmpty(key)) || (value == null)) {
            return null;
        }
        JSONObject jsonObject = parseJsonObject(jsonStr);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put(key, value);
        return objectToJsonString(jsonObject);
    }

    /**
     * Empty text or an empty key gives null. A missing key returns the document re-serialized
     * without changes. Malformed text becomes an empty object, written as {}.
     */
    public static String removeKey(String jsonStr, String key) {
        if ((TextUtils.isEmpty(jsonStr)) || (TextUtils.isEmpty(key))) {
            return null;
        }
        JSONObject jsonObject = parseJsonObject(jsonStr);
        if (jsonObject == null) {
            return null;
        }
        jsonObject.remove(key);
        return objectToJsonString(jsonObject);
    }

    // Normalizes the text and cuts out the outermost object or array, whichever opens first.
    public static String extractJsonBody(String jsonStr, String jsonFormNam) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        // Only the exact name NFD selects NFD. Any other value, including null or empty, selects
        // NFKC, which also folds compatibility characters such as fullwidth brackets into ASCII
        // ones.
        Normalizer.Form form = TextUtils.equals("NFD", jsonFormNam) ? java.text.Normalizer.Form.NFD :
                java.text.Normalizer.Form.NFKC;

        String json = java.text.Normalizer.normalize(jsonStr, form);
        try {
            // When both kinds of opener occur, whichever comes first decides the cut. For a
            // {"k":[1]} b the brace comes first, so the cut runs from the first { to the last }.
            // For [{"k":1}] the bracket comes first, so the cut runs from [ to the last ]. Text
            // after the last closer is dropped, and a closer beyond the real body widens the cut.
            if ((json.contains("{")) && (json.contains("["))) {
                if (json.indexOf("{") > json.indexOf("[")) {
                    return json.substring(json.indexOf("["),json.lastIndexOf("]") +1);
                }
                return json.substring(json.indexOf("{"),json.lastIndexOf("}") +1);
            }
            if ((!json.contains("{")) && (json.contains("["))) {
                return json.substring(json.indexOf("["),json.lastIndexOf("]") +1);
            }
            if ((!json.contains("[")) && (json.contains("{"))) {
                return json.substring(json.indexOf("{"),json.lastIndexOf("}") +1);
            }

        } catch (StringIndexOutOfBoundsException e) {
             Log.error(true, LOG_TAG, new Object[] {"extractJson StringIndexOutOfBoundsException"});
        }
        return "";
    }

    /**
     * The value under the key is converted to a JSONArray by ObjectConvertUtil. When that
     * conversion gives null, the size is 0. Malformed text parses to an empty object, so its key
     * reads as absent.
     */
    public static int getArraySize(String jsonStr, String key) {
        JSONObject obj = parseJsonObject(jsonStr);
        if (obj == null) {
            return 0;
        }
        JSONArray array = ObjectConvertUtil.convertToGenerics(obj.get(key), JSONArray.class);
        if (array != null) {
            return array.size();
        }
        return 0;
    }

}
