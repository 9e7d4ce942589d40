package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.huawei.hilink.framework.kit.log.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JsonUtils
 *
 * @param <T> class type.
 */
public class JsonUtil<T> {
    public static final String LOG_TAG = "JsonUtil";

    /**
     * Gets an int value from a json object.
     *
     * @param jsonObject json jsonObject
     * @param key key
     * @param defaultValue value returned when missing or invalid
     * @return values
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        // A null object returns defaultValue without logging. A missing key also ends at
        // defaultValue, because getInteger yields null and convertToInt maps null to the default.
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // A conversion failure inside getInteger is caught below, so for these four exception
            // types the caller gets defaultValue instead of an exception.
            return convertToInt(jsonObject.getInteger(key), defaultValue);
        } catch (JSONException | NumberFormatException | IllegalStateException | ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson getInteger error ,the reason is : getInteger");
            return defaultValue;
        }
    }

    /**
     * Returns null on every caught failure. Each exception type is logged separately so the log
     * shows which one occurred.
     */
    public static JSONArray parseArray(String data) {
        try {
            return JSON.parseArray(data);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error ,the reason is : JSONException");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error ,the reason is NumberFormatException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error, the reason is IllegalStateException");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error, the reason is ClassCastException");
        }
        return null;
    }

    /**
     * json jsonString Object
     *
     * @param data input
     * @return out
     */
    public static JSONObject parseObject(String data) {
        // Null or empty text gives null, but text that fails to parse gives an empty JSONObject.
        // Callers that test only for null therefore treat malformed input as an object with no
        // keys.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            return JSON.parseObject(data);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is JSONException");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is IllegalStateException");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is catch ClassCastException");
        }
        return new JSONObject();
    }

    /**
     * Gets an int value from a json string.
     *
     * @param jsonData json jsonObject
     * @param key key
     * @param defaultValue value returned when invalid
     * @return values
     */
    public static int getInt(String jsonData, String key, int defaultValue) {
        // Malformed jsonData arrives here as an empty object, not null, so it goes on to
        // getInteger below.
        JSONObject object = parseObject(jsonData);
        if (object == null) {
            return defaultValue;
        }
        try {
            // getInteger returns null for a missing key, which convertToInt maps to defaultValue,
            // the same as getInt(JSONObject, ...).
            return convertToInt(object.getInteger(key), defaultValue);
        } catch (JSONException | NumberFormatException | IllegalStateException | ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson getInt error");
            return defaultValue;
        }
    }

    /**
     * {@code json} to class
     */
    public static <T> List<T> parseArray(String data, Class<T> type) {
        // A null type and every caught failure both return null.
        if (type == null) {
            return null;
        }
        List<T> list = null;

        try {
            list = JSON.parseArray(data, type);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error ,the reason is : JSONException");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error ,the reason is NumberFormatException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error, the reason is IllegalStateException");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseArray error, the reason is ClassCastException");
        }
        return list;
    }

    /**
     * json string => Objects and with type
     */
    public static <T> T parseObject(String data, TypeReference<T> typeReference) {
        // Unlike parseObject(String, Class), null data is rejected here before it reaches
        // fastjson.
        if (data == null || typeReference == null) {
            return null;
        }
        try {
            return JSON.parseObject(data, typeReference);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is JSONException");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is IllegalStateException");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is ClassCastException");
        }
        return null;
    }

    /**
     * json string => Objects and with type
     */
    public static <T> T parseObject(String json, Class<T> classType) {
        // Returns null for a null classType and for every caught failure, so null does not tell
        // which case occurred.
        if (classType == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, classType);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is JSONException ");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is NumberFormatException ");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is IllegalStateException ");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is ClassCastException ");
        }
        return null;
    }

    /**
     * Reads the value under key as a string and parses that string into type. Example: json
     * {"a":{"b":1}} with key "a" gives the text {"b":1}, which is then bound to type.
     */
    public static <T> T parseObject(String json, String key, Class<T> type) {
        if (type == null) {
            return null;
        }
        try {
            // getString returns null for null or empty json, a missing key or malformed json, and
            // that null is passed on to fastjson.
            return JSON.parseObject(getString(json, key), type);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is JSONException");
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error ,the reason is NumberFormatException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is IllegalStateException");
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson parseObject error, the reason is ClassCastException");
        }
        return null;
    }

    /**
     * Converts an Integer or Long object to int, else returns the default value.
     */
    public static int convertToInt(Object object, int defaultValue) {
        // A Long is narrowed with intValue, which keeps only the low 32 bits: 4294967297L becomes
        // 1 and 2147483648L becomes -2147483648. Strings, doubles and other number types return
        // defaultValue even when they hold a whole number.
        if (object == null) {
            return defaultValue;
        }
        if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof Long) {
            return ((Long) object).intValue();
        } else {
            return defaultValue;
        }
    }

    /**
     * Converts an Integer or Long object to long, else returns the default value.
     */
    public static long convertToLong(Object object, long defaultValue) {
        // A null object fails both instanceof checks and falls through to defaultValue.
        if (object instanceof Integer) {
            return ((Integer) object).longValue();
        } else if (object instanceof Long) {
            return (long) object;
        }
        return defaultValue;
    }

    /**
     * Gets an int value, defaulting to Integer.MAX_VALUE.
     *
     * @param jsonObject json jsonObject
     * @param key key
     * @return values
     */
    public static int getIntDefaultMax(JSONObject jsonObject, String key) {
        // getInt(JSONObject, ...) also falls back on a missing key, so Integer.MAX_VALUE marks a
        // missing, null or unconvertible value. It cannot be told apart from a stored
        // Integer.MAX_VALUE.
        return getInt(jsonObject, key, Integer.MAX_VALUE);
    }

    /**
     * Gets an int value, defaulting to Integer.MIN_VALUE.
     *
     * @param jsonObject json jsonObject
     * @param key key
     * @return values
     */
    public static int getIntDefaultMin(JSONObject jsonObject, String key) {
        // As with getIntDefaultMax, a stored Integer.MIN_VALUE looks the same as a missing or
        // invalid value.
        return getInt(jsonObject, key, Integer.MIN_VALUE);
    }

    /**
     * Gets an Integer value, or null on error.
     *
     * @param jsonObject jsonObject
     * @param key key
     * @return Integer
     */
    public static Integer getInteger(JSONObject jsonObject, String key) {
        // Returns null, not 0, for a null object, an empty key, a missing key or a conversion
        // error, so callers must check before unboxing.
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return jsonObject.getInteger(key);
        } catch (JSONException exception) {
            Log.error(true, LOG_TAG, " FastJson getInteger error ,the reason is : JSONException");
            return null;
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, " FastJson getInteger error ,the reason is : NumberFormatException");
            return null;
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson getInteger error, the reason is IllegalStateException");
            return null;
        } catch (ClassCastException exception) {
            Log.error(true, LOG_TAG, " FastJson getInteger error, the reason is ClassCastException");
            return null;
        }
    }

    /**
     * json JsonArray
     *
     * @param jsonObject input
     * @param key input
     * @param defaultValue value returned when missing or invalid
     * @return out Object
     */
    public static Object getJsonArray(JSONObject jsonObject, String key, Object defaultValue) {
        // defaultValue is returned for a null object, an empty key or a caught failure. It is
        // typed Object, so the fallback need not be an array and callers must check the type of
        // the result.
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                Log.error(true, LOG_TAG, " FastJson parse error, getJsonArray Exception");
            } catch (NumberFormatException e) {
                Log.error(true, LOG_TAG, " FastJson parse error, getJsonArray NumberFormatException");

            } catch (IllegalStateException e) {
                Log.error(true, LOG_TAG, " FastJson parse error, getJsonArray IllegalStateException");
            } catch (ClassCastException e) {
                Log.error(true, LOG_TAG, " FastJson parse error, getJsonArray ClassCastException");
            }
            return defaultValue;
        }
        Log.warn(true, LOG_TAG, " FastJson getJsonArray object or key is null.");
        return defaultValue;
    }

    /**
     * Gets a long value, defaulting to Long.MAX_VALUE.
     *
     * @param jsonObject json jsonObject
     * @param key key
     * @return values
     */
    public static long getLongDefaultMax(JSONObject jsonObject, String key) {
        // Long.MAX_VALUE comes back for a null object, a missing key or a conversion error.
        return getLongValue(jsonObject, key, Long.MAX_VALUE);
    }

    /**
     * Gets a long value, defaulting to Long.MIN_VALUE.
     *
     * @param jsonObject json jsonObject
     * @param key key
     * @return values
     */
    public static long getLongDefaultMin(JSONObject jsonObject, String key) {
        return getLongValue(jsonObject, key, Long.MIN_VALUE);
    }

    /**
     * Gets a long value from a json object.
     */
    public static long getLongValue(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // getLong returns null for a missing key, which convertToLong maps to defaultValue.
            return convertToLong(jsonObject.getLong(key), defaultValue);
        } catch (JSONException | NumberFormatException | ClassCastException | IllegalStateException exception) {
            Log.error(true, LOG_TAG, " FastJson getLongValue error ,the reason is : getLongValue");
            return defaultValue;
        }
    }

    /**
     * Gets the value for a key from a json string.
     */
    public static Object getObject(String jsonString, String key) {
        // Malformed text parses to an empty object, so it ends in null from get, the same as a
        // missing key or a stored JSON null.
        JSONObject object = parseObject(jsonString);
        if (object == null) {
            return null;
        }
        try {
            return object.get(key);
        } catch (JSONException | ClassCastException | IllegalStateException exception) {
            Log.error(true, LOG_TAG, " getObject error");
            return null;
        }
    }

    /**
     * string
     *
     * @param jsonData json json
     * @param key key
     * @return values
     */
    public static String getString(String jsonData, String key) {
        // Non-string values come back in string form, which lets parseObject(String, String,
        // Class) parse a nested object again. Malformed text or a missing key gives null.
        JSONObject object = parseObject(jsonData);
        if (object == null) {
            return null;
        }
        try {
            return object.getString(key);
        } catch (JSONException | ClassCastException | IllegalStateException exception) {
            Log.error(true, LOG_TAG, "JsonUtil getString error");
            return null;
        }
    }

    /**
     * 判断object是否为json格式
     *
     * @param value value
     * @return boolean
     */
    public static boolean isJsonObject(String value) {
        try {
            // Uses org.json rather than fastjson, so the accepted syntax follows org.json. Only
            // object text returns true; array text such as [1] returns false.
            new org.json.JSONObject(value);
            return true;
        } catch (org.json.JSONException exception) {
            Log.error(true, LOG_TAG, "Not is JsonObject Type: isJsonObject");
            return false;
        }
    }

    /**
     * Shallow merge: keys from the right object overwrite the same keys in the left, and nested
     * objects are replaced, not merged. Example: left {"a":1,"b":{"x":1}} and right
     * {"b":{"y":2},"c":3} give {"a":1,"b":{"y":2},"c":3}. The result is serialized again, so key
     * order and spacing may differ from the inputs.
     */
    public static String mergerJsonString(String leftJsonString, String rightJsonString) {
        String jsonString = null;

        try {
            JSONObject leftJsonObject = parseObject(leftJsonString);
            JSONObject rightJsonObject = parseObject(rightJsonString);

            // Only null or empty text counts as absent here, and the other string is then returned
            // as given, without parsing. Malformed text parses to an empty object, so it takes
            // part in the merge with no keys.
            if (leftJsonObject == null) {
                return rightJsonString;
            } else if (rightJsonObject == null) {
                return leftJsonString;
            }
            Set<Map.Entry<String, Object>> entries = rightJsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry == null) {
                    continue;
                }
                leftJsonObject.put(entry.getKey(), entry.getValue());
            }
            jsonString = leftJsonObject.toString();
        } catch (JSONException jsonException) {
            Log.error(true, LOG_TAG, "JSON parse error");
        }
        return jsonString;
    }

    /**
     * jsonObject str
     *
     * @param jsonObject jsonObject
     * @return String
     */
    public static String parseObjectToString(JSONObject jsonObject) {
        // Returns null for a null object and after a caught failure.
        if (jsonObject == null) {
            Log.error(true, LOG_TAG, " FastJson parse error ,JSONObject is null.");
            return null;
        }
        try {
            return jsonObject.toJSONString();
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, " FastJson parse error ,JSONObject.toJSONString() Exception .");
        }

        return null;
    }

    /**
     * toString
     *
     * @return String
     */
    public static String toJsonString(Object object) {
        // Unlike the parse methods, a failure here returns an empty string rather than null.
        try {
            return JSON.toJSONString(object);
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, " FastJson toJsonString JSONException ");
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, " FastJson toJsonString IllegalStateException");
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, " FastJson toJsonString ClassCastException");
        }
        return "";
    }
}
