/*
 * Masks strings for display by keeping a few leading and trailing characters and replacing the
 * rest with asterisks. fuzzy chooses a rule by input length and sends strings containing both "@"
 * and "." to fuzzyEmail; otherwise it calls maskMiddle with a prefix and suffix count. fuzzySn
 * applies its own fixed-width rule to serial numbers. All methods are static and share only the
 * constants below.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

public class FuzzyData {
    public static final String AT_SIGN = "@";

    public static final String MASK_SIX = "******";

    public static final String MASK_THREE = "***";

    public static final String MASK_CHAR = "*";

    public static final int HEAD_LENGTH = 4;

    public static final int TAIL_LENGTH = 3;

    public static final int SHORT_PREFIX_LENGTH = 4;

    public static final int MID_PREFIX_LENGTH = 4;

    public static final int LONG_PREFIX_LENGTH = 9;

    public static final int SUFFIX_LENGTH = 3;

    public static final int SHORT_SUFFIX_LENGTH = 5;

    public static final int ID_PREFIX_LENGTH = 6;

    public static final int PHONE_MAX_LENGTH = 11;

    public static final int MID_MAX_LENGTH = 10;

    public static final int ID_MAX_LENGTH = 18;

    public static final int NO_LENGTH = 0;

    public static final int SN_MIN_LENGTH = 6;

    public static final int SN_SHORT_MAX_LENGTH = 12;

    public static final int SN_SHORT_PREFIX_LENGTH = 2;

    public static final int SN_LONG_PREFIX_LENGTH = 3;

    public static final int MAX_EMAIL_LENGTH = 64;

    public static final int NOT_FOUND = -1;

    /**
     * Keeps prefix leading and suffix trailing characters and puts one asterisk in place of each
     * hidden character, so the length is preserved. For example, "13812345678" with prefix 3 and
     * suffix 4 gives "138****5678". When nothing would be hidden, it falls back to a fixed
     * six-asterisk mask. inStr must not be null.
     */
    public static String maskMiddle(String inStr, int prefix, int suffix) {
        int length = inStr.length();
        // 获取字符串的长度
        StringBuilder input = new StringBuilder(inStr);

        if (length > prefix + suffix) {
            // 隐藏字符串为原字符串去掉前缀后缀
            int hiddenLength = length - prefix - suffix;
            StringBuilder asterisk = new StringBuilder();
            for (int i = 0; i < hiddenLength; ++i) {
                asterisk.append(MASK_CHAR);
            }
            // The end index is exclusive, so the last suffix characters stay in place.
            input.replace(prefix, length - suffix, asterisk.toString());

            return input.toString();
        } else if (length > prefix) {
            // Here the output length no longer matches the input; "abcde" with prefix 4 and suffix
            // 2 gives "abcd******".
            return inStr.substring(NO_LENGTH, prefix) + MASK_SIX;
        } else {
            return MASK_SIX;
        }
    }

    public static String fuzzyEmail(String inStr) {
        int length = inStr.length();
        if (length > MAX_EMAIL_LENGTH) {
            // 一般邮箱地址不会超过64位，超过直接隐藏整串邮箱地址
            return MASK_SIX;
        }
        int pos = inStr.indexOf(AT_SIGN);
        if (pos == NOT_FOUND) {
            // 没有找到@，原样返回
            return inStr;
        }
        String headStr = inStr.substring(NO_LENGTH, pos);
        // photoName 包含了邮箱的截取和邮箱后缀
        String photoName;
        String tailStr = inStr.substring(pos, length);
        int headLen = headStr.length();
        if (headLen >= 4) {
            // 去掉前缀最后3位字符，用3个*号替代，后缀直接保留
            headStr = headStr.substring(NO_LENGTH, headLen - SUFFIX_LENGTH);
            photoName = headStr + MASK_THREE + tailStr;
        } else {
            // 前缀小于4位只保留邮箱后缀
            photoName = MASK_SIX + tailStr;
        }
        return photoName;
    }

    public static String fuzzy(String originalName) {
        if (TextUtils.isEmpty(originalName)) {
            return originalName;
        }
        int length = originalName.length();
        // Single characters are fully masked.
        if (length <= 1) {
            return MASK_CHAR;
        }
        // 邮箱地址特殊处理
        if (originalName.contains(AT_SIGN) && originalName.contains(".")) {
            // Each branch below passes a length greater than prefix plus suffix, so maskMiddle
            // keeps the original length. For example, "abcd" gives "a***" and "abcdef" gives
            // "abcd**".
            return fuzzyEmail(originalName);
        } else if (length <= SHORT_SUFFIX_LENGTH) {
            // 只显示第一位字符，其余隐藏
            return maskMiddle(originalName, SUFFIX_LENGTH - 2, NO_LENGTH);
        } else if (length <= MID_MAX_LENGTH) {
            // 10位以内只显示前4个字符，其余隐藏
            return maskMiddle(originalName, MID_PREFIX_LENGTH, NO_LENGTH);
        } else if (length <= PHONE_MAX_LENGTH) {
            // 手机号11位，显示前三位和最后四位字符，其余隐藏
            return maskMiddle(originalName, SUFFIX_LENGTH, SHORT_PREFIX_LENGTH);
        } else if (length <= ID_MAX_LENGTH) {
            // 18位以内只显示前6位字符，其余隐藏
            return maskMiddle(originalName, ID_PREFIX_LENGTH, NO_LENGTH);
        } else {
            //  长字符串只取前 9 位有效显示，其余隐藏
            return maskMiddle(originalName, LONG_PREFIX_LENGTH, NO_LENGTH);
        }
    }

    /**
     * 脱敏sn。
     *
     */
    public static String fuzzySn(String originalSn) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(originalSn)) {
            return originalSn;
        }
        String replaceStr;
        String subStr;
        int length = originalSn.length();
        if (length < SN_MIN_LENGTH) {
            return MASK_CHAR;
        } else if (length <= SN_SHORT_MAX_LENGTH) {
            // The output here is always seven characters, and nine in the long branch. For
            // example, "ABCDEFGH" gives "AB***GH", so the count of hidden characters is not shown.
            replaceStr = originalSn.substring(NO_LENGTH, SN_SHORT_PREFIX_LENGTH);
            subStr = originalSn.substring(length - SN_SHORT_PREFIX_LENGTH);
        } else {
            replaceStr = originalSn.substring(NO_LENGTH, SN_LONG_PREFIX_LENGTH);
            subStr = originalSn.substring(length - SN_LONG_PREFIX_LENGTH);
        }
        return replaceStr + MASK_THREE + subStr;
    }
}
