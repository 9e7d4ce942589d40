package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * JsonUtils
 */
public final class JsonUtils {
    public static final String TAG = "p23";

    /**
     * ObjectParser
     */
    @FunctionalInterface
    public interface ObjectParser<T> {
        /**
         * parse
         *
         * @param object object
         * @return Nullable T
         */
        @Nullable
        T parse(@NonNull JSONObject object);
    }

    /**
     * 解析 JsonObject 对象
     *
     * @param jsonStr json
     * @return JSONObject
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        // Starts as an empty object, so any of the four caught exceptions yields an empty object.
        // For null or blank text fastjson returns null instead of throwing, so callers must still
        // check for null.
        JSONObject parseObject = new JSONObject();
        try {
            parseObject = JSON.parseObject(jsonStr);
        } catch (JSONException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is JSONException");
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson parseObject error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson parseObject error, the reason is ClassCastException");
        }
        return parseObject;
    }

    /**
     * 解析 JsonObject 对象
     *
     * @param json json
     * @param clazz clazz
     * @param <T> object
     * @return T
     */
    public static <T> T parseJsonObjectAs(String json, Class<T> clazz) {
        // Returns null when clazz is null, when parsing fails, or when fastjson yields null for
        // null or blank text.
        T parseObject = null;
        if (clazz == null) {
            return null;
        }
        try {
            parseObject = JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is JSONException");
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson parseObject error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson parseObject error, the reason is ClassCastException");
        }
        return parseObject;
    }

    /**
     * 解析 JsonArray 对象
     *
     * @param json json
     * @param clazz clazz
     * @param <T> object
     * @return List<T>
     */
    public static <T> List<T> parseJsonArrayAs(String json, Class<T> clazz) {
        // Returns null rather than an empty list on a null class or on failure. Callers must check
        // before iterating.
        List<T> list = null;
        if (clazz == null) {
            return null;
        }
        try {
            list = JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson parseArray error ,the reason is : JSONException");
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseArray error ,the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson parseArray error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson parseArray error, the reason is ClassCastException");
        }
        return list;
    }

