/*
 * Static helpers wrap FastJson parsing, lookup and serialization so that most failures come back
 * as null, an empty object or a caller-chosen default instead of an exception. Most methods catch
 * JSONException and NumberFormatException and log them through AiLifeKitLog.i under TAG. Readers
 * that take JSON text and a key (getString, getObject, getIntFromJson, mergeJson, and parseValueAs
 * through getString) first go through parseJsonObject. The int and long getters route every
 * fetched value through toIntOrDefault or toLongOrDefault. isJsonObject alone uses org.json rather
 * than FastJson, and toJson catches nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class AiLifeKitJsonUtil<T> {
    public static final String TAG = "JsonUtil";

    /**
     * Null or empty text returns null, but text that fails to parse returns an empty JSONObject,
     * so callers can tell "no input" apart from "bad input".
     */
    public static JSONObject parseJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is JSONException");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        // Reached only after a caught parse failure. Key lookups on this empty object then yield
        // null or defaults instead of throwing.
        return new JSONObject();
    }

    /**
     * Only clazz is checked for null; json goes to FastJson unchecked, and any parse or number
     * failure returns null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, clazz);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is parseObject");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    /**
     * A TypeReference keeps generic arguments, for example new TypeReference<List<Foo>>(){}. A
     * null json or a null typeRef returns null before any parsing.
     */
    public static <T> T parseWithType(String json, TypeReference<T> typeRef) {
        if (json == null || typeRef == null) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, typeRef);
        } catch (JSONException e) {
            AiLifeKitLog.i(true, TAG, "JSONException");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    /**
     * Works in two steps: getString turns the value at key into JSON text, which is then parsed
     * into clazz. Exceptions from either step return null.
     */
    public static <T> T parseValueAs(String json, String key, Class<T> clazz) {
        if (null == clazz) {
            return null;
        }
        try {
            String valueStr = getString(json, key);
            return JSONObject.parseObject(valueStr, clazz);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is parseObject");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    // 当keyName不存在或者与json文件结构不吻合，返回的是null
    public static String getString(String json, String keyName) {
        try {
            JSONObject jsonObject = parseJsonObject(json);
            if (jsonObject == null) {
                return null;
            }
            String data;
            data = jsonObject.getString(keyName);
            return data;
        } catch (JSONException e) {
            AiLifeKitLog.i(true, TAG, " getString error");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getString error ,the reason is : NumberFormatException");
        }
        return null;
    }

    /**
     * The return type is Object so that nullValue can be any sentinel. A null object or an empty
     * key is logged at warn level, and a JSONException from the lookup also yields nullValue.
     */
    public static Object getJsonArray(JSONObject jsonObject, String key, Object nullValue){
        if(jsonObject == null || TextUtils.isEmpty(key)){
            AiLifeKitLog.warn(true, TAG, " FastJson getJsonArray object or key is null.");
            return nullValue;
        }
        try {
            return jsonObject.getJSONArray(key);
        }catch (JSONException ex){
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,getJsonArray Exception");
            return nullValue;
        }
    }

    /**
     * A missing key makes getInteger return null, which toIntOrDefault maps to defaultValue. A
     * conversion failure of either caught type also returns defaultValue.
     */
    public static int getIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            final Integer value = jsonObject.getInteger(key);
            return toIntOrDefault(value, defaultValue);
        } catch (JSONException | NumberFormatException exception) {
            AiLifeKitLog.i(true, TAG, " FastJson getInteger error ,the reason is : getInteger");
        }
        return defaultValue;
    }

    /**
     * Integer.MIN_VALUE serves as the "absent" sentinel. A stored value of exactly -2147483648
     * cannot be told apart from a missing key.
     */
    public static int getIntOrMin(JSONObject jsonObject, String key) {
        return getIntOrDefault(jsonObject, key, Integer.MIN_VALUE);
    }

    public static int getIntOrMax(JSONObject jsonObject, String key) {
        return getIntOrDefault(jsonObject, key, Integer.MAX_VALUE);
    }

    /**
     * Only Integer and Long are recognized; any other type, such as Double or String, gives
     * defaultValue. A Long is narrowed to its low 32 bits, so 4294967297L becomes 1.
     */
    public static int toIntOrDefault(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        } else if (value instanceof Integer) {
            return (int) value;
        } else if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        return defaultValue;
    }

    /**
     * Unlike getIntOrDefault, this returns null rather than a default, and an empty key is
     * rejected before any lookup.
     */
    public static Integer getInteger(JSONObject jsonObject, String key) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return jsonObject.getInteger(key);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getInteger error ,the reason is : getInteger");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getInteger error ,the reason is : NumberFormatException");
        }
        return null;
    }

    /**
     * getLong returns null for a missing key, so toLongOrDefault then gives defaultValue, as it
     * does for a null object or a thrown exception.
     */
    public static long getLongOrDefault(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            final Long value = jsonObject.getLong(key);
            return toLongOrDefault(value, defaultValue);
        } catch (JSONException | NumberFormatException exception) {
            AiLifeKitLog.i(true, TAG, " FastJson getLongValue error ,the reason is : getLongValue");
        }
        return defaultValue;
    }

    public static long getLongOrMin(JSONObject jsonObject, String key) {
        return getLongOrDefault(jsonObject, key, Long.MIN_VALUE);
    }

    /**
     * Long.MAX_VALUE marks an absent or unreadable value. A stored value equal to it looks the
     * same as a missing key.
     */
    public static long getLongOrMax(JSONObject jsonObject, String key) {
        return getLongOrDefault(jsonObject, key, Long.MAX_VALUE);
    }

    /**
     * A null value fails both instanceof checks and gives defaultValue. An Integer widens without
     * loss, so 7 becomes 7L.
     */
    public static long toLongOrDefault(Object value, long defaultValue) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        } else if (value instanceof Long) {
            return (long) value;
        }
        return defaultValue;
    }

    /**
     * Merges one level deep: each top-level source key overwrites the same key in dest, and nested
     * objects are replaced whole. For example, dest {"a":1,"b":{"x":1}} merged with source
     * {"b":{"y":2}} gives {"a":1,"b":{"y":2}}. A malformed dest parses to an empty object, so the
     * result then holds only the source entries.
     */
    public static String mergeJson(final String destJsonStr, final String jsonStr) {
        try {
            JSONObject destJson = parseJsonObject(destJsonStr);
            JSONObject sourceJson = parseJsonObject(jsonStr);
            if (destJson == null) { // destJsonStr为空时不合并，直接返回jsonStr
                return jsonStr;
            } else if (sourceJson == null) {
                return destJsonStr;
            }

            for (Map.Entry<String, Object> entry : sourceJson.entrySet()) {
                if (entry == null) {
                    continue;
                }
                destJson.put(entry.getKey(), entry.getValue());
            }

            return destJson.toString();
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, "JSON parse error");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    /**
     * A null object is logged and returns null instead of being serialized.
     */
    public static String toJsonString(JSONObject jsonObject) {
        if (jsonObject == null) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,JSONObject is null.");
            return null;
        }
        try {
            return jsonObject.toJSONString();
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,JSONObject.toJSONString() Exception .");
        }
        return null;
    }

    public static String toJson(Object object) {
        return JSONObject.toJSONString(object);
    }

    /**
     * Each array element is bound to clazz. A null clazz, or a parse or number failure, returns
     * null.
     */
    public static <T> List<T> parseList(String content, Class<T> clazz) {
        if (null == clazz) {
            return null;
        }
        try {
            return JSONArray.parseArray(content, clazz);
        } catch (JSONException exception) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is : parseArray");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    /**
     * getInteger gives null for a missing key, and malformed json parses to an empty object. Both
     * cases therefore return defInt.
     */
    public static int getIntFromJson(String json, String keyName, int defInt) {
        try {
            JSONObject jsonObject = parseJsonObject(json);
            if (jsonObject == null) {
                return defInt;
            }
            return toIntOrDefault(jsonObject.getInteger(keyName), defInt);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getInt error");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getInt error ,the reason is : NumberFormatException");
        }
        return defInt;
    }

    /**
     * Failures return null here, unlike parseJsonObject, which falls back to an empty object.
     */
    public static JSONArray parseArray(String json) {
        try {
            return JSONObject.parseArray(json);
        } catch (JSONException exception) {
            AiLifeKitLog.i(true, TAG, " FastJson parseArray error ,the reason is : parseArray");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson parse error ,the reason is NumberFormatException");
        }
        return null;
    }

    /**
     * Returns true only when org.json can build a JSONObject from the text. A parse failure is
     * logged and returns false.
     */
    public static boolean isJsonObject(String json) {
        try {
            new org.json.JSONObject(json);
            return true;
        } catch (org.json.JSONException ex) {
            AiLifeKitLog.i(true, TAG, "Not is JsonObject Type: isJsonObject");
        }
        return false;
    }

    /**
     * Returns the raw stored value, which may be a nested JSONObject, a JSONArray or a boxed
     * number. A missing key or malformed json gives null.
     */
    public static Object getObject(String json, String key) {
        try {
            JSONObject jsonObject = parseJsonObject(json);
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.get(key);
        } catch (JSONException ex) {
            AiLifeKitLog.i(true, TAG, " getObject error");
        } catch (NumberFormatException ex) {
            AiLifeKitLog.i(true, TAG, " FastJson getObject error ,the reason is : NumberFormatException");
        }
        return null;
    }
}
