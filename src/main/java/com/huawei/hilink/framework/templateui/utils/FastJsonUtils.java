package com.huawei.hilink.framework.templateui.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * FastJsonUtils is a util to Covert the object/string.
 *
 */
public class FastJsonUtils {
    public static final String TAG = "FastJsonUtil";

    /**
     * parseObject
     *
     * @param text text
     * @return JSONObject object
     */
    public static JSONObject parseObject(String text) {
        // Null or empty text gives null, but malformed text gives an empty JSONObject, so callers
        // must handle both.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, "FastJson parseObject error");
            return new JSONObject();
        }
    }

    /**
     * parseObject
     *
     * @param text text
     * @param clazz clazz
     * @param <T> T
     * @return Optional object
     */
    public static <T> Optional<T> parseObject(String text, Class<T> clazz) {
        // Optional.empty covers empty text, a null class, a caught parse error and a null parse
        // result alike.
        if (TextUtils.isEmpty(text) || clazz == null) {
            Log.warn(TAG, "parseObject text and clazz are not both valid");
            return Optional.empty();
        }
        T result = null;
        try {
            result = JSON.parseObject(text, clazz);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, "parseObject with class json error");
        }
        return Optional.ofNullable(result);
    }

    /**
     * getInt
     *
     * @param object object
     * @param key key
     * @param defaultValue default Value to return
     * @return return int value
     */
    public static int getInt(JSONObject object, String key, int defaultValue) {
        if (object == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        int result;
        try {
            // A missing key yields null and so defaultValue. A value that cannot be converted
            // throws one of the caught exceptions and also yields defaultValue.
            Object value = object.getInteger(key);
            result = convertToInt(value, defaultValue);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, " FastJson getInteger error.");
            return defaultValue;
        }
        return result;
    }

    /**
     * Only Integer and Long are converted; anything else gives defaultValue. Long is narrowed with
     * intValue, so values outside int range wrap, e.g. 4294967297L becomes 1.
     */
    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        return defaultValue;
    }

    /**
     * getIntFromArray
     *
     * @param jsonArray json string
     * @param index index
     * @param defaultValue default value
     * @return int value
     */
    public static int getIntFromArray(JSONArray jsonArray, int index, int defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            // index must lie within the array; only the listed exceptions are mapped to
            // defaultValue.
            Object value = jsonArray.getInteger(index);
            return convertToInt(value, defaultValue);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, " FastJson getIntFromArray error.");
            return defaultValue;
        }
    }

    /**
     * getJSONArray
     *
     * @param object object
     * @param key key
     * @return json Array
     */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        // Null means a null object, an empty key, an absent key or a caught error; callers cannot
        // tell these apart.
        if (object == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return object.getJSONArray(key);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, "FastJson getJSONArray error.");
        }
        return null;
    }

    /**
     * get string from json
     *
     * @param object json object
     * @param key key
     * @param defaultValue default value
     * @return string
     */
    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // An absent key returns null here, not defaultValue. defaultValue only covers a null
            // object, an empty key or a caught exception.
            return object.getString(key);
        } catch (ClassCastException | IllegalStateException | JSONException e) {
            Log.error(TAG, " FastJson getString error.");
        }
        return defaultValue;
    }

    /**
     * parseArray
     *
     * @param text json string
     * @param clazz clazz
     * @param <T> generics type
     * @return arraylist list
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        // text is not checked here; whatever JSON.parseArray returns for null or empty text is
        // passed straight through.
        List<T> defaultList = new ArrayList<>();
        if (clazz == null) {
            return defaultList;
        }
        try {
            return JSON.parseArray(text, clazz);
        } catch (ClassCastException | NumberFormatException | IllegalStateException | JSONException e) {
            Log.error(TAG, "FastJson parseArray error.");
            return defaultList;
        }
    }

    /**
     * convert to json string
     *
     * @param object object
     * @param <T> generics type
     * @return json string
     */

    public static <T> String toJsonString(T object) {
        // A null object gives "" rather than "null". A serialization error also gives "".
        if (object == null) {
            return "";
        }
        String result = "";
        try {
            result = JSON.toJSONString(object);
        } catch (JSONException e) {
            Log.error(TAG, "toJsonString transfer json error");
        }
        return result;
    }
}
