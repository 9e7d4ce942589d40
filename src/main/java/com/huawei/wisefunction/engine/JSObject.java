/*
 * Wraps a fastjson value, usually a JSONObject or JSONArray, for use by script actions. The strict
 * getters need an object raw and throw IllegalArgumentException when the key is missing or has the
 * wrong type. The defaulted getters return the default for a bad value, but still throw when raw
 * is not an object. get returns Strings, Numbers and Booleans as they are, and wraps everything
 * else in a new JSObject over the same instance. set unwraps JSObject values, so the underlying
 * JSON holds only fastjson values.
 */
package com.huawei.wisefunction.engine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.condition.util.ArgumentErrors;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class JSObject {
    /**
     * Final reference, but the JSON it points to stays mutable and is shared with any child
     * wrappers that get returned.
     */
    public final Object raw;

    public JSObject(Object raw) {
        this.raw = raw;
    }

    public JSObject() {
        raw = new JSONObject();
    }

    /**
     * No conversion is done: a missing key, a null or a number 5 all throw instead of returning a
     * string.
     */
    public String getString(String name) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            throw new IllegalArgumentException("not JSONObject");
        }
        Object value = ((JSONObject) raw).get(name);
        if (!(value instanceof String)) {
            Logger.warn("FGC_TAG", "illegal param#" + name);
            throw new IllegalArgumentException("illegal type");
        }
        return (String) value;
    }

    public boolean getBoolean(String name) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            // Unlike the other getters, a bad value is logged at error level rather than warn.
            throw ArgumentErrors.createErrorWithLog("FGC_TAG", "not JSONObject", "not JSONObject");
        }

        Object boolObj = ((JSONObject) raw).get(name);
        if (!(boolObj instanceof Boolean)) {
            Logger.error("FGC_TAG", "illegal param#" + name);
            throw new IllegalArgumentException("illegal type");
        }
        return (Boolean) boolObj;
    }

    public int getInteger(String name) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            throw new IllegalArgumentException("not JSONObject");
        }

        Object intObj = ((JSONObject) raw).get(name);
        if (!(intObj instanceof Number)) {
            Logger.warn("FGC_TAG", "illegal param#" + name);
            throw new IllegalArgumentException("illegal type");
        }

        // Any Number is accepted and truncated by intValue, so 3.9 gives 3 and a long outside int
        // range wraps.
        return ((Number) intObj).intValue();
    }
    
    public long getLong(String name) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            throw new IllegalArgumentException("not JSONObject");
        }
        Object longObj = ((JSONObject) raw).get(name);
        if (!(longObj instanceof Number)) {
            Logger.warn("FGC_TAG", "illegal param#" + name);
            throw new IllegalArgumentException("illegal type");
        }
        return ((Number) longObj).longValue();
    }

    /**
     * The default covers a missing key, a null and any non-String value alike.
     */
    public String getString(String name, String defaultValue) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            throw ArgumentErrors.createErrorWithLog("FGC_TAG", "not JSONObject", "not JSONObject");
        }
        Object value = ((JSONObject) raw).get(name);
        if (!(value instanceof String)) {
            return defaultValue;
        }
        return (String) value;
    }

    public boolean getBoolean(String name, boolean defaultValue) throws IllegalArgumentException {
        if (!(raw instanceof JSONObject)) {
            throw ArgumentErrors.createErrorWithLog("FGC_TAG", "not JSONObject", "not JSONObject");
        }
        Object boolObj = ((JSONObject) raw).get(name);
        if (!(boolObj instanceof Boolean)) {
            return defaultValue;
        }
        return (Boolean) boolObj;
    }

    /**
     * Throws IllegalStateException when raw is not a JSONObject. A JSObject value is stored as its
     * raw, so later get calls wrap it again instead of nesting wrappers.
     */
    public void set(String name, Object value) {
        if (!(raw instanceof JSONObject)) {
            throw new IllegalStateException("Can't call set(name,value). Because this's a " + raw.getClass().getSimpleName());
        }
        ((JSONObject) raw).put(name, value instanceof JSObject ? ((JSObject) value).raw : value);
    }

    public Object get(String name) {
        if (!(raw instanceof JSONObject)) {
            Logger.warn("FGC_TAG", "illegal parent");
            return null;
        }
        Object value = ((JSONObject) raw).get(name);
        if (value == null) {
            return null;
        }
        // The wrapper around a nested object or array shares the instance, so writes through it
        // change this object's contents.
        if ((value instanceof String) || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        return new JSObject(value);
    }

    public Object get(int index) {
        if (!(raw instanceof JSONArray)) {
            Logger.warn("FGC_TAG", "illegal parent");
            return null;
        }
        // The index is not bounds-checked here; the lookup is passed straight to JSONArray.get.
        Object element = ((JSONArray) raw).get(index);
        if (element == null) {
            return null;
        }
        if ((element instanceof String) || element instanceof Number || element instanceof Boolean) {
            return element;
        } else {
            return new JSObject(element);
        }
    }

    /**
     * Unlike get, returns the stored value without wrapping.
     */
    public Object getOrigin(String name) {
        if (raw instanceof JSONObject) {
            return ((JSONObject) raw).get(name);
        }
        Logger.warn("FGC_TAG", "illegal parent");
        return null;
    }

    public Object getObject() {
        return raw;
    }

    /**
     * A shallow copy; a raw that is not an object gives an empty map after a warning.
     */
    public Map<?, ?> toMap() {
        final Map<Object, Object> ret = new HashMap<>();
        if (raw instanceof JSONObject) {
            ret.putAll((JSONObject) raw);
        } else {
            Logger.warn("FGC_TAG", "can not to map, illegal type#" + raw.getClass().getName());
        }
        return ret;
    }

    /**
     * Entries whose key is not a String are dropped.
     */
    public static Map<String, Object> toHashMap(Map<?, ?> map) {
        final Map<String, Object> ret = new HashMap<>();
        map.forEach((k, v) -> {
            if (!(k instanceof String)) {
                return;
            }
            ret.put((String) k, v);
        });

        return ret;
    }

    /**
     * The entries are copied into a new JSONObject, so later changes to the args map are not seen.
     */
    public static JSObject from(Map<String, Object> args) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(args);
        return new JSObject(jsonObject);
    }

    /**
     * Parse failures are logged and give null, so callers must check the result.
     */
    public static JSObject fromJSON(String json) {
        try {
            return new JSObject(JSON.parseObject(json));
        } catch (JSONException e) {
            Logger.error("FGC_Action", "from string#JSONException");
            return null;
        }
    }

    /**
     * For arrays this is the element count; for anything else it is the length of the string form,
     * so {"a":1} gives 7.
     */
    public int size() {
        if (raw instanceof JSONArray) {
            return ((JSONArray) raw).size();
        }
        return raw.toString().length();
    }

    @Override
    public String toString() {
        return raw.toString();
    }

    /**
     * An object raw is returned as the same instance, so changes to the result reach this wrapper.
     * Any other raw is serialized and parsed back into a new, separate object.
     */
    public JSONObject toJSONObject() throws JSONException {
        if (raw instanceof JSONObject) {
            return (JSONObject) raw;
        } else {
            final String jsonStr = JSON.toJSONString(raw);
            return JSON.parseObject(jsonStr);
        }
    }
}
