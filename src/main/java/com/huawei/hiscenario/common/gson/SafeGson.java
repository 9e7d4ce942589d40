/*
 * Adapts GsonUtils to OptionalX. Each getter turns a GsonUtilException into an empty result.
 * fromJson and toJson wrap their result with ofNullable, so a null result is empty as well.
 */
package com.huawei.hiscenario.common.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hiscenario.common.jdk8.OptionalX;

/**
 * GsonUtils with OptionalX results: a value that is absent, JSON null, of another type or not
 * parseable gives an empty OptionalX instead of an exception.
 */
public final class SafeGson {
    private SafeGson() {
    }

    public static <T> OptionalX<T> fromJson(String json, Class<T> jsonClass) {
        // optFromJson returns null instead of throwing, and ofNullable turns that null into an
        // empty result.
        return OptionalX.ofNullable(GsonUtils.optFromJson(json, jsonClass));
    }

    public static OptionalX<String> toJson(Object object) {
        return OptionalX.ofNullable(GsonUtils.toJson(object));
    }

    public static OptionalX<String> getString(JsonObject jsonObject, String name) {
        try {
            // Only GsonUtilException is mapped to empty. OptionalX.of rejects null, so this
            // expects GsonUtils to either return a value or throw that exception.
            return OptionalX.of(GsonUtils.getString(jsonObject, name));
        } catch (GsonUtilException e) {
            return OptionalX.empty();
        }
    }

    public static OptionalX<Boolean> getBoolean(JsonObject jsonObject, String name) {
        try {
            return OptionalX.of(GsonUtils.getBoolean(jsonObject, name));
        } catch (GsonUtilException e) {
            return OptionalX.empty();
        }
    }

    public static OptionalX<Long> getLong(JsonObject jsonObject, String name) {
        try {
            return OptionalX.of(GsonUtils.getLong(jsonObject, name));
        } catch (GsonUtilException e) {
            return OptionalX.empty();
        }
    }

    public static OptionalX<JsonObject> getJsonObject(JsonObject jsonObject, String name) {
        try {
            return OptionalX.of(GsonUtils.getJsonObject(jsonObject, name));
        } catch (GsonUtilException e) {
            return OptionalX.empty();
        }
    }

    public static OptionalX<JsonArray> getJsonArray(JsonObject jsonObject, String name) {
        try {
            return OptionalX.of(GsonUtils.getJsonArray(jsonObject, name));
        } catch (GsonUtilException e) {
            return OptionalX.empty();
        }
    }

    /**
     * The text of a primitive element; empty for null, JSON null, objects and arrays.
     */
    public static OptionalX<String> getAsString(JsonElement element) {
        // isJsonPrimitive is false for JsonNull. Numbers and booleans pass and give their text,
        // e.g. true gives "true" and 12 gives "12".
        if (element == null || !element.isJsonPrimitive()) {
            return OptionalX.empty();
        }
        return OptionalX.of(element.getAsString());
    }
}
