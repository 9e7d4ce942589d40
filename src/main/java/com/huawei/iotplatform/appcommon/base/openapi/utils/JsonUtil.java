/*
 * Exposes a static JSON facade in which every method forwards to one JsonUtilImpl call, adding at
 * most a fixed default argument. It works with fastjson JSONObject, JSONArray and TypeReference
 * types; one toJsonObject overload returns org.json's JSONObject instead. The behavior of each
 * call on bad input is decided entirely by JsonUtilImpl.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.huawei.iotplatform.appcommon.base.utils.JsonUtilImpl;

import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Each static method declares its own type parameter T, which shadows the class's T.
 */
public class JsonUtil<T> {
    public static final String NORMALIZER_TYPE_NFD = "NFD";

    /**
     * This overload returns org.json's JSONObject. Overload resolution picks it over the generic
     * one whenever the argument's static type is a Map, while a Map typed as Object goes to the
     * fastjson overload.
     */
    public static org.json.JSONObject toJsonObject(Map<?, ?> params) {
        return JsonUtilImpl.toJsonObjectMap(params);
    }

    @Nullable
    public static <T> JSONObject toJsonObject(T object) {
        return JsonUtilImpl.toJsonObject(object);
    }

    public static String toJsonString(Object object) {
        return JsonUtilImpl.toJsonString(object);
    }

    public static String parseObjectToString(JSONObject object) {
        return JsonUtilImpl.objectToJsonString(object);
    }

    public static String parseCommonObjectToString(Object object) {
        return JsonUtilImpl.toJsonStringAny(object);
    }

    public static JSONArray parseArray(String text) {
        return JsonUtilImpl.parseJsonArray(text);
    }

    /**
     * Shares its name with the one-argument parseArray but returns a typed List instead of a
     * JSONArray.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return JsonUtilImpl.parseJsonList(text, clazz);
    }

    public static JSONObject parseObject(String text) {
        return JsonUtilImpl.parseJsonObject(text);
    }

    /**
     * A TypeReference keeps generic arguments such as List<Foo>, which a Class argument cannot
     * express.
     */
    public static <T> T parseObject(String text, TypeReference<T> type) {
        return JsonUtilImpl.parseWithTypeReference(text, type);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JsonUtilImpl.parseObjectOfClass(text, clazz);
    }

    /**
     * Passing a null literal as the third argument of an extractObject call would not compile,
     * because the Class and TypeReference overloads are then equally applicable.
     */
    public static <T> T parseObject(String text, String key, Class<T> clazz) {
        return JsonUtilImpl.extractObjectOfClass(text, key, clazz);
    }

    public static Map<String, Object> fromJsonObject(String string) {
        return JsonUtilImpl.parseToMap(string);
    }

    public static <T> Map<String, T> fromJsonObject(String string, Class<T> clazz) {
        return JsonUtilImpl.parseMap(string, clazz);
    }

    /**
     * A literal null as the second argument is ambiguous between this overload and the Class
     * overload, so callers must cast.
     */
    public static Map<String, Object> fromJsonObject(String text, String type) {
        return JsonUtilImpl.parseJsonToMap(text, type);
    }

    public static <T> Map<String, List<T>> parseMapList(String text, Class<T> clazz) {
        return JsonUtilImpl.parseMapOfLists(text, clazz);
    }

    public static String mergerJsonString(String main, String param) {
        return JsonUtilImpl.mergeJson(main, param);
    }

    public static Object getJsonArray(JSONObject data, String name, Object def) {
        return JsonUtilImpl.getJsonArrayOrDefault(data, name, def);
    }

    public static JSONObject getJsonObject(JSONObject data, String name, JSONObject def) {
        return JsonUtilImpl.getJsonObjectOrDefault(data, name, def);
    }

    /**
     * Differs from getIntDefaultMax only in the fallback passed on, Integer.MIN_VALUE here and
     * Integer.MAX_VALUE there.
     */
    public static int getIntDefaultMin(JSONObject data, String name) {
        return JsonUtilImpl.getIntWithDefault(data, name, Integer.MIN_VALUE);
    }

    public static int getIntDefaultMax(JSONObject data, String name) {
        return JsonUtilImpl.getIntWithDefault(data, name, Integer.MAX_VALUE);
    }

    public static long getLongDefaultMin(JSONObject data, String name) {
        return JsonUtilImpl.getLongWithDefault(data, name, Long.MIN_VALUE);
    }

    public static long getLongDefaultMax(JSONObject data, String name) {
        return JsonUtilImpl.getLongWithDefault(data, name, Long.MAX_VALUE);
    }

    public static long getLongValue(JSONObject data, String name, long def) {
        return JsonUtilImpl.getLongWithDefault(data, name, def);
    }

    /**
     * The JSONObject and String overloads are chosen by the static type of the first argument, so
     * a literal null there is a compile-time ambiguity.
     */
    public static int getInt(JSONObject data, String name, int def) {
        return JsonUtilImpl.getIntWithDefault(data, name, def);
    }

    public static int getInt(String string, String name, int def) {
        return JsonUtilImpl.getIntFromString(string, name, def);
    }

    /**
     * Passes 0 as the fallback, the same as calling getInt(data, name, 0).
     */
    public static int getInt(JSONObject data, String name) {
        return JsonUtilImpl.getIntWithDefault(data, name, 0);
    }

