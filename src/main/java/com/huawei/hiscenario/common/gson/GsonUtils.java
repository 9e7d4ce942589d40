/*
 * Provides static helpers over Gson's tree model (JsonObject, JsonArray, JsonElement) in a
 * JSONObject-like style, plus parsing and serialization through a Gson built per call. The get*
 * readers fetch a member via get, unwrap it with getValue, convert it with a to* helper, and throw
 * GsonUtilException through typeMismatch when the value is absent, JSON null or unconvertible. The
 * opt* readers run the same conversions but fall back to a default or null instead. The put*
 * writers add typed values, and the object overloads remove the member when given null. fromJson
 * wraps Gson parse errors as GsonUtilException, and every conversion uses getGson, whose adapter
 * keeps whole numbers integral in untyped maps and lists.
 */
package com.huawei.hiscenario.common.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.util.SafeJsonArray;
import com.huawei.hiscenario.common.util.SafeNumber;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.JsonTextNormalizer;

public class GsonUtils {
    /**
     * Shared JsonNull singleton; toJson(Object) serializes it when passed null, producing the text
     * null.
     */
    public static final JsonNull NULL = JsonNull.INSTANCE;
    /**
     * Reads untyped JSON into plain Java values: arrays become ArrayList, objects become ordered
     * maps, and numbers become Integer, Long or Double by their literal text instead of Gson's
     * default of Double for every number. Writing is delegated unchanged.
     */
    public static final class CustomizedObjectTypeAdapter extends TypeAdapter<Object> {
        /**
         * Adapter from a plain Gson without this class registered; used only by write, so output
         * is what a default Gson produces for an Object.
         */
        private final TypeAdapter<Object> adapter = new Gson().getAdapter(Object.class);

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            adapter.write(out, value);
        }