    /**
     * 获取 Boolean 值
     *
     * @param jsonObject jsonObject
     * @param jsonKey jsonKey
     * @return boolean
     */
    public static boolean getBoolean(JSONObject jsonObject, String jsonKey) {
        // A missing key, a JSON null or a failed conversion all read as false, so absent and false
        // cannot be told apart.
        boolean parseFlag = false;
        if (jsonObject == null || TextUtils.isEmpty(jsonKey)) {
            return parseFlag;
        }
        try {
            Boolean value = jsonObject.getBoolean(jsonKey);
            // The null check comes before unboxing; a missing key would otherwise throw
            // NullPointerException.
            parseFlag = value != null && value;
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getBoolean error ,the reason is JSONException");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson getBoolean error ,the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getBoolean error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getBoolean error, the reason is ClassCastException");
        }
        return parseFlag;
    }

    /**
     * 解析 JsonObject 对象
     *
     * @param jsonStr json
     * @param jsonKey jsonKey
     * @param defaultValue defaultValue
     * @return int
     */
    public static int getIntValue(String jsonStr, String jsonKey, int defaultValue) {
        // defaultValue is returned for empty input, unparsable text, a missing key or a caught
        // exception.
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(jsonKey)) {
            return defaultValue;
        }

        JSONObject jsonObject = parseJsonObject(jsonStr);
        if (jsonObject == null) {
            return defaultValue;
        }

        int parseResult = defaultValue;
        try {
            // getInteger gives null for a missing key or JSON null, which keeps defaultValue.
            Integer value = jsonObject.getInteger(jsonKey);
            parseResult = value == null ? defaultValue : value;
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getIntValue error");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson getIntValue error ,the reason is : NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getIntValue error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getIntValue error, the reason is ClassCastException");
        }
        return parseResult;
    }

    /**
     * 获取 Integer
     *
     * @param jsonObject jsonObject
     * @param jsonKey jsonKey
     * @return Integer
     */
    public static Integer getInteger(JSONObject jsonObject, String jsonKey) {
        // Unlike getIntValue, a missing key stays null here, which lets callers tell absent from
        // 0.
        Integer inter = null;
        if (jsonObject == null || TextUtils.isEmpty(jsonKey)) {
            return inter;
        }
        try {
            inter = jsonObject.getInteger(jsonKey);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getInteger error ,the reason is : JSONException");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson getInteger error ,the reason is : NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getInteger error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getInteger error, the reason is ClassCastException");
        }
        return inter;
    }

    /**
     * 获取 String
     *
     * @param jsonObject jsonObject
     * @param jsonKey jsonKey
     * @return String
     */
    public static String getString(JSONObject jsonObject, String jsonKey) {
        String string = null;
        if (jsonObject == null || TextUtils.isEmpty(jsonKey)) {
            return string;
        }
        try {
            string = jsonObject.getString(jsonKey);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getString error ,the reason is JSONException");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson getString error ,the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getString error, the reason is IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getString error, the reason is ClassCastException");
        }

        return string;
    }

    /**
     * getJsonObject
     *
     * @param jsonObj jsonObj
     * @param jsonKey jsonKey
     * @param defaultObject defaultObject
     * @return JSONObject
     */
    public static JSONObject getJsonObject(JSONObject jsonObj, String jsonKey, JSONObject defaultObject) {
        // The fallback defaultObject is returned on empty input or a caught exception. A key that
        // is missing yields null from fastjson, not defaultObject.
        if (jsonObj == null || TextUtils.isEmpty(jsonKey)) {
            Log.warn(true, TAG, " FastJson getJsonObject object or key is null.");
            return defaultObject;
        }
        JSONObject parseObject = defaultObject;
        try {
            parseObject = jsonObj.getJSONObject(jsonKey);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch IllegalArgumentException");
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch JSONException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch ClassCastException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, the reason is IllegalStateException");
        }
        return parseObject;
    }

    /**
     * getJsonObjectAt
     *
     * @param jsonArray jsonArray
     * @param index index
     * @param jsonObject jsonObject
     * @return JSONObject
     */
    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index, JSONObject jsonObject) {
        // index must lie in 0..size-1. An out-of-range index throws an exception outside the
        // caught list, so it reaches the caller.
        if (jsonArray == null) {
            Log.warn(true, TAG, " FastJson getJsonObject object is null.");
            return jsonObject;
        }
        JSONObject parseObjectAt = jsonObject;
        try {
            parseObjectAt = jsonArray.getJSONObject(index);
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch IllegalArgumentException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch ClassCastException");
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, getJsonObject catch JSONException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson getJSONObject error, the reason is IllegalStateException");
        }
        return parseObjectAt;
    }

    /**
     * getJsonArray
     *
     * @param jsonObj jsonObj
     * @param jsonKey jsonKey
     * @param defaultArray defaultArray
     * @return JSONArray
     */
    public static JSONArray getJsonArray(JSONObject jsonObj, String jsonKey, JSONArray defaultArray) {
        // As with getJsonObject, a missing key gives null, and defaultArray is returned only on
        // empty input or a caught exception.
        if (jsonObj == null || TextUtils.isEmpty(jsonKey)) {
            Log.warn(true, TAG, " FastJson getJsonArray object or key is null.");
            return defaultArray;
        }
        JSONArray parseArray = defaultArray;
        try {
            parseArray = jsonObj.getJSONArray(jsonKey);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson parse error ,getJsonArray catch JSONException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson parse error ,getJsonArray catch ClassCastException");
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson parse error, the reason is NumberFormatException");
        } catch (IllegalStateException e) {
            Log.error(true, TAG, " FastJson parse error, the reason is IllegalStateException");
        }
        return parseArray;
    }

    /**
     * toJsonString
     *
     * @param object object
     * @return String
     */
    public static String toJsonString(Object object) {
        // null maps to "" rather than the JSON literal "null". A failure also yields "", so the
        // two cases cannot be told apart.
        if (object == null) {
            return "";
        }

        try {
            return JSON.toJSONString(object);
        } catch (JSONException | ClassCastException | NumberFormatException | IllegalStateException e) {
            Log.error(true, TAG, "getJsonString catch JSONException");
            return "";
        }
    }

    /**
     * parseJsonWithParser
     *
     * @param parser Object Parser
     * @param jsonString jsonString
     * @return Object
     */
    public static Object parseJsonWithParser(ObjectParser parser, String jsonString) {
        // Forwards with the arguments in the opposite order. The raw ObjectParser means the result
        // is untyped Object.
        return parseJsonObjectWithParser(jsonString, parser);
    }

    /**
     * Filter used for arrays parsed with filtering; keeps every item.
     *
     * @param object parsed item
     * @return always true
     */
    public static boolean acceptFiltered(Object object) {
        return true;
    }

    /**
     * Filter used for arrays parsed without filtering; keeps every item.
     *
     * @param object parsed item
     * @return always true
     */
    public static boolean acceptUnfiltered(Object object) {
        return true;
    }

    /**
     * Parse JSON string into a Java object array. This method will not
     * do filtering for the result Java object array. Null objects in the array
     * will be retained.
     *
     * @param json string which is a JSON array.
     * @param parser parser to convert from JSON to Java object.
     * @param <T> Generic of Java class of objects in result array.
     * @return Converted list with retained null objects or empty for exception runs.
     */
    @NonNull
    public static <T> List<T> parseJsonArrayWithParser(@Nullable String json, @Nullable ObjectParser<T> parser) {
        return parseJsonArrayFiltered(json, parser, false);
    }

    /**
     * Parse JSON string into a Java object array, passing the parsed objects
     * through the filter selected by {@code filtered}.
     *
     * @param json string which is a JSON array.
     * @param parser parser to convert from JSON to Java object.
     * @param filtered selects which filter is applied to the parsed objects.
     * @param <T> Generic of Java class of objects in result array.
     * @return Converted list with empty for exception runs.
     */
    @NonNull
    public static <T> List<T> parseJsonArrayFiltered(@Nullable String json, @Nullable ObjectParser<T> parser, boolean filtered) {
        // Never returns null. Empty input, a parse failure, or fastjson returning null for blank
        // text all give an empty immutable list.
        if (json == null || parser == null) {
            return Collections.emptyList();
        }

        Collection<String> array;
        try {
            // Each element is read back as text; object elements become their JSON source, which
            // is then parsed again one at a time below.
            array = JSON.parseArray(json, String.class);
        } catch (ClassCastException | JSONException | NumberFormatException | IllegalStateException e) {
            Log.error(true,
                TAG,
                "parseArray(String, ObjectParser<T>): failed to parse json array from json string");
            return Collections.emptyList();
        }

        if (array == null){
            return Collections.emptyList();
        }

        // An element that is null, not an object, or rejected by the parser becomes null in place.
        // The result therefore has the same length and order as the input array.
        Stream<T> stream = array.stream()
            .map(item -> JsonUtils.parseJsonObjectWithParser(item, parser));
        if (filtered) {
            stream = stream.filter(JsonUtils::acceptFiltered);
        } else {
            stream = stream.filter(JsonUtils::acceptUnfiltered);
        }

        return stream.collect(Collectors.toList());
    }

    /**
     * parseJsonObjectWithParser
     *
     * @param json string which is a json object.
     * @param parser parser to convert from json to java object.
     * @param <T> Generic of Java class of objects in result.
     * @return Converted java object or null for exception runs.
     */
    @Nullable
    public static <T> T parseJsonObjectWithParser(@Nullable String json, @Nullable ObjectParser<T> parser) {

        // Only the four listed exception types are turned into null. Any other runtime exception
        // thrown by parser.parse propagates to the caller.
        if (json == null || parser == null) {
            return null;
        }

        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (ClassCastException | JSONException | NumberFormatException | IllegalStateException e) {
            Log.error(true, TAG, "parseObject(String, ObjectParser<T>): failed to parse json object from json string");
            return null;
        }

        // fastjson returns null for blank text; this stops the parser from receiving null, since
        // it is annotated @NonNull.
        if (object == null) {
            return null;
        }

        try {
            return parser.parse(object);
        } catch (ClassCastException | JSONException | NumberFormatException | IllegalStateException e) {
            Log.error(true, TAG, "parseObject(String, ObjectParser<T>): failed to parse java object from json object");
            return null;
        }
    }

    /**
     * extractJson
     *
     * @param jsonStr jsonStr
     * @param jsonPath jsonPath
     * @return String
     */
    @NonNull
    public static String extractJson(@Nullable String jsonStr, @Nullable String jsonPath) {
        // A path that matches nothing yields null, which Objects.toString turns into "". Callers
        // therefore see "" for no match, bad input and failure alike.
        if (jsonStr == null || jsonPath == null) {
            return "";
        }

        try {
            Object extracted = JSONPath.extract(jsonStr, jsonPath);
            return Objects.toString(extracted, "");
        } catch (ClassCastException | JSONException | NumberFormatException | UnsupportedOperationException e) {
            Log.error(true, TAG, "extractJson: failed to extract json");
            return "";
        }
    }
}
