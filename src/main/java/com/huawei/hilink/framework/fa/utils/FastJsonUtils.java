/*
 * Wraps fastjson reads and writes so that parse and type errors are logged and turned into a
 * fallback value instead of being thrown. The fallbacks are null for the integer getter and the
 * typed parsers, the caller's default for arrays, an empty string for serialization, and an empty
 * JSONObject when untyped parsing fails. Callers therefore check for null or an empty object
 * rather than catching exceptions.
 */
package com.huawei.hilink.framework.fa.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class FastJsonUtils<T> {
    public static final String TAG = "FastJsonUtils";

    /**
     * 获取整型字段 JSONObject.getInteger
     *
     * @param object :JSONObject
     * @param key    :字段名
     * @return 获取整型字段值
     */
    public static Integer getInteger(JSONObject object, String key) {
        if (object == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // A missing key gives null from fastjson. A value that cannot be cast, such as "abc",
            // is caught below and also gives null, so null does not distinguish an absent value
            // from a malformed one.
            return object.getInteger(key);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson getInteger error ,the reason is : JSONException");
            return null;
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " FastJson getInteger error ,the reason is : NumberFormatException");
            return null;
        }
    }

    /**
     * 获得Json数组  JSONObject.getJSONArray
     *
     * @param object      :JSONObject
     * @param key         :字段名
     * @param defaultJson 转换异常时,返回默认json
     * @return 获取json数组
     */
    public static JSONArray getJsonArray(JSONObject object, String key, JSONArray defaultJson) {
        if (object == null || TextUtils.isEmpty(key)) {
            Log.warn(true, TAG, " FastJson getJsonArray object or key is null.");
            return defaultJson;
        }
        try {
            // The default is returned only for a null object, an empty key, or a value that cannot
            // become an array; a missing key returns fastjson's null, not defaultJson.
            return object.getJSONArray(key);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson parse error ,getJsonArray catch JSONException");
            return defaultJson;
        } catch (ClassCastException e) {
            Log.error(true, TAG, " FastJson parse error ,getJsonArray catch ClassCastException");
            return defaultJson;
        }

    }

    /**
     * 转换Json 字符串
     *
     * @param value 传入 json对象
     * @return Json 字符串
     */
    public static String getJsonString(Object value) {
        if (value == null) {
            // Null input and a serialization failure both give "", so callers cannot tell them
            // apart.
            return "";
        }
        try {
            return JSON.toJSONString(value);
        } catch (JSONException e) {
            Log.error(true, TAG, "getJsonString catch JSONException");
            return "";
        }
    }

    /**
     * 将给定的 Json 字符串转成 List<T>
     *
     * @param text  json字符串
     * @param clazz List<T> 需要转换的 Java对象类型
     * @return List<T>
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        // Without a target class nothing is parsed and fastjson is never called.
        if (clazz == null) {
            return null;
        }
        try {
            // A JSON array such as [{...},{...}] becomes a List of clazz instances; malformed text
            // or a bad number is logged and gives null.
            return JSON.parseArray(text, clazz);
        } catch (JSONException e) {
            Log.error(true, TAG, " FastJson parseArray error ,the reason is : JSONException");
            return null;
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseArray error ,the reason is NumberFormatException");
            return null;
        }
    }

    /**
     * 将给定的json字符串 还原为 JsonObject
     *
     * @param text json字符串
     * @return JsonObject
     */
    public static JSONObject parseObject(String text) {
        try {
            // A syntax error or a bad number gives a fresh empty JSONObject, so after a failure
            // callers can read keys without a null check.
            return JSON.parseObject(text);
        } catch (JSONException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is JSONException");
            return new JSONObject();
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is NumberFormatException");
            return new JSONObject();
        }
    }

    /**
     * 将给定的json字符串 还原为  Java 对象 clazz
     *
     * @param text  json 字符串
     * @param clazz 需要转换的 Java对象类型
     * @return 需要转换的 Java 对象
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            // Unlike the untyped overload, a failure here returns null, so callers must null-check
            // the result.
            return JSON.parseObject(text, clazz);
        } catch (JSONException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is JSONException");
            return null;
        } catch (NumberFormatException e) {
            Log.error(TAG, " FastJson parseObject error ,the reason is NumberFormatException");
            return null;
        }
    }

}
