/*
 * Compares packed ARGB color ints by channel distance, checks whether a string parses as an
 * Android color, and formats an int color as a string that starts with the hash prefix.
 */
package com.huawei.hilink.framework.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import unnamed.ColorStrings;

/**
 * color helper
 *
 */
public class ColorUtil {
    public static final String TAG = "ColorUtil";
    public static final String INVALID_COLOR = "";
    public static final String HASH_PREFIX = "#";

    public static final int COLOR_DISTANCE_LIMIT = 50;
    public static final int MAX_CHANNEL_VALUE = 0xFF;

    public static final int EIGHT_BITS = 8;
    public static final int SIXTEEN_BITS = 16;
    public static final int TWENTY_FOUR_BITS = 24;
    public static final int ALPHA_DISTANCE_LIMIT = 51;

    /**
     * 计算两个颜色的RGB的距离, 如果小于50且透明度差小于51返回true
     *
     * @param color1 第一个颜色
     * @param color2 第二个颜色
     * @return 如果RGB距离小于50且透明度差小于51返回true, 反之返回false
     */
    public static boolean isCloseTo(int color1, int color2) {
        // Each channel is shifted down to the low byte and masked with 0xFF, so the sign bit of
        // the packed int never leaks into a channel. The RGB differences stay signed because they
        // are squared.
        int red = ((color1 >> SIXTEEN_BITS) & MAX_CHANNEL_VALUE) - ((color2 >> SIXTEEN_BITS) & MAX_CHANNEL_VALUE);
        int green = ((color1 >> EIGHT_BITS) & MAX_CHANNEL_VALUE) - ((color2 >> EIGHT_BITS) & MAX_CHANNEL_VALUE);
        int blue = (color1 & MAX_CHANNEL_VALUE) - (color2 & MAX_CHANNEL_VALUE);
        int alphaOffset = Math.abs(((color1 >> TWENTY_FOUR_BITS) & MAX_CHANNEL_VALUE) -
                ((color2 >> TWENTY_FOUR_BITS) & MAX_CHANNEL_VALUE));
        // The distance is truncated to int before the strict test. Red 30 and green 40 apart gives
        // exactly 50 and fails, while an alpha gap of 50 still passes.
        return (int)Math.sqrt(red * red + green * green + blue * blue) < COLOR_DISTANCE_LIMIT &&
                alphaOffset < ALPHA_DISTANCE_LIMIT;
    }

    /**
     * 判断字符串是否为有效颜色字符串
     *
     * @param colorStr 需要判断的颜色字符串
     * @return true表示有效
     */
    public static boolean isValidColorStr(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return false;
        }
        // Color.parseColor is called only for its exception; any string it rejects is logged and
        // reported invalid.
        try {
            Color.parseColor(colorStr);
        } catch (IllegalArgumentException tr) {
            LogUtil.error(TAG, "parse color error");
            return false;
        }
        return true;
    }

    /**
     * 解析color int为color string
     *
     * @param color 颜色
     * @return 返回字符串
     */
    public static String toColorString(int color) {
        return ColorStrings.build(color, new StringBuilder(HASH_PREFIX));
    }
}
