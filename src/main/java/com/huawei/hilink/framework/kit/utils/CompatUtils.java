/*
 * Small null-tolerant helpers: a factory for empty lists, a first-element lookup, lenient
 * string-to-int parsing that falls back to float truncation, and an 11-digit mobile number check
 * against a precompiled pattern.
 */
package com.huawei.hilink.framework.kit.utils;

import com.huawei.hilink.framework.kit.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 兼容代码统一收集类
 *
 */
public class CompatUtils {
    /**
     * Tag
     */
    public static final String TAG = "CompatUtils";
    /**
     * 默认数字
     */
    public static final int DEFAULT_INT = 0;

    public static final String PHONE_REGEX = "^[1][3456789]\\d{9}$";
    /**
     * Matches strings of exactly eleven digits: a 1, then a digit from 3 to 9, then nine more
     * digits.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^[1][3456789]\\d{9}$");

    /**
     * 不为null的List集合
     *
     * @param <T>
     *            集合的数据类型
     * @return 空的ArrayList
     */
    public static <T> ArrayList<T> emptyList() {
        // Capacity 0 keeps the backing array minimal until something is added, and each call
        // returns a new mutable list.
        return new ArrayList<>(0);
    }

    /**
     * 取给定集合中的第一个成员
     *
     * @param list
     *            传入的List集合
     * @param <T>
     *            集合的数据类型
     * @return 集合中第一个成员
     */
    public static <T> T getFirstElement(List<T> list) {
        if (list == null) {
            return null;
        }
        // 当集合为空时，会返回null，不会出现越界现象
        for (T element : list) {
            // Returns the iterator's first value. A null first element also yields null, so a null
            // result cannot tell an empty list from a null head.
            return element;
        }
        return null;
    }

    /**
     * 将String类型数值转成int类型
     *
     * @param strNumber Number String
     * @param defaultValue default value
     * @return int value
     */
    public static int getInteger(String strNumber, int defaultValue) {
        int intValue = defaultValue;
        if (strNumber == null || strNumber.trim().isEmpty()) {
            return intValue;
        }
        String valueStr = strNumber.trim();
        try {
            // Input is trimmed first, so " 42 " gives 42.
            intValue = Integer.parseInt(valueStr);
            // 如果String中的参数为小数点，则进行浮点转换
        } catch (NumberFormatException integerException) {
            Log.error(true, TAG, "integerException NumberFormatException");
            try {
                // Decimals fall back here: "12.7" gives 12 and "-3.9" gives -3, because the cast
                // truncates toward zero. Values beyond int range, such as "1e20", clamp to
                // Integer.MAX_VALUE. Text like "abc" fails both parses and returns defaultValue.
                float floatValue = Float.valueOf(valueStr);
                // 取浮点的整数部分数值
                intValue = (int)floatValue;
            } catch (NumberFormatException floatException) {
                Log.error(true, TAG, "floatException NumberFormatException");
            }
        }
        return intValue;
    }

    /**
     * 判断手机号码是否正确
     *
     * @param phoneNo 手机号码
     * @return 是否为手机号码
     */
    public static boolean isPhoneNo(String phoneNo) {
        // matches() requires the whole input to fit the pattern, not just a part of it.
        Matcher matcher = PHONE_PATTERN.matcher(phoneNo);
        return matcher.matches();
    }
}
