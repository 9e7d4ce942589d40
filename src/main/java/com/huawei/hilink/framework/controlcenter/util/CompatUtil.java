/*
 * Static helpers that turn loosely typed values and strings into numbers, falling back to a
 * default instead of throwing. They also read list, collection and array elements safely,
 * returning null or "" for a null container or a bad index, and create empty or presized
 * containers. The methods keep no state, and several just forward to another: getInteger(text) and
 * parseInt go to getInteger(text, default), and convertToIntDefaultMin goes to convertToInt.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompatUtil {
    public static final String TAG = "IotPlayCompatUtil";

    public static final int EMPTY_SIZE = 0;

    public static final int INIT_VALUE = 0;

    public static final String EMPTY_STRING = "";

    public static final int DEFAULT_LIST_SIZE = 10;

    /**
     * Returns null when clazz is null, or when data is not an instance of it; a null data also
     * lands here, because isInstance(null) is false.
     */
    public static <T> T convertToGenerics(Object data, Class<T> clazz) {
        if (clazz == null || !clazz.isInstance(data)) {
            return null;
        }
        try {
            return clazz.cast(data);
        } catch (ClassCastException e) {
            Log.error(TAG, "ClassCastException convert error");
            return null;
        }
    }

    /**
     * Only Integer and Long are converted, so Short, Double and numeric strings all return
     * defaultVal. A Long is narrowed to its low 32 bits, so 4294967297L gives 1.
     */
    public static int convertToInt(Object value, int defaultVal) {
        if (value == null) {
            return defaultVal;
        } else if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Long) {
            return ((Long) value).intValue();
        }
        return defaultVal;
    }

    /**
     * Integer.MIN_VALUE is the fallback, which lets callers tell a missing or unsupported value
     * apart from a real 0.
     */
    public static int convertToIntDefaultMin(Object value) {
        return convertToInt(value, Integer.MIN_VALUE);
    }

    public static <T> ArrayList<T> defaultSizeArrayList() {
        return new ArrayList<>(DEFAULT_LIST_SIZE);
    }

    public static <T> HashMap<String, T> defaultSizeHashMap() {
        return new HashMap<>(DEFAULT_LIST_SIZE);
    }

    public static byte[] emptyByte() {
        return new byte[0];
    }

    public static <T> ArrayList<T> emptyList() {
        return new ArrayList<T>(EMPTY_SIZE);
    }

    /**
     * The clazz argument only fixes the type parameter T and is otherwise ignored.
     */
    public static <T> ArrayList<T> emptyList(Class<T> clazz) {
        return emptyList();
    }

    public static String[] emptyStringArray() {
        return new String[0];
    }

    public static byte getByte(int data) {
        return (byte) data;
    }

    /**
     * Only the first element is checked: if it is not a JSONObject the result is null, even when
     * later elements are.
     */
    public static JSONObject getFirstElement(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        Iterator it = jsonArray.iterator();
        if (!it.hasNext()) {
            return null;
        }
        Object next = it.next();
        return next instanceof JSONObject ? (JSONObject) next : null;
    }

    /**
     * A null collection, an empty one and one whose first element is null all return null, so
     * callers cannot tell these cases apart.
     */
    public static <T> T getFirstElement(Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        Iterator<T> it = collection.iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }

    public static <T> T getFirstElement(List<T> list) {
        if (list == null) {
            return null;
        }
        Iterator<T> it = list.iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
    }

    public static int getInteger(String text) {
        return getInteger(text, INIT_VALUE);
    }

    /**
     * The trimmed text is parsed as an int first, then as a float truncated toward zero. So "3.7"
     * gives 3, "-2.9" gives -2 and "1e3" gives 1000. "3000000000" fails parseInt, but as a float
     * it saturates to Integer.MAX_VALUE, and "12abc" fails both and returns defaultVal.
     */
    public static int getInteger(String text, int defaultVal) {
        if (text == null || text.trim().isEmpty()) {
            return defaultVal;
        }
        String trimmed = text.trim();
        try {
            defaultVal = Integer.parseInt(trimmed);
        } catch (NumberFormatException unused) {
            LogUtil.error(TAG, "integerException NumberFormatException");
            try {
                defaultVal = Float.valueOf(trimmed).intValue();
            } catch (NumberFormatException unused2) {
                LogUtil.error(TAG, "floatException NumberFormatException");
            }
        }
        return defaultVal;
    }

    /**
     * Bounds are checked here, so a bad index returns null instead of throwing
     * IndexOutOfBoundsException.
     */
    public static <T> T getListElement(List<T> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Unlike getInteger there is no float fallback, so "3.5" returns defaultVal.
     */
    public static long getLong(String text, long defaultVal) {
        if (text == null || text.trim().isEmpty()) {
            return defaultVal;
        }
        String trimmed = text.trim();
        try {
            defaultVal = Long.parseLong(trimmed);
        } catch (NumberFormatException unused) {
            LogUtil.error(TAG, "integerException NumberFormatException");
        }
        return defaultVal;
    }

    /**
     * A null array or an out-of-range index yields "", but a null element stored in the array is
     * still returned as null.
     */
    public static String getStringElement(String[] array, int index) {
        return array != null ? (index < 0 || index >= array.length) ? EMPTY_STRING : array[index] : EMPTY_STRING;
    }

    /**
     * Narrowing keeps only the low 32 bits, so values outside the int range wrap around.
     */
    public static int intValue(long data) {
        return (int) data;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static float parseFloat(String text) {
        return parseFloat(text, INIT_VALUE);
    }

    /**
     * TextUtils.isEmpty does not treat whitespace as empty, so "  " trims to "", makes parseFloat
     * throw, and returns initValue through the catch.
     */
    public static float parseFloat(String text, int initValue) {
        if (TextUtils.isEmpty(text)) {
            return initValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException unused) {
            LogUtil.error(TAG, "NumberFormatException");
            return initValue;
        }
    }

    public static int parseInt(String data) {
        return getInteger(data, INIT_VALUE);
    }

    /**
     * There is no trimming, and Long.parseLong throws NumberFormatException on null, so null, " 5"
     * and "abc" all return Long.MIN_VALUE.
     */
    public static long parseLongDefaultMin(String data) {
        long value;
        try {
            value = Long.parseLong(data);
        } catch (NumberFormatException unused) {
            value = Long.MIN_VALUE;
        }
        return value;
    }
}