    public static int getInt(String string, String name) {
        return JsonUtilImpl.getIntFromString(string, name, 0);
    }

    public static boolean getBooleanValue(JSONObject data, String name, boolean defName) {
        return JsonUtilImpl.getBooleanWithDefault(data, name, defName);
    }

    public static boolean getBooleanValue(String string, String name, boolean defName) {
        return JsonUtilImpl.getBooleanFromString(string, name, defName);
    }

    /**
     * Passes false as the fallback, the same as the three-argument form with false.
     */
    public static boolean getBooleanValue(JSONObject data, String name) {
        return JsonUtilImpl.getBooleanWithDefault(data, name, false);
    }

    public static boolean getBooleanValue(String string, String name) {
        return JsonUtilImpl.getBooleanFromString(string, name, false);
    }

    public static float getFloat(JSONObject data, String name, float def) {
        return JsonUtilImpl.getFloatWithDefault(data, name, def);
    }

    /**
     * Passes 0.0F as the fallback, the same as getFloat(data, name, 0.0F).
     */
    public static float getFloat(JSONObject data, String name) {
        return JsonUtilImpl.getFloatWithDefault(data, name, 0.0F);
    }

    /**
     * The String and JSONObject overloads reach different JsonUtilImpl methods, getStringFromJson
     * and getStringValue.
     */
    public static String getString(String string, String name) {
        return JsonUtilImpl.getStringFromJson(string, name);
    }

    public static String getString(JSONObject data, String name) {
        return JsonUtilImpl.getStringValue(data, name);
    }

    public static JsonUtilImpl.JsonType getJsonType(String object) {
        return JsonUtilImpl.getJsonType(object);
    }

    /**
     * The two-argument form routes to resolveJsonType rather than getJsonType.
     */
    public static JsonUtilImpl.JsonType getJsonType(String json, String key) {
        return JsonUtilImpl.resolveJsonType(json, key);
    }

    public static boolean isJsonObject(String json) {
        return JsonUtilImpl.isJsonObject(json);
    }

    public static Object getObject(String json, String key) {
        return JsonUtilImpl.getObject(json, key);
    }

    /**
     * The Nullable and NonNull annotations here are lint hints only and are not checked at run
     * time.
     */
    @Nullable
    public static String extract(@Nullable String json, @Nullable String key) {
        return JsonUtilImpl.extractJsonString(json, key);
    }

    @Nullable
    public static JSONObject extractObject(@Nullable String json, @Nullable String key) {
        return JsonUtilImpl.extractJsonObject(json, key);
    }

    @Nullable
    public static <T> T extractObject(@Nullable String json, @Nullable String key, @Nullable Class<T> clazz) {
        return JsonUtilImpl.extractObject(json, key, clazz);
    }

    @Nullable
    public static <T> T extractObject(@Nullable String json, @Nullable String key,
            @Nullable TypeReference<T> type) {
        return JsonUtilImpl.extractWithTypeReference(json, key, type);
    }

    @Nullable
    public static <T> T toJavaObject(JSONObject obj, Class<T> clazz) {
        return JsonUtilImpl.toJavaObject(obj, clazz);
    }

    /**
     * Returns a raw JSONArray, while the three-argument extractArray returns a typed List
     * annotated NonNull.
     */
    @Nullable
    public static JSONArray extractArray(@Nullable String json, @Nullable String key) {
        return JsonUtilImpl.extractJsonArray(json, key);
    }

    @Nullable
    public static Map<String, String> getValues(String json, List<String> stringList) {
        return JsonUtilImpl.parseStringMap(json, stringList);
    }

    @Nullable
    public static List<Map<String, String>> getArrayValues(String json, List<String> stringList) {
        return JsonUtilImpl.extractMapList(json, stringList);
    }

    @NonNull
    public static <T> List<T> extractArray(@Nullable String json, @Nullable String key, @Nullable Class<T> clazz) {
        return JsonUtilImpl.extractList(json, key, clazz);
    }

    public static String remove(String originalJson, String elementName) {
        return JsonUtilImpl.removeKey(originalJson, elementName);
    }

    /**
     * Returns a primitive int, which cannot be null; getInteger below returns an Integer, which
     * can.
     */
    public static int getIntegerValue(JSONObject object, String elementName) {
        return JsonUtilImpl.getInteger(object, elementName);
    }

    public static Integer getInteger(JSONObject object, String key) {
        return JsonUtilImpl.getIntegerOrNull(object, key);
    }

    public static int getJsonObjectArraySize(String string, String elementName) {
        return JsonUtilImpl.getArraySize(string, elementName);
    }

    /**
     * The parameter is named keyPath, unlike the elementName parameter of remove.
     */
    public static String updateValue(String originalJson, String keyPath, Object value) {
        return JsonUtilImpl.putValue(originalJson, keyPath, value);
    }

    public static JSONObject parseOrderedObject(String json) {
        return JsonUtilImpl.parseOrderedObject(json);
    }

    /**
     * toJsonString, parseCommonObjectToString and this method each serialize through a different
     * JsonUtilImpl method.
     */
    public static String getJsonString(Object object) {
        return JsonUtilImpl.toJsonStringSafe(object);
    }
}