        @Override
        public Object read(JsonReader reader) throws IOException {
            // peek only inspects the next token; each branch then consumes exactly one complete
            // value, which leaves the reader positioned for the caller's next hasNext or nextName.
            final JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    final List<Object> list = new ArrayList<>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Recursing through read gives nested arrays and objects the same number
                        // handling as the top level.
                        list.add(read(reader));
                    }
                    reader.endArray();
                    return list;
                case BEGIN_OBJECT:
                    // LinkedTreeMap keeps keys in the order read; a key repeated within one object
                    // is overwritten by its later value.
                    final Map<String, Object> map = new LinkedTreeMap<>();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        map.put(reader.nextName(), read(reader));
                    }
                    reader.endObject();
                    return map;
                case BOOLEAN:
                    return reader.nextBoolean();
                case NUMBER:
                    // For a NUMBER token nextString returns the literal text, so the type can be
                    // chosen from the digits before any rounding through double.
                    String num = reader.nextString();
                    // A decimal point or exponent forces Double even for whole values: 1e3 yields
                    // 1000.0 and 2.0 yields 2.0, not the Integer 2.
                    if (num.contains(".") || num.contains("e") || num.contains("E")) {
                        return SafeNumber.parseDouble(num);
                    }
                    // whole numbers come back as Integer or Long when the value is exact
                    long whole;
                    try {
                        whole = Long.parseLong(num);
                    } catch (NumberFormatException e) {
                        // A whole number outside the long range, such as 99999999999999999999,
                        // stays Double.
                        return SafeNumber.parseDouble(num);
                    }
                    // Example: 42 fits the int range and is returned as Integer 42, while
                    // 3000000000 exceeds Integer.MAX_VALUE (2147483647) and stays Long.
                    if (whole >= Integer.MIN_VALUE && whole <= Integer.MAX_VALUE) {
                        return (int) whole;
                    }
                    return whole;
                case STRING:
                    return reader.nextString();
                case NULL:
                    reader.nextNull();
                    return null;
                default:
                    // Reached for tokens that do not begin a value, such as NAME, END_ARRAY or
                    // END_DOCUMENT.
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * NaN and the infinities, which JSON number syntax has no form for, are reported through
     * throwIllegalArgumentExceptionIfDebug; the value is then returned unchanged in every case.
     */
    public static double checkDouble(double value) throws IllegalArgumentException {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throwIllegalArgumentExceptionIfDebug("Forbidden numeric value: " + value);
        }
        return value;
    }

    /**
     * A missing element and a JSON null both raise the same error. If an IndexOutOfBoundsException
     * escapes the lookup, it is rewrapped with the valid range, e.g. index 5 on a 3-element array
     * gives Index 5 out of range [0..3).
     */
    public static Object get(JsonArray array, int index) throws GsonUtilException {
        try {
            JsonElement value = SafeJsonArray.get(array, index).orElse(null);
            if (value == null || value.isJsonNull()) {
                throw new GsonUtilException("Value at " + index + " is null.");
            } else {
                return getValue(value);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new GsonUtilException(
                "Index " + index + " out of range [0.." + array.size() + ")", e);
        }
    }

    /**
     * A null jsonObject, an absent member and a member holding JSON null all produce the same No
     * value for name error, so callers cannot tell them apart by exception type.
     */
    public static Object get(JsonObject jsonObject, String name) throws GsonUtilException {
        JsonElement value = jsonObject != null ? jsonObject.get(name) : null;
        if (value == null || value.isJsonNull()) {
            throw new GsonUtilException("No value for " + name);
        } else {
            return getValue(value);
        }
    }

    /**
     * Objects and arrays are returned as the same element, so edits through the result change the
     * source tree; primitives are unwrapped to Number, Boolean or String. JsonNull falls to the
     * error branch, which is why get and optValue filter it first; a null element throws
     * NullPointerException.
     */
    public static Object getValue(JsonElement element) throws GsonUtilException {
        Objects.requireNonNull(element);

        if (element instanceof JsonObject) {
            return element;
        }

        if (element instanceof JsonArray) {
            return element;
        }

        if (element instanceof JsonPrimitive) {
            JsonPrimitive primitiveElement = (JsonPrimitive) element;
            if (primitiveElement.isNumber()) {
                // getAsNumber returns whatever Number the primitive holds, so its concrete class
                // depends on how the element was built; the to* helpers convert it as needed.
                return primitiveElement.getAsNumber();
            }
            if (primitiveElement.isBoolean()) {
                return primitiveElement.getAsBoolean();
            }
            if (primitiveElement.isString()) {
                return primitiveElement.getAsString();
            }
        }
        String errMsg = "Unknown value type " + element.getClass().getSimpleName();
        FastLogger.error(errMsg);
        throw new GsonUtilException(errMsg);
    }

    /**
     * Always throws; the declared return type lets callers write throw typeMismatch(...) so the
     * compiler treats that branch as ending. name is an Object so array indices and member names
     * share one message format.
     */
    public static GsonUtilException typeMismatch(Object name, Object value, String targetType)
            throws GsonUtilException {
        if (value == null) {
            throw new GsonUtilException("Value at " + name + " is null.");
        } else {
            throw new GsonUtilException("Value at " + name + " of type " + value.getClass().getName()
                + " cannot be converted to " + targetType);
        }
    }

    /**
     * Only logs errMsg through FastLogger and returns; checkDouble and the Object put overloads
     * decide on their own whether to continue afterwards.
     */
    public static void throwIllegalArgumentExceptionIfDebug(String errMsg) {
        FastLogger.error(errMsg);
    }

    /**
     * Accepts a Boolean or the strings true or false in any letter case, e.g. TRUE gives true; any
     * other input, including the number 1 or the string yes, gives null, which callers turn into a
     * mismatch or a default.
     */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String strTerm = (String) value;
            if ("true".equalsIgnoreCase(strTerm)) {
                return true;
            }
            if ("false".equalsIgnoreCase(strTerm)) {
                return false;
            }
        }
        return null;
    }

    /**
     * Any Number widens via doubleValue; a String is parsed with Double.valueOf, so 1.5 gives 1.5
     * and abc gives null rather than an exception.
     */
    public static Double toDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Non-Integer numbers narrow via intValue, which truncates doubles and keeps only the low 32
     * bits of a long: 3.9 gives 3, and the Long 5000000000 gives 705032704.
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsing through double accepts decimal and exponent strings: 3.9 gives 3 and 1e3
                // gives 1000, while a value past the int range clamps, so 1e10 gives 2147483647.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same rules as toInteger with 64-bit narrowing; a Double becomes a truncated long.
     */
    public static Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Going through double loses precision above 2^53: the string 9007199254740993
                // yields 9007199254740992.
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Non-string values use String.valueOf, so a Number or Boolean gives its usual text and a
     * JsonObject or JsonArray gives its JSON text; only null yields null.
     */
    public static String toString(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else {
            return value != null ? String.valueOf(value) : null;
        }
    }

    /**
     * 基于Json序列化格式优化后的Gson实例
     *
     * @return Gson
     */
    public static Gson getGson() {
        // Builds a fresh Gson and adapter on every call, so no instance is shared between callers.
        // Registration is by exact type, so only targets declared as Map<String, Object> or
        // List<Map<String, Object>> use CustomizedObjectTypeAdapter; other types, such as a plain
        // Object field, keep Gson's default number handling.
        final CustomizedObjectTypeAdapter adapter = new CustomizedObjectTypeAdapter();
        return new GsonBuilder()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(), adapter)
            .registerTypeAdapter(new TypeToken<List<Map<String, Object>>>() {}.getType(), adapter)
            .create();
    }

    /**
     * Pattern shared by the get* readers: get fails on a missing or null member, the to* helper
     * converts, and a null conversion becomes a typeMismatch error naming the target type; e.g. a
     * member holding the string yes fails as boolean.
     */
    public static boolean getBoolean(JsonObject jsonObject, String name) throws GsonUtilException {
        Object value = get(jsonObject, name);
        Boolean boolObj = toBoolean(value);
        if (boolObj != null) {
            return boolObj;
        } else {
            throw typeMismatch(name, value, "boolean");
        }
    }

    public static double getDouble(JsonObject jsonObject, String name) throws GsonUtilException {
        Object value = get(jsonObject, name);
        Double result = toDouble(value);
        if (result != null) {
            return result;
        } else {
            throw typeMismatch(name, value, "double");
        }
    }

    /**
     * 将JsonElement转换为pojo类
     *
     * @param jsonElement json类结构之一
     * @param type type of the object
     * @return pojo
     * @param <T> 泛型
     * @throws GsonUtilException json解析异常
     */
    public static <T> T fromJson(JsonElement jsonElement, Type type) throws GsonUtilException {
        // Parse failures surface as JsonParseException (including its JsonSyntaxException subtype)
        // or as IllegalStateException, such as from the custom adapter's default case; both are
        // rethrown as GsonUtilException with the cause kept.
        try {
            return getGson().fromJson(jsonElement, type);
        } catch (JsonParseException | IllegalStateException e) {
            throw new GsonUtilException("Json parse exception", e);
        }
    }

    /**
     * 将JsonElement转换为pojo类
     *
     * @param e json类结构之一
     * @param jsonClass pojo的类信息
     * @return pojo
     * @param <T> 泛型
     * @throws GsonUtilException json解析异常
     */

    public static <T> T fromJson(JsonElement jsonElement, Class<T> jsonClass) throws GsonUtilException {
        try {
            return getGson().fromJson(jsonElement, jsonClass);
        } catch (JsonParseException | IllegalStateException e) {
            throw new GsonUtilException("Json parse exception", e);
        }
    }

    /**
     * 将 Map 转换为 pojo 类，非 Map 的对象会抛出异常。注意， 如果JsonObject内部 或者JsonArray内部存在 nested的 JsonObject或者JsonArray无法转换。
     * @param object 待转换的 Map
     * @param tClass pojo的类信息
     * @return pojo
     * @param <T> 泛型
     * @throws GsonUtilException 不是 Map 或 json解析异常
     */
    public static <T> T fromJson(Object object, Class<T> tClass) throws GsonUtilException {
        try {
            Gson gson = getGson();
            // The Map check runs first; the map is then turned into a tree with toJsonTree and
            // bound to tClass, so binding follows the same rules as parsing JSON text into tClass.
            if (!(object instanceof Map)) {
                throw new GsonUtilException("Not a Map, can not parse");
            }
            return gson.fromJson(gson.toJsonTree(object), tClass);
        } catch (JsonParseException | IllegalStateException e) {
            throw new GsonUtilException("Json parse exception", e);
        }
    }

    /**
     * 将 json 字符串转换为 Pojo
     *
     */
    public static <T> T fromJson(String json, Class<T> jsonClass) throws GsonUtilException {
        try {
            Object object = getGson().fromJson(JsonTextNormalizer.normalize(json), jsonClass);
            // Primitives.wrap maps a primitive class to its wrapper, e.g. int.class to
            // Integer.class, since Class.cast on a primitive class rejects every non-null object.
            // A null parse result, such as for the text null, becomes an error instead of being
            // returned.
            T result = Primitives.wrap(jsonClass).cast(object);
            if (result != null) {
                return result;
            }
            throw new GsonUtilException("Result is null");
        } catch (JsonParseException | IllegalStateException e) {
            throw new GsonUtilException("Json parse exception", e);
        }
    }

    /**
     * 将 json 字符串转换为 Pojo
     */
    public static <T> T fromJson(String json, Type type) throws GsonUtilException {
        try {
            try(StringReader stringReader = new StringReader(JsonTextNormalizer.normalize(json))){
                Object object = getGson().fromJson(stringReader, type);
                if (object != null) {
                    // The cast is unchecked, so a mismatch between T and type surfaces only where
                    // the caller uses the result; a null result falls through to the Result is
                    // null error.
                    return (T) object;
                }
            }
            throw new GsonUtilException("Result is null");
        } catch (JsonParseException | IllegalStateException e) {
            throw new GsonUtilException("Json parse exception", e);
        }
    }

    public static int getInt(JsonObject jsonObject, String name) throws GsonUtilException {
        Object value = get(jsonObject, name);
        Integer intValue = toInteger(value);
        if (intValue != null) {
            return intValue;
        } else {
            throw typeMismatch(name, value, "int");
        }
    }

    /**
     * Only a JsonArray member passes; a string member holding array text is not parsed and fails
     * as a mismatch.
     */
    public static JsonArray getJsonArray(JsonObject jsonObject, String name)
            throws GsonUtilException {
        Object value = get(jsonObject, name);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        } else {
            throw typeMismatch(name, value, "JsonArray");
        }
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String name)
            throws GsonUtilException {
        Object value = get(jsonObject, name);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        } else {
            throw typeMismatch(name, value, "JsonObject");
        }
    }

    /**
     * The int index is passed as typeMismatch's name, so messages read Value at 2 of type ... for
     * array lookups.
     */
    public static JsonObject getJsonObject(JsonArray jsonArray, int index) throws GsonUtilException {
        Object value = get(jsonArray, index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        } else {
            throw typeMismatch(index, value, "JsonObject");
        }
    }

    public static long getLong(JsonObject jsonObject, String name) throws GsonUtilException {
        Object value = get(jsonObject, name);
        Long result = toLong(value);
        if (result != null) {
            return result;
        } else {
            throw typeMismatch(name, value, "long");
        }
    }

    /**
     * Unlike the numeric readers, any non-null value converts, so a number 5 or a nested object
     * yields its text rather than an error.
     */
    public static String getString(JsonObject jsonObject, String name) throws GsonUtilException {
        Object value = get(jsonObject, name);
        String strValue = toString(value);
        if (strValue != null) {
            return strValue;
        } else {
            throw typeMismatch(name, value, "String");
        }
    }

    public static String getString(JsonArray jsonArray, int index) throws GsonUtilException {
        Object value = get(jsonArray, index);
        String strValue = toString(value);
        if (strValue != null) {
            return strValue;
        } else {
            throw typeMismatch(index, value, "String");
        }
    }

    /**
     * Returns the element as the lookup yields it, with no unwrapping, unlike the JsonObject
     * overload; callers needing a plain value pass it through optValue, as optString(JsonArray,
     * int) does.
     */
    public static Object opt(JsonArray jsonArray, int index) {
        return SafeJsonArray.get(jsonArray, index).orElse(null);
    }

    /**
     * jsonObject must be non-null, since get is called on it directly; absent members, JSON null
     * and unclassifiable elements all yield null through optValue.
     */
    public static Object opt(JsonObject jsonObject, String name) {
        return optValue(jsonObject.get(name));
    }

    public static boolean optBoolean(JsonObject jsonObject, String name) {
        return optBoolean(jsonObject, name, false);
    }

    /**
     * Example: a member holding the string False gives false, while a missing member or the number
     * 0 gives defaultValue.
     */
    public static boolean optBoolean(
        JsonObject jsonObject, String name, boolean defaultValue) {
        Boolean result = toBoolean(opt(jsonObject, name));
        return result != null ? result : defaultValue;
    }

    public static double optDouble(JsonObject jsonObject, String name) {
        return optDouble(jsonObject, name, 0.0);
    }

    public static double optDouble(JsonObject jsonObject, String name, double defaultValue) {
        Double result = toDouble(opt(jsonObject, name));
        return result != null ? result : defaultValue;
    }

    /**
     * Each optFromJson variant calls the matching fromJson and turns any GsonUtilException into
     * null, so a null result can mean either a failed parse or a null outcome.
     */
    public static <T> T optFromJson(JsonElement jsonElement, Type type) {
        try {
            return fromJson(jsonElement, type);
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static <T> T optFromJson(JsonElement jsonElement, Class<T> jsonClass) {
        try {
            return fromJson(jsonElement, jsonClass);
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static <T> T optFromJson(Object object, Class<T> tClass) {
        try {
            return fromJson(object, tClass);
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static <T> T optFromJson(String json, Class<T> jsonClass) {
        try {
            return fromJson(json, jsonClass);
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static <T> T optFromJson(String json, Type type) {
        try {
            return fromJson(json, type);
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static int optInt(JsonObject jsonObject, String name) {
        return optInt(jsonObject, name, 0);
    }

    /**
     * Same narrowing as toInteger: a member 7.8 gives 7, and an unparsable string gives
     * defaultValue.
     */
    public static int optInt(JsonObject jsonObject, String name, int defaultValue) {
        Integer result = toInteger(opt(jsonObject, name));
        return result != null ? result : defaultValue;
    }

    public static JsonArray optJsonArray(JsonObject jsonObject, String name) {
        Object value = opt(jsonObject, name);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        } else {
            return null;
        }
    }

    public static JsonObject optJsonObject(JsonObject jsonObject, String name) {
        Object value = opt(jsonObject, name);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        } else {
            return null;
        }
    }

    /**
     * Works on the raw element from opt(JsonArray, int), so a JsonObject element passes the
     * instanceof check directly.
     */
    public static JsonObject optJsonObject(JsonArray jsonArray, int index) {
        Object value = opt(jsonArray, index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        } else {
            return null;
        }
    }

    public static long optLong(JsonObject jsonObject, String name) {
        return optLong(jsonObject, name, 0L);
    }

    public static long optLong(JsonObject jsonObject, String name, long defaultValue) {
        Long result = toLong(opt(jsonObject, name));
        return result != null ? result : defaultValue;
    }

    public static String optString(JsonObject jsonObject, String name) {
        // A missing member gives an empty string here, whereas optString(JsonArray, int) gives
        // null for a missing element.
        return optString(jsonObject, name, "");
    }

    public static String optString(JsonObject jsonObject, String name, String defaultValue) {
        String result = toString(opt(jsonObject, name));
        return result != null ? result : defaultValue;
    }

    public static String optString(JsonArray jsonArray, int index) {
        // The cast holds because the array lookup yields a JsonElement or null; optValue then
        // unwraps it, so a number element 5 yields the text 5.
        return toString(optValue((JsonElement) opt(jsonArray, index)));
    }

    /**
     * Null and JSON null map to null; an element getValue cannot classify is logged there and also
     * ends as null here.
     */
    public static Object optValue(JsonElement element) {
        try {
            return element != null && !element.isJsonNull() ? getValue(element) : null;
        } catch (GsonUtilException e) {
            return null;
        }
    }

    public static void put(JsonObject jsonObject, String name, boolean value) {
        jsonObject.addProperty(name, value);
    }

    public static void put(JsonArray jsonArray, boolean value) {
        jsonArray.add(value);
    }

    public static void put(JsonObject jsonObject, String name, double value) {
        jsonObject.addProperty(name, checkDouble(value));
    }

    public static void put(JsonArray jsonArray, double value) {
        jsonArray.add(checkDouble(value));
    }

    public static void put(JsonObject jsonObject, String name, int value) {
        jsonObject.addProperty(name, value);
    }

    public static void put(JsonArray jsonArray, int value) {
        jsonArray.add(value);
    }

    public static void put(JsonObject jsonObject, String name, long value) {
        jsonObject.addProperty(name, value);
    }

    public static void put(JsonArray jsonArray, long value) {
        jsonArray.add(value);
    }

    public static void put(JsonObject jsonObject, String name, JsonElement value) {
        // For object members null means removal, so the key disappears instead of holding JSON
        // null; passing JsonNull.INSTANCE stores an explicit null.
        if (value == null) {
            jsonObject.remove(name);
        } else {
            jsonObject.add(name, value);
        }
    }

    public static void put(JsonArray jsonArray, JsonElement value) {
        jsonArray.add(value);
    }

    public static void put(JsonObject jsonObject, String name, String value) {
        if (value == null) {
            jsonObject.remove(name);
        } else {
            jsonObject.addProperty(name, value);
        }
    }

    public static void put(JsonArray jsonArray, String value) {
        jsonArray.add(value);
    }

    /**
     * 按值的类型向 JsonArray 添加元素，null 添加为 json null
     *
     * @param jsonArray json
     * @param value obj
     */
    public static void put(JsonArray jsonArray, Object value) {
        // A null array is logged and the call returns without throwing.
        if (jsonArray == null) {
            throwIllegalArgumentExceptionIfDebug("jsonArray is null ");
            return;
        }
        JsonElement jsonValue;
        if (value == null) {
            // Arrays are positional, so null is stored as JSON null to keep later indices in
            // place, unlike the JsonObject overload, which removes the key.
            jsonValue = JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            jsonValue = (JsonElement) value;
        } else if (value instanceof String) {
            jsonArray.add((String) value);
            return;
        } else if (value instanceof Boolean) {
            jsonArray.add((Boolean) value);
            return;
        } else if (value instanceof Number) {
            if (value instanceof Double) {
                checkDouble((Double) value);
            }
            jsonArray.add((Number) value);
            return;
        } else if (value instanceof Character) {
            // Character is accepted here but not by the JsonObject overload, which logs it as
            // unknown.
            jsonArray.add((Character) value);
            return;
        } else {
            // Unsupported types, such as a List or a POJO, are logged and nothing is appended, so
            // the array's size does not grow.
            throwIllegalArgumentExceptionIfDebug("Unknown value type "
                                                        + value.getClass().getSimpleName());
            return;
        }
        // Only the null and JsonElement branches reach this line; the typed branches add and
        // return on their own.
        jsonArray.add(jsonValue);
    }

    public static void put(JsonObject jsonObject, String name, Object value) {
        if (jsonObject == null) {
            throwIllegalArgumentExceptionIfDebug("jsonObj is null");
            return;
        }
        if (value == null) {
            jsonObject.remove(name);
        } else if (value instanceof JsonElement) {
            jsonObject.add(name, (JsonElement) value);
        } else if (value instanceof String) {
            jsonObject.addProperty(name, (String) value);
        } else if (value instanceof Boolean) {
            jsonObject.addProperty(name, (Boolean) value);
        } else if (value instanceof Number) {
            if (value instanceof Double) {
                checkDouble((Double) value);
            }
            jsonObject.addProperty(name, (Number) value);
        } else {
            // The member keeps any previous value, since nothing is added or removed on this path.
            throwIllegalArgumentExceptionIfDebug("Unknown value type "
                                    + value.getClass().getSimpleName());
        }
    }

    /**
     * 将对象序列化为 json 字符串
     *
     * @param object json的数据类型对应的pojo对象
     * @return 对应的数据类型的json
     */
    public static String toJson(Object object) {
        Gson gson = getGson();
        // Null serializes the shared NULL value; otherwise object's runtime class, not a declared type,
        // drives serialization.
        if (object == null) {
            return gson.toJson(NULL);
        }
        return gson.toJson(object, object.getClass());
    }

    /**
     * 将对象转换为 json 字符串。
     *
     */
    public static String toJson(Object object, Type type) {
        // Writes through a StringWriter; if an IOException is caught, the error is logged and an
        // empty string is returned instead of partial output.
        try (StringWriter stringWriter = new StringWriter()) {
            getGson().toJson(object, type, stringWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            FastLogger.error("toJson io exception");
            return "";
        }
    }

    public static String toJson(JsonElement jsonElement) {
        try (StringWriter stringWriter = new StringWriter()) {
            getGson().toJson(jsonElement, stringWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            FastLogger.error("toJson io exception");
        }
        // Fallback after a caught IOException: an empty [] or {} of the element's kind, or a
        // primitive's string form, so an array's or object's contents are not kept.
        if (jsonElement instanceof JsonArray) {
            return "[]";
        }
        if (jsonElement instanceof JsonObject) {
            return "{}";
        }
        if (jsonElement instanceof JsonPrimitive) {
            return jsonElement.getAsString();
        }
        return "";
    }

    /**
     * 调用此方法将对象转换为 JsonElement。如需将 JsonElement 转换为 Pojo 可调用GsonUtils.fromJson进行转换
     * @param json 待转换的对象
     * @return 转换后的JsonElement
     */
    public static JsonElement toJsonTree(Object json) {
        // Both null and the null instance map to the single shared JsonNull.INSTANCE.
        if (json == null || json instanceof JsonNull) {
            return JsonNull.INSTANCE;
        }
        // Serializes by runtime class; use the two-argument overload when a declared generic type
        // must guide serialization.
        return getGson().toJsonTree(json, json.getClass());
    }

    /**
     * 按指定类型将对象转换为 JsonElement。
     * @param object json
     * @param type json的类型
     * @return 转换后的JsonElement
     */
    public static JsonElement toJsonTree(Object object, Type type) {
        // JsonTreeWriter collects Gson's streamed output into an element tree directly, with no
        // intermediate string; the caller's type, not the runtime class, guides serialization.
        final JsonTreeWriter writer = new JsonTreeWriter();
        getGson().toJson(object, type, writer);
        return writer.get();
    }

    /***
     * 构造函数，工具类私有化
     */
    private GsonUtils() {
    }
}
