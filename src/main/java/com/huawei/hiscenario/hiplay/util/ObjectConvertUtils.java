package com.huawei.hiscenario.hiplay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换工具类
 *
 */
@SuppressWarnings("all")
public class ObjectConvertUtils<T> {
    private static final String TAG = "HiSceneObjectConvertUtils";
    private static final int INIT_VALUE = 0;

    private ObjectConvertUtils() {
    }

    /**
     * int to long
     *
     * @param value int
     * @return long
     */
    public static long intToLong(int value) {
        return (long) value;
    }

    /**
     * long to int
     *
     * @param value long
     * @return int
     */
    public static int longToInt(long value) {
        // Keeps only the low 32 bits: 4294967297L becomes 1.
        return (int) value;
    }

    /**
     * float to int
     *
     * @param value float
     * @return int
     */
    public static int floatToInt(float value) {
        // Float-to-integer casts truncate toward zero and saturate: 2.9f becomes 2, -2.9f becomes
        // -2, NaN becomes 0, and too-large values become the type's max or min.
        return (int) value;
    }

    /**
     * float to long
     *
     * @param value float
     * @return long
     */
    public static long floatToLong(float value) {
        return (long) value;
    }

    /**
     * int to float
     *
     * @param value int
     * @return float
     */
    public static float intToFloat(int value) {
        return (float) value;
    }

    /**
     * long to float
     *
     * @param value long
     * @return float
     */
    public static float longToFloat(long value) {
        // Above 2^24 not every long fits in a float, so the result may be rounded.
        return (float) value;
    }

    public static float doubleToFloat(double value) {
        return (float) value;
    }

    /**
     * Truncates toward zero and saturates, the same way as floatToInt.
     */
    public static int doubleToInt(double value) {
        return (int) value;
    }

    /**
     * 去除泛型警告
     *
     * @param object 原始对象
     * @param aClass Class对象
     * @param <T>    泛型变量
     * @return 泛型变量转化结果 or null
     */
    public static <T> T convertToGenerics(Object object, Class<T> aClass) {
        T ret = null;
        // isInstance is false for a null object, so null input or a null class returns null; once
        // the check passes, the cast cannot fail.
        if (aClass != null && aClass.isInstance(object)) {
            try {
                ret = aClass.cast(object);
            } catch (ClassCastException e) {
                LogUtil.error(TAG, "ClassCastException convert excep");
            }
        }
        return ret;
    }

    /**
     * 去除泛型警告
     *
     * @param object 原始对象
     * @param aClass Class对象
     * @param <T>    泛型变量
     * @return 转化后的列表，无法转化时为空列表
     */
    public static <T> ArrayList<T> convertToListT(Object object, Class<T> aClass) {
        ArrayList<T> listT = null;
        List list = null;
        // A non-list input or a null class yields an empty list, never null. Elements of another
        // type, including nulls, are skipped, so the result may be shorter than the input.
        if (object instanceof List) {
            list = (List) object;
        }
        if (list != null && aClass != null) {
            listT = new ArrayList<>(list.size());
            for (Object o : list) {
                if (aClass.isInstance(o)) {
                    try {
                        listT.add(aClass.cast(o));
                    } catch (ClassCastException e) {
                        LogUtil.error(TAG, "convertToListT ClassCastException");
                    }
                }
            }
            return listT;
        }
        listT = new ArrayList<>(INIT_VALUE);
        return listT;
    }
}
