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
     * @param text text
     * @return parse byte
     */
    public static byte parseByte(String text) {
        // The one-argument parsers fall back to the type's MIN_VALUE constant.
        return parse(text, Byte.MIN_VALUE, Byte::parseByte);

    }

    /**
     * parseDouble
     *
     * @param text text
     * @return parse double
     */
    public static double parseDouble(String text) {
        return parse(text, Double.MIN_VALUE, Double::parseDouble);
    }

    /**
     * parseFloat
     *
     * @param text text
     * @return parse float
     */
    public static float parseFloat(String text) {
        return parse(text, Float.MIN_VALUE, Float::parseFloat);
    }

    /**
     * parseInt
     *
     * @param text text
     * @return parse int
     */
    public static int parseInt(String text) {
        return parse(text, Integer.MIN_VALUE, Integer::parseInt);
    }

    /**
     * parseLong
     *
     * @param text text
     * @return parse long
     */
    public static long parseLong(String text) {
        return parse(text, Long.MIN_VALUE, Long::parseLong);
    }

    /**
     * parseShort
     *
     * @param text text
     * @return parse short
     */
    public static short parseShort(String text) {
        return parse(text, Short.MIN_VALUE, Short::parseShort);
    }


    /**
     * parseByte
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse byte
     */
    public static byte parseByte(String text, byte defaultValue) {
        return parse(text, defaultValue, Byte::parseByte);

    }

    /**
     * parseDouble
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse double
     */
    public static double parseDouble(String text, double defaultValue) {
        return parse(text, defaultValue, Double::parseDouble);
    }

    /**
     * parseFloat
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse float
     */
    public static float parseFloat(String text, float defaultValue) {
        return parse(text, defaultValue, Float::parseFloat);
    }

    /**
     * parseInt
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse int
     */
    public static int parseInt(String text, int defaultValue) {
        return parse(text, defaultValue, Integer::parseInt);
    }

    /**
     * parseLong
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse long
     */
    public static long parseLong(String text, long defaultValue) {
        return parse(text, defaultValue, Long::parseLong);
    }

    /**
     * parseShort
     *
     * @param text          text
     * @param defaultValue defaultValue
     * @return parse short
     */
    public static short parseShort(String text, short defaultValue) {
        return parse(text, defaultValue, Short::parseShort);
    }

    /**
     * An empty or null string, or any NumberFormatException including out-of-range input, yields
     * defaultValue. Example: parseInt("12a", 5) returns 5, and parseByte("300") returns
     * Byte.MIN_VALUE.
     */
    private static <R> R parse(String text, R defaultValue, Function<String, R> function) {
        R result = defaultValue;
        if (TextUtils.isEmpty(text)) {
            FastLogger.error("invalid string :{}", text);
        } else {
            try {
                result = function.apply(text);
            } catch (NumberFormatException e) {
                FastLogger.error("parse error string :{}", text);
            }
        }
        return result;
    }

}
