package com.huawei.hiscenario.common.util;

import android.text.TextUtils;

import com.huawei.hiscenario.common.jdk8.Function;
import com.huawei.hiscenario.common.newlog.FastLogger;

/**
 * SafeNumber
 *
 */
public class SafeNumber {

    /**
     * parseByte
     *
     * @param str str
     * @return parse byte
     */
    public static byte parseByte(String str) {
        // The one-argument parsers fall back to the type's MIN_VALUE constant.
        return parse(str, Byte.MIN_VALUE, Byte::parseByte);

    }

    /**
     * parseDouble
     *
     * @param str str
     * @return parse double
     */
    public static double parseDouble(String str) {
        return parse(str, Double.MIN_VALUE, Double::parseDouble);
    }

    /**
     * parseFloat
     *
     * @param str str
     * @return parse float
     */
    public static float parseFloat(String str) {
        return parse(str, Float.MIN_VALUE, Float::parseFloat);
    }

    /**
     * parseInt
     *
     * @param str str
     * @return parse int
     */
    public static int parseInt(String str) {
        return parse(str, Integer.MIN_VALUE, Integer::parseInt);
    }

    /**
     * parseLong
     *
     * @param str str
     * @return parse long
     */
    public static long parseLong(String str) {
        return parse(str, Long.MIN_VALUE, Long::parseLong);
    }

    /**
     * parseShort
     *
     * @param str str
     * @return parse short
     */
    public static short parseShort(String str) {
        return parse(str, Short.MIN_VALUE, Short::parseShort);
    }


    /**
     * parseByte
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse byte
     */
    public static byte parseByte(String str, byte defaultValue) {
        return parse(str, defaultValue, Byte::parseByte);

    }

    /**
     * parseDouble
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse double
     */
    public static double parseDouble(String str, double defaultValue) {
        return parse(str, defaultValue, Double::parseDouble);
    }

    /**
     * parseFloat
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse float
     */
    public static float parseFloat(String str, float defaultValue) {
        return parse(str, defaultValue, Float::parseFloat);
    }

    /**
     * parseInt
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse int
     */
    public static int parseInt(String str, int defaultValue) {
        return parse(str, defaultValue, Integer::parseInt);
    }

    /**
     * parseLong
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse long
     */
    public static long parseLong(String str, long defaultValue) {
        return parse(str, defaultValue, Long::parseLong);
    }

    /**
     * parseShort
     *
     * @param str          str
     * @param defaultValue defaultValue
     * @return parse short
     */
    public static short parseShort(String str, short defaultValue) {
        return parse(str, defaultValue, Short::parseShort);
    }

    /**
     * An empty or null string, or any NumberFormatException including out-of-range input, yields
     * defaultValue. Example: parseInt("12a", 5) returns 5, and parseByte("300") returns
     * Byte.MIN_VALUE.
     */
    private static <R> R parse(String str, R defaultValue, Function<String, R> function) {
        R result = defaultValue;
        if (TextUtils.isEmpty(str)) {
            FastLogger.error("invalid string :{}", str);
        } else {
            try {
                result = function.apply(str);
            } catch (NumberFormatException e) {
                FastLogger.error("parse error string :{}", str);
            }
        }
        return result;
    }

}
