/*
 * Serializes request objects to JSON and parses replies back through one shared, lazily built,
 * lenient Gson. Both directions return null instead of throwing for null input (and, when parsing,
 * empty input) and for Gson parse exceptions.
 */
package com.huawei.hms.nearby;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

public class JsonUtils {
    /**
     * volatile lets the double-checked creation in getGson hand a fully built instance to other
     * threads.
     */
    private static volatile Gson gson;

    /**
     * Parsing is lenient, HTML characters are left unescaped, NaN and Infinity are allowed, and
     * maps whose keys are objects are written as arrays of key-value pairs.
     */
    private static GsonBuilder createGsonBuilder() {
        return new GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .setLenient();
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }

        try {
            return getGson().fromJson(json, type);
        } catch (JsonParseException jsonParseException) {
            Logger.info("JsonUtils", "JsonParseException:" + jsonParseException.getMessage());
            return null;
        }
    }

    public static String toJson(Object src) {
        if (src == null) {
            return null;
        }

        try {
            return getGson().toJson(src);
        } catch (JsonParseException jsonParseException) {
            Logger.error("JsonUtils", "JsonParseException:" + jsonParseException.getMessage());
            return null;
        }
    }

    private static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = createGsonBuilder().create();
                }
            }
        }
        return gson;
    }
}
