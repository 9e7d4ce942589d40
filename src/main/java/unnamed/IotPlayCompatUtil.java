package unnamed;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class providing type-safe conversion and parsing helpers, empty factory methods,
 * and other compatibility utilities for various data formats.
 */
public class IotPlayCompatUtil {
    public static final String TAG = "IotPlayCompatUtil";
    /**
     * ZERO and ZERO_VALUE are both 0, so the methods that use either one behave alike.
     */
    public static final int ZERO = 0;
    public static final int DEFAULT_CAPACITY = 10;
    public static final int ZERO_VALUE = 0;
    public static final String EMPTY_STRING = "";

    /**
     * Safely casts an object to the given class, returning null if the cast is invalid.
     *
     * @param object the object to cast
     * @param clazz  the target class for the cast
     * @param <T>    the target type
     * @return the cast object, or null if casting failed
     */
    public static <T> T castOrNull(Object object, Class<T> clazz) {
        // isInstance is false for null and for primitive classes such as int.class, so both return
        // null.
        if (clazz == null || !clazz.isInstance(object)) {
            return null;
        }
        try {
            return clazz.cast(object);
        } catch (ClassCastException ignored) {
            Log.error(TAG, "ClassCastException convert error");
            return null;
        }
    }

    /**
     * Converts an object to int, returning a fallback value if the object is null
     * or is not a recognized numeric type.
     *
     * @param obj the object to convert
     * @param fallback the fallback value
     * @return the int value, or fallback if obj is null or unsupported type
     */
    public static int toIntOr(Object obj, int fallback) {
        // Only Integer and Long convert; Short, Double, String and others return fallback. A Long
        // keeps its low 32 bits: 4294967297L gives 1.
        if (obj == null) {
            Log.warn(TAG, "object is null");
            return fallback;
        }
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        if (obj instanceof Long) {
            return ((Long) obj).intValue();
        }
        return fallback;
    }

    /**
     * Converts an object to int, returning Integer.MIN_VALUE if the object is null
     * or is not a recognized numeric type.
     *
     * @param val the object to convert
     * @return the int value, or Integer.MIN_VALUE if val is null or unsupported type
     */
    public static int toInt(Object val) {
        // A genuine Integer.MIN_VALUE input cannot be told apart from the failure value.
        return toIntOr(val, Integer.MIN_VALUE);
    }

