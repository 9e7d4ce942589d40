package com.huawei.hilink.framework.kit.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.kit.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object Class Convert
 *
 * <p>Object Conversion tool class, Convert Object
 *
 * @param <T> generics
 */
public class ObjectConvertUtil<T> {
    public static final String EMPTY_STRING = "";

    public static final int ZERO = 0;

    public static final String LOG_TAG = "ObjectConvertUtils";

    /**
     * default capacity = 10
     */
    public static final int DEFAULT_CAPACITY = 10;

    /**
     * ILLEGAL_DIVIDEND = 0
     */
    public static final int ILLEGAL_DIVIDEND = 0;

    /**
     * Convert long type To Float type data
     *
     * @param longData long type data
     * @return Float
     */
    public static float longToFloat(long longData) {
        // Float keeps 24 bits of precision, so larger values round: 16777217L becomes 16777216.0f.
        return longData;
    }

    /**
     * long 2 int.
     *
     * @param longData long data
     * @return INT
     */
    public static int longToInt(long longData) {
        // Keeps only the low 32 bits: 2147483648L becomes -2147483648 and 4294967297L becomes 1.
        return (int) longData;
    }

    /**
     * Convert int type To long type data
     *
     * @param intData int type data
     * @return long
     */
    public static long intToLong(int intData) {
        return intData;
    }

    /**
     * Convert int type To Float type data
     *
     * @param intData int type data
     * @return Float
     */
    public static float intToFloat(int intData) {
        // Exact only up to 2^24 in magnitude: 16777217 becomes 16777216.0f.
        return intData;
    }

    /**
     * Convert double type To Float type data
     *
     * @param doubleData double type data
     * @return float
     */
    public static float doubleToFloat(double doubleData) {
        // Values beyond float range become infinity, and very small ones become 0.
        return (float) doubleData;
    }

    /**
     * Convert double type To int type data
     *
     * @param doubleData double type data
     * @return int
     */
    public static int doubleToInt(double doubleData) {
        // Truncates toward zero, so -2.7 gives -2. NaN gives 0, and values outside int range clamp
        // to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) doubleData;
    }

    /**
     * Convert float type To long type data
     *
     * <p>NOTE:There may be a loss of accuracy.
     *
     * @param floatData float type data
     * @return long
     */
    public static long floatToLong(float floatData) {
        // Drops the fraction toward zero. NaN gives 0, and out-of-range values clamp to
        // Long.MIN_VALUE or Long.MAX_VALUE.
        return (long) floatData;
    }

    /**
     * Convert float type To int type data
     *
     * <p>NOTE:There may be a loss of accuracy.
     *
     * @param floatData float type data
     * @return int
     */
    public static int floatToInt(float floatData) {
        // Drops the fraction toward zero. NaN gives 0, and out-of-range values clamp to
        // Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) floatData;
    }

    /**
     * Convert Object to class, if it is empty, return null, if it is not empty object, convert it to a specified class
     *
     * @param object object
     * @param classType Class Type
     * @param <T> generics
     * @return specified class object
     */
    public static <T> T convertToGenerics(Object object, Class<T> classType) {
        // isInstance is false for null, so a null object, a null classType or a non-matching type
        // all give null.
        if (classType != null && classType.isInstance(object)) {
            try {
                return classType.cast(object);
            } catch (ClassCastException exception) {
                Log.error(true, LOG_TAG, "ClassCastException convert excep");
                return null;
            }
        }
        return null;
    }

    /**
     * Convert Object to Byte Array
     *
     * @param object object
     * @return Byte Array
     */
    public static byte[] convertToByteArray(Object object) {
        // Returns the same array instance, so writes by the caller change the original.
        if (object instanceof byte[]) {
            return (byte[]) object;
        }
        return null;
    }

    /**
     * get Object mean Map
     *
     * @param object object
     * @return Map<String, Boolean>
     */
    public static ConcurrentHashMap<String, Boolean> convertToConcurrentHashMapObject(Object object) {
        // Never returns null. Null, or any object that is not a ConcurrentHashMap, yields an empty
        // map. Entries whose key is not a String or whose value is not a Boolean are dropped. The
        // result is a new map, so later changes to the source do not show through.
        ConcurrentHashMap<String, Boolean> map;
        if (object == null) {
            Log.error(true, LOG_TAG, "convertToMapObject object is null");
            return new ConcurrentHashMap<>(ZERO);
        } else if (!(object instanceof ConcurrentHashMap)) {
            return new ConcurrentHashMap<>(ZERO);
        } else {
            ConcurrentHashMap<Object, Object> waitElement = (ConcurrentHashMap<Object, Object>) object;
            Set<ConcurrentHashMap.Entry<Object, Object>> entrySet = waitElement.entrySet();
            map = new ConcurrentHashMap<>(entrySet.size());
            for (ConcurrentHashMap.Entry entry : entrySet) {
                if (entry == null) {
                    continue;
                }
                Object originKey = entry.getKey();
                Object originValue = entry.getValue();
                if (originKey instanceof String && originValue instanceof Boolean) {
                    map.put((String) originKey, (Boolean) originValue);
                }
            }
        }
        return map;
    }

