package com.huawei.wisefunction.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtil {
    //字母数字中文
    public static final String CHINESE_ALNUM_PATTERN = "^[A-Za-z0-9\\u4e00-\\u9fa5]+$";
    public static final String ALNUM_PATTERN = "^[A-Za-z0-9]+$";

    /**
     * 字符验证
     *
     * @param input 字符
     * @return 是否匹配
     */
    public static boolean isAlnumChinese(CharSequence input) {
        // Null or empty input is rejected here before any regex work.
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        return matchesPattern(input, CHINESE_ALNUM_PATTERN);
    }

    /**
     * 字符验证
     *
     * @param input 字符
     * @return 是否匹配
     */
    public static boolean isAlnum(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        return matchesPattern(input, ALNUM_PATTERN);
    }

    /**
     * 字符验证
     *
     * @param input   字符
     * @param pattern 正则
     * @return 是否匹配
     */
    public static boolean matchesPattern(CharSequence input, String pattern) {
        // The pattern is compiled on every call, and matches() requires the whole input to match.
        return Pattern.compile(pattern).matcher(input).matches();
    }
}