    /**
     * Creates an empty ArrayList with default initial capacity.
     *
     * @param <T> the element type
     * @return an empty ArrayList
     */
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>(DEFAULT_CAPACITY);
    }

    /**
     * Creates an empty HashMap with default initial capacity.
     *
     * @param <T> the value type
     * @return an empty HashMap
     */
    public static <T> HashMap<String, T> newHashMap() {
        return new HashMap<>(DEFAULT_CAPACITY);
    }

    /**
     * Creates an empty byte array.
     *
     * @return an empty byte array
     */
    public static byte[] emptyBytes() {
        return new byte[ZERO_VALUE];
    }

    /**
     * Creates an empty ArrayList with zero initial capacity.
     *
     * @param <T> the element type
     * @return an empty ArrayList
     */
    public static <T> ArrayList<T> newEmptyArrayList() {
        return new ArrayList<>(ZERO_VALUE);
    }

    /**
     * Creates an empty ArrayList with zero initial capacity.
     *
     * @param clazz the element class (ignored)
     * @param <T>   the element type
     * @return an empty ArrayList
     */
    public static <T> ArrayList<T> newEmptyTypedList(Class<T> clazz) {
        // clazz only fixes T at the call site and is never read.
        return newEmptyArrayList();
    }

    /**
     * Creates an empty string array.
     *
     * @return an empty string array
     */
    public static String[] emptyStringArray() {
        return new String[ZERO_VALUE];
    }

    /**
     * Narrows an int value to a byte.
     *
     * @param value the int value
     * @return the byte value
     */
    public static byte toByte(int value) {
        // Keeps the low 8 bits: 200 gives -56 and 256 gives 0.
        return (byte) value;
    }

    /**
     * Gets the first element of a JSON array if it is a JSONObject.
     *
     * @param jsonArray the JSON array
     * @return the first element as JSONObject, or null if the array is null, empty
     *         or its first element is not a JSONObject
     */
    public static JSONObject firstJsonObject(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        // Only the first element is checked; if it is not an object, null is returned even when
        // later elements are objects.
        Iterator<Object> iterator = jsonArray.iterator();
        if (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof JSONObject) {
                return (JSONObject) object;
            }
        }
        return null;
    }

    /**
     * Gets the first element of a collection, or null if it is null or empty.
     *
     * @param collection the collection to access
     * @param <T>        the element type
     * @return the first element, or null if the collection is null or empty
     */
    public static <T> T firstOf(Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        Iterator<T> iterator = collection.iterator();
        // A null first element also returns null, the same result as an empty collection.
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * Gets the first item from a list, or null if empty.
     *
     * @param <T>    the element type
     * @param values the list to get the first item from
     * @return the first item, or null if the list is empty or null
     */
    public static <T> T firstListItem(List<T> values) {
        if (values == null) {
            // Unlike firstOf, a null list is logged as a warning.
            Log.warn(TAG, "list is null");
            return null;
        }
        Iterator<T> it = values.iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * Parses a string to an integer.
     *
     * @param s the string to parse
     * @return the parsed integer, or 0 if parsing fails
     */
    public static int parseInteger(String s) {
        // Same result as parseIntOrZero, since both fallbacks are 0.
        return parseIntOr(s, ZERO_VALUE);
    }

    /**
     * Parses a string to an integer, returning a fallback value on failure.
     *
     * @param text the string to parse
     * @param fallback the fallback value
     * @return the parsed integer, or fallback on failure
     */
    public static int parseIntOr(String text, int fallback) {
        // Null, empty and whitespace-only input return fallback without logging.
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        String value = text.trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            Log.error(TAG, "integerException NumberFormatException");
            try {
                // The float fallback truncates toward zero and clamps: "3.9" gives 3, "-2.5" gives
                // -2, "1e3" gives 1000, "3000000000" gives Integer.MAX_VALUE and "NaN" gives 0.
                return Float.valueOf(value).intValue();
            } catch (NumberFormatException e) {
                Log.error(TAG, "floatException NumberFormatException");
                return fallback;
            }
        }
    }

    /**
     * Gets the element at the specified index, or null if out of bounds.
     *
     * @param list the list to get from
     * @param index the index to get
     * @param <T>  the element type
     * @return the element at the index, or null if the index is out of bounds or list is null
     */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null) {
            return null;
        }
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Parses a string to a long, returning a fallback value on failure.
     *
     * @param text the string to parse
     * @param fallback the fallback value
     * @return the parsed long, or fallback on failure
     */
    public static long parseLongOr(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        String value = text.trim();
        try {
            // There is no float fallback here: "1.5" returns fallback.
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            Log.error(TAG, "integerException NumberFormatException");
            return fallback;
        }
    }

    /**
     * Gets the string at the specified index, or empty string if out of bounds.
     *
     * @param array the array to get from
     * @param index the index to get
     * @return the string at the index, or empty string if the index is out of bounds or array is null
     */
    public static String getStringOr(String[] array, int index) {
        if (array == null) {
            return EMPTY_STRING;
        }
        // A null element inside the array is returned as null, not as an empty string.
        if (index < 0 || index >= array.length) {
            return EMPTY_STRING;
        }
        return array[index];
    }

    /**
     * Narrows a long to an int.
     *
     * @param value the long value
     * @return the int value
     */
    public static int narrowToInt(long value) {
        // Keeps the low 32 bits: 4294967296L gives 0 and 2147483648L gives -2147483648.
        return (int) value;
    }

    /**
     * Invokes a public method on an object using reflection.
     *
     * @param object     the object on which to invoke the method
     * @param methodName the name of the method to invoke
     * @param objects    the arguments to pass to the method
     * @return the return value of the method, or null if the invocation fails
     */
    @Nullable
    public static Object invokeMethod(Object object, String methodName, Object... objects) {
        Object result = null;
        if (object == null) {
            Log.warn(true, TAG, "invoke object", methodName, "failed");
            return null;
        }
        try {
            Method method = null;
            // getMethods covers public methods, inherited ones included. The first name match wins
            // without checking parameters, and that array has no guaranteed order, so which
            // overload runs is not fixed.
            Method[] methods = object.getClass().getMethods();
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method temp = methods[i];
                if (temp != null && HexStringUtil.isEqual(temp.getName(), methodName)) {
                    method = temp;
                    break;
                }
            }
            if (method == null) {
                Log.warn(true, TAG, "invoke object", methodName, "failed");
                return null;
            }
            // A null result can mean a failed lookup, wrong arguments, an exception thrown by the
            // target, a void method or a real null return.
            result = method.invoke(object, objects);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | SecurityException ignored) {
            Log.error(true, TAG, "invoke object", methodName, "failed");
        }
        return result;
    }

    /**
     * Checks if a list is empty (null or zero size).
     *
     * @param list the list to check
     * @return true if the list is null or empty, false otherwise
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Checks if a map is empty (null or has no entries).
     *
     * @param map the map to check
     * @return true if the map is null or empty, false otherwise
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Parses a string to a float.
     *
     * @param s the string to parse
     * @return the parsed float, or 0 if parsing fails
     */
    public static float parseFloat(String s) {
        // The int ZERO widens to 0.0f.
        return parseFloatOr(s, ZERO);
    }

    /**
     * Parses a string to a float, returning a fallback value on failure.
     *
     * @param s the string to parse
     * @param fallback the fallback value
     * @return the parsed float, or fallback on failure
     */
    public static float parseFloatOr(String s, int fallback) {
        // TextUtils.isEmpty catches only null and "". Whitespace-only input trims to "", fails to
        // parse with a logged error and returns fallback.
        if (TextUtils.isEmpty(s)) {
            return fallback;
        }
        String value = s.trim();
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException ignored) {
            Log.error(TAG, "NumberFormatException");
            return fallback;
        }
    }

    /**
     * Parses a string to an integer, returning ZERO on failure.
     *
     * @param s the string to parse
     * @return the parsed integer, or ZERO on failure
     */
    public static int parseIntOrZero(String s) {
        return parseIntOr(s, ZERO);
    }

    /**
     * Parses a string to a long, returning Long.MIN_VALUE on failure.
     *
     * @param s the string to parse
     * @return the parsed long, or Long.MIN_VALUE on failure
     */
    public static long parseLongOrMin(String s) {
        // No trim or null check here: Long.parseLong(null) throws NumberFormatException, so null
        // and " 5" both return Long.MIN_VALUE.
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
