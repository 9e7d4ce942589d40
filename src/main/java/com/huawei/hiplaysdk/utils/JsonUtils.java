package com.huawei.hiplaysdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import unnamed.StringDecoder;

/**
 * JSON解析工具
 */
public final class JsonUtils {
    public static volatile JsonUtils instance = null;
    public final Gson gson = new Gson();

    /**
     * Double-checked locking. The volatile field makes the unlocked first check see a fully
     * constructed instance.
     */
    public static JsonUtils getInstance() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new JsonUtils();
                }
            }
        }
        return instance;
    }

    /**
     * String转bean
     *
     * @param json 要转化的json串
     * @param type Class类型
     * @return 泛型
     * @param <T> 泛型
     */
    public <T> T fromJson(String json, Class<T> type) {
        // Gson parses the output of StringDecoder.decode, not the raw argument. fromJsonType does
        // the same.
        String decodeStr = StringDecoder.decode(json);
        return gson.fromJson(decodeStr, type);
    }

    /**
     * String转对应类型
     *
     * @param json 数据
     * @param typeOfT 类型
     * @param <T> 类型
     * @return 类型
     */
    public <T> T fromJsonType(String json, Type typeOfT) {
        String decodeStr = StringDecoder.decode(json);
        return gson.fromJson(decodeStr, typeOfT);
    }
}
