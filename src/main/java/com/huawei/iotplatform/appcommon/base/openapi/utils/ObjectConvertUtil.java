/*
 * Narrows untyped Object values into typed arrays, maps, lists, numbers and Android layout
 * parameters using runtime type checks, so callers get null, an empty container or a filtered copy
 * instead of a ClassCastException. convertToGenerics is the single-value check: the generic map
 * helpers and the layout-parameter helpers pass each value through it, and entries whose key is
 * not a String or whose value fails the check are dropped. The primitive helpers are plain Java
 * casts with Java's usual truncation and rounding.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectConvertUtil<T> {
    public static final String TAG = ObjectConvertUtil.class.getSimpleName();
    public static final int DEFAULT_SIZE = 10;
    public static final int ILLEGAL_DIVIDEND = 0;
    public static final String EMPTY_STRING = "";
    public static final int ZERO_VALUE = 0;

    /**
     * Each element is converted by string concatenation, so a null element becomes the text
     * "null": {1, null} gives {"1", "null"}. A null array yields a new zero-length array, not
     * null.
     */
    public static String[] convertIntegerToString(Integer[] intArray) {
        if (intArray == null) {
            return new String[0];
        }
        String[] strArray = new String[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            strArray[i] = intArray[i] + "";
        }
        return strArray;
    }

    /**
     * Anything that is not already a String, including null or an Integer 5, yields "" rather than
     * its text.
     */
    public static String convertToString(Object obj) {
        String str = convertToGenerics(obj, String.class);
        return str == null ? "" : str;
    }

    public static Map<String, String> convertToMapString(Object obj) {
        return convertToMapGenerics(obj, String.class);
    }

    public static Map<String, Integer> convertToMapInteger(Object obj) {
        return convertToMapGenerics(obj, Integer.class);
    }

    public static Map<String, Object> convertToMapObject(Object obj) {
        return convertToMapGenerics(obj, Object.class);
    }

    /**
     * Returns null for null or non-Map input, unlike the LinkedHashMap variant, which returns an
     * empty map. With clazz String, {"a"->"x", "b"->1, 7->"y"} yields {"a"->"x"}: 1 fails the type
     * check and 7 is not a String key. The result is a new HashMap, so input order is not kept.
     */
    public static <T> Map<String, T> convertToMapGenerics(Object obj, Class<T> clazz) {
        if (obj == null) {
            Log.error(true, TAG, "convertToMapInteger object is null");
            return null;
        }
        if (!(obj instanceof Map)) {
            return null;
        }
        Set<Map.Entry<Object, Object>> entrySet = ((Map<Object, Object>) obj).entrySet();
        HashMap<String, T> hashMap = new HashMap<>(entrySet.size());
        for (Map.Entry<Object, Object> entry : entrySet) {
            Object key = entry.getKey();
            T value = convertToGenerics(entry.getValue(), clazz);
            if ((key instanceof String) && value != null) {
                hashMap.put((String) key, value);
            }
        }
        return hashMap;
    }

    /**
     * Only a ConcurrentHashMap instance is read; a plain HashMap with the same content yields an
     * empty map. Values must be Boolean objects, so an entry holding the String "true" is skipped.
     */
    public static ConcurrentHashMap<String, Boolean> convertToConcurrentHashMapObject(Object obj) {
        if (obj == null) {
            Log.error(true, TAG, "convertToMapObject object is null");
            return new ConcurrentHashMap<>(0);
        }
        if (!(obj instanceof ConcurrentHashMap)) {
            return new ConcurrentHashMap<>(0);
        }
        Set<Map.Entry<Object, Object>> entrySet = ((ConcurrentHashMap<Object, Object>) obj).entrySet();
        ConcurrentHashMap<String, Boolean> concurrentHashMap = new ConcurrentHashMap<>(entrySet.size());
        for (Map.Entry<Object, Object> entry : entrySet) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if ((key instanceof String) && (value instanceof Boolean)) {
                concurrentHashMap.put((String) key, (Boolean) value);
            }
        }
        return concurrentHashMap;
    }

    /**
     * Order is kept because both source and result are LinkedHashMap; any other Map type,
     * including a plain HashMap, yields an empty map, as does null.
     */
    public static <T> LinkedHashMap<String, T> convertToLinkedHashMapGenerics(Object obj, Class<T> clazz) {
        LinkedHashMap<String, T> linkedHashMap;
        if (obj == null) {
            Log.error(true, TAG, "convertToMapInteger object is null");
            return new LinkedHashMap<>();
        }
        if (obj instanceof LinkedHashMap) {
            Set<Map.Entry<Object, Object>> entrySet = ((LinkedHashMap<Object, Object>) obj).entrySet();
            linkedHashMap = new LinkedHashMap<>(entrySet.size());
            for (Map.Entry<Object, Object> entry : entrySet) {
                if (entry != null) {
                    Object key = entry.getKey();
                    T value = convertToGenerics(entry.getValue(), clazz);
                    if ((key instanceof String) && value != null) {
                        linkedHashMap.put((String) key, value);
                    }
                }
            }
        } else {
            linkedHashMap = new LinkedHashMap<>();
        }
        return linkedHashMap;
    }

    public static LinkedHashMap<String, String> convertToLinkedHashMapString(Object obj) {
        return convertToLinkedHashMapGenerics(obj, String.class);
    }

    /**
     * A value that is not a List drops its key, but list elements failing the clazz check are kept
     * as null: {"k"->["a", 2]} with String gives {"k"->["a", null]}.
     */
    public static <T> Map<String, List<T>> convertToMapList(Object obj, Class<T> clazz) {
        if (obj == null) {
            Log.error(true, TAG, "convertToMapList object is null");
            return null;
        }
        if (!(obj instanceof Map)) {
            return null;
        }
        Set<Map.Entry> set = ((Map) obj).entrySet();
        HashMap hashMap = new HashMap(set.size());
        for (Map.Entry entry : set) {
            Object key = entry.getKey();
            List list = convertToGenerics(entry.getValue(), List.class);
            if ((key instanceof String) && list != null) {
                ArrayList arrayList = new ArrayList();
                for (Object element : list) {
                    arrayList.add(convertToGenerics(element, clazz));
                }
                hashMap.put((String) key, arrayList);
            }
        }
        return hashMap;
    }

    /**
     * A null clazz, or an obj that is not an instance of it, gives null; null obj always fails
     * isInstance. Subclass instances pass, e.g. an Integer with Number.class.
     */
    public static <T> T convertToGenerics(Object obj, Class<T> clazz) {
        if (clazz != null && clazz.isInstance(obj)) {
            try {
                return clazz.cast(obj);
            } catch (ClassCastException unused) {
                Log.error(true, TAG, "ClassCastException convert excep");
                return null;
            }
        }
        return null;
    }

    public static float intToFloat(int x) {
        return (float) x;
    }

    public static long intToLong(int x) {
        return x;
    }

    public static float longToFloat(long x) {
        return (float) x;
    }

    /**
     * Keeps only the low 32 bits: 4294967297L becomes 1.
     */
    public static int longToInt(long x) {
        return (int) x;
    }

    /**
     * Truncates toward zero, so -3.9f becomes -3; NaN gives 0 and out-of-range values clamp to the
     * long limits.
     */
    public static long floatToLong(float x) {
        return (long) x;
    }

    /**
     * Same truncation, clamped to the int range: 3e10f becomes 2147483647.
     */
    public static int floatToInt(float x) {
        return (int) x;
    }

    public static float doubleToFloat(double x) {
        return (float) x;
    }

    public static int doubleToInt(double x) {
        return (int) x;
    }

    /**
     * Unlike convertToMapList, elements that are not instances of clazz are dropped rather than
     * kept as null: ["a", 2, null] with String gives ["a"]. A non-List input or a null clazz
     * returns CompatUtil.emptyList() cast to ArrayList.
     */
    public static <T> ArrayList<T> convertToListT(Object object, Class<T> clazz) {
        List list = object instanceof List ? (List) object : null;
        if (list == null || clazz == null) {
            return (ArrayList) CompatUtil.emptyList();
        }
        ArrayList<T> arrayList = new ArrayList<>(list.size());
        for (Object element : list) {
            if (clazz.isInstance(element)) {
                try {
                    arrayList.add(clazz.cast(element));
                } catch (ClassCastException unused) {
                    Log.error(true, TAG, "convertToListT ClassCastException");
                }
            }
        }
        return arrayList;
    }

    public static LinearLayout.LayoutParams convertToLinearLayoutParams(Object object) {
        return convertToGenerics(object, LinearLayout.LayoutParams.class);
    }

    public static RelativeLayout.LayoutParams convertToRelativeLayoutParams(Object object) {
        return convertToGenerics(object, RelativeLayout.LayoutParams.class);
    }

    /**
     * Returns the same array instance, not a copy, so writes through the result reach the caller's
     * array; any other type gives null.
     */
    public static byte[] convertToByteArray(Object object) {
        if (object instanceof byte[]) {
            return (byte[]) object;
        }
        return null;
    }
}
