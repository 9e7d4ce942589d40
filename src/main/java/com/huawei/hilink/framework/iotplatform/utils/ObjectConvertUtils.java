package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象转换工具类
 *
 */
public class ObjectConvertUtils<T> {
    /**
     * 日志标签
     */
    public static final String logTag = "ObjectConvertUtils";

    /**
     * 发生转换异常时的错误日志
     */
    private static final String CONVERT_EXCEP_ERROR_LOG = "ClassCastException convert excep";

    /**
     * 泛型转换，类型判断
     *
     * @param object   object对象
     * @param classObj Class对象
     * @return 转为泛型的对象，失败返回null
     */
    public static <T> T convertToGenerics(Object object, Class<T> classObj) {
        // isInstance is false for a null object, so null input or a type mismatch both return
        // null.
        if (classObj != null && classObj.isInstance(object)) {
            try {
                return classObj.cast(object);
            } catch (ClassCastException exp) {
                Log.error(true, logTag, CONVERT_EXCEP_ERROR_LOG);
            }
        }
        return null;
    }

    /**
     * Object类型转换成List<T>类型
     *
     * @param object 输入对象
     * @param cls    class类型
     * @param <T>    泛型类型
     * @return 转换后的ArrayList数组
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> convertToListT(Object object, Class<T> cls) {
        // The cast checks only that the object is a List. Element types are checked one by one
        // below.
        List<Object> originalList = (object instanceof List<?>) ? (List<Object>) object : null;
        if (originalList == null || cls == null) {
            // A non-list object or a null class yields CompatUtils.emptyList(), not a newly
            // created list.
            return CompatUtils.emptyList();
        }

        // Elements that are not instances of cls, nulls included, are dropped silently. The order
        // is kept, so the result can be shorter than the input.
        ArrayList<T> convertedList = new ArrayList<>(originalList.size());
        for (Object element : originalList) {
            if (cls.isInstance(element)) {
                try {
                    T convertedObject = cls.cast(element);
                    convertedList.add(convertedObject);
                } catch (ClassCastException e) {
                    Log.error(true, logTag, "convertToListT ClassCastException");
                }
            }
        }
        return convertedList;
    }

    /**
     * double类型转换为float类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的float值
     */
    public static float doubleToFloat(double sourceVal) {
        // Narrowing to float loses precision, and magnitudes beyond the float range become
        // infinity.
        return (float) sourceVal;
    }

    /**
     * double类型转换为int类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的int值
     */
    public static int doubleToInt(double sourceVal) {
        // Truncates toward zero (2.9 gives 2, -2.9 gives -2). NaN gives 0, and out-of-range values
        // clamp to Integer.MIN_VALUE or MAX_VALUE.
        return (int) sourceVal;
    }

    /**
     * float类型转换为int类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的int值
     */
    public static int floatToInt(float sourceVal) {
        // Truncates toward zero. NaN gives 0 and out-of-range values clamp to the int limits.
        return (int) sourceVal;
    }

    /**
     * float类型转换为long类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的long值
     */
    public static long floatToLong(float sourceVal) {
        // Truncates toward zero. NaN gives 0 and out-of-range values clamp to the long limits.
        return (long) sourceVal;
    }

    /**
     * int类型转换为float类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的float值
     */
    public static float intToFloat(int sourceVal) {
        // Widening, but values above 2^24 can round: 16777217 becomes 16777216.0f.
        return sourceVal;
    }

    /**
     * int类型转换为long类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的long值
     */
    public static long intToLong(int sourceVal) {
        return sourceVal;
    }

    /**
     * long类型转换为float类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的float值
     */
    public static float longToFloat(long sourceVal) {
        // Large longs round to the nearest float and lose low-order digits.
        return sourceVal;
    }

    /**
     * long类型转换为int类型
     *
     * @param sourceVal 转换前的source值
     * @return 转换后的int值
     */
    public static int longToInt(long sourceVal) {
        // Keeps only the low 32 bits: 4294967297L gives 1, and 2147483648L gives -2147483648.
        return (int) sourceVal;
    }

}