    /**
     * Convert To Integer
     *
     * @param object read data is of type Object
     * @return Integer
     */
    public static Integer convertToInteger(Object object) {
        // Null and any non-Integer, including a Long such as 5L, become 0, so 0 cannot be told
        // apart from a failed conversion.
        Integer value = convertToGenerics(object, Integer.class);
        if (value == null) {
            value = 0;
        }
        return value;
    }

    /**
     * Convert To LinearLayoutParams
     *
     * @param object read data is of type Object
     * @return LinearLayout.LayoutParams layout
     */
    public static LinearLayout.LayoutParams convertToLinearLayoutParams(Object object) {
        return convertToGenerics(object, LinearLayout.LayoutParams.class);
    }

    /**
     * get Object mean List<T>
     *
     * @param object object
     * @param classType T Type
     * @param <T> generics
     * @return List<T>
     */
    public static <T> ArrayList<T> convertToListT(Object object, Class<T> classType) {
        // Never returns null. Elements that are null or not of classType are dropped, so the
        // result can be shorter than the source list. The source list is not changed.
        ArrayList<T> list;
        List<T> waitElement = null;
        if (object instanceof List) {
            waitElement = (List<T>) object;
        }
        if (waitElement == null || classType == null) {
            list = new ArrayList<>(DEFAULT_CAPACITY);
        } else {
            list = new ArrayList<>(waitElement.size());
            for (Object originElement : waitElement) {
                if (classType.isInstance(originElement)) {
                    try {
                        list.add(classType.cast(originElement));
                    } catch (ClassCastException exception) {
                        Log.error(true, LOG_TAG, "convertToListT ClassCastException");
                    }
                }
            }
        }
        return list;
    }

    /**
     * get Object mean Map
     *
     * @param object object
     * @return Map<String, T>
     */
    public static <T> Map<String, T> convertToMapGenerics(Object object, Class<T> classType) {
        // Unlike convertToConcurrentHashMapObject, null or non-map input returns null rather than
        // an empty map. Entries with a non-String key, or a value that is null or not of
        // classType, are dropped. A null classType therefore yields an empty map.
        Map<String, T> map;
        if (object == null) {
            Log.error(true, LOG_TAG, "convertToMapInteger object is null");
            return null;
        } else if (!(object instanceof Map)) {
            return null;
        } else {
            Map<Object, Object> waitElement = (Map<Object, Object>) object;
            Set<Map.Entry<Object, Object>> entrySet = waitElement.entrySet();
            map = new HashMap<>(entrySet.size());
            for (Map.Entry entry : entrySet) {
                Object originKey = entry.getKey();
                Object originValue = entry.getValue();
                originValue = convertToGenerics(originValue, classType);
                if (originKey instanceof String && originValue != null) {
                    map.put((String) originKey, (T) originValue);
                }
            }
        }
        return map;
    }

    /**
     * get Object mean Map
     *
     * @param object object
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> convertToMapInteger(Object object) {
        return convertToMapGenerics(object, Integer.class);
    }

    /**
     * get Object mean Map<String, Object>
     *
     * @param object object
     * @return Map<String, Object>
     */
    public static Map<String, Object> convertToMapObject(Object object) {
        // Object.class accepts every non-null value, so only null values and non-String keys are
        // dropped.
        return convertToMapGenerics(object, Object.class);
    }

    /**
     * get object map <String,String>
     *
     * @param object object
     * @return Map <String, String>
     */
    public static Map<String, String> convertToMapString(Object object) {
        return convertToMapGenerics(object, String.class);
    }

    /**
     * Convert To RelativeLayoutParams
     *
     * @param object read data is of type Object
     * @return RelativeLayout.LayoutParams
     */
    public static RelativeLayout.LayoutParams convertToRelativeLayoutParams(Object object) {
        return convertToGenerics(object, RelativeLayout.LayoutParams.class);
    }

    public static String convertToString(Object object) {
        // Only a String passes through. Other types, such as Integer 5, give an empty string
        // rather than "5".
        String value = convertToGenerics(object, String.class);
        if (value == null) {
            value = EMPTY_STRING;
        }
        return value;
    }
}
