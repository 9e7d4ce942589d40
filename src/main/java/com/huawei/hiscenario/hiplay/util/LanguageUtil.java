/*
 * Reads the system locale, the first entry in the locale list of Resources.getSystem's
 * configuration. From it, the code derives an upper-case language code for callers and whether the
 * language is written right to left. getLanguage and isRtlLanguage both go through
 * getSystemLocale, so they follow the device setting rather than any locale set for this app's own
 * resources.
 */
package com.huawei.hiscenario.hiplay.util;

import android.content.res.Resources;

import java.util.HashSet;
import java.util.Locale;

public class LanguageUtil {
    public static final String LANGUAGE_HEBREW = "iw";
    public static final String LANGUAGE_ARABIC = "ar";
    public static final String LANGUAGE_UIGHUR = "ug";
    public static final String LANGUAGE_URDU = "ur";
    public static final String LANGUAGE_FARSI = "fa";
    private static final String LANGUAGE_STRING_EN = "EN";
    private static final String LANGUAGE_STRING_ZH = "ZH";
    private static final String LANGUAGE_STRING_BO = "BO";
    private static final String LANGUAGE_STRING_UG = "UG";
    private static final String LANGUAGE_STRING_TW = "TW";
    private static final String LANGUAGE_STRING_HK = "HK";

    /**
     * The static block fills this set once with lower-case language codes. It is compared directly
     * against Locale.getLanguage as returned.
     */
    private static final HashSet<String> RTL_LANGUAGE = new HashSet<>();

    static {
        RTL_LANGUAGE.add(LANGUAGE_ARABIC);
        RTL_LANGUAGE.add(LANGUAGE_UIGHUR);
        RTL_LANGUAGE.add(LANGUAGE_HEBREW);
        RTL_LANGUAGE.add(LANGUAGE_URDU);
        RTL_LANGUAGE.add(LANGUAGE_FARSI);
    }

    private LanguageUtil() {
    }

    /**
     * Function：取得系統語言
     *
     * @return 语言编码（大写），部分语言带国家码
     */
    public static String getLanguage() {
        Locale locale = getSystemLocale();
        if (null == locale) {
            return "";
        }
        final String l1 = locale.getLanguage();
        String language = l1.toUpperCase(Locale.ROOT);
        // EN, BO and UG return the bare language code with no country, and zh keeps its country
        // only for HK and TW. Examples: zh_CN gives ZH, zh_TW gives ZH_TW, fr_FR gives FR_FR, and
        // a locale with no country such as de gives DE_.
        if (language.equals(LANGUAGE_STRING_EN)) {
            // 单独处理藏语,中文，英文，维语的特殊情况
            return LANGUAGE_STRING_EN;
        } else if (language.equals(LANGUAGE_STRING_BO)) {
            return LANGUAGE_STRING_BO;
        } else if (language.equals(LANGUAGE_STRING_UG)) {
            return LANGUAGE_STRING_UG;
        } else if (language.equals(LANGUAGE_STRING_ZH)) {
            if (locale.getCountry().equals(LANGUAGE_STRING_HK) || locale.getCountry().equals(LANGUAGE_STRING_TW)) {
                language = locale.getLanguage() + "_" + locale.getCountry();
            } else {
                language = LANGUAGE_STRING_ZH;
            }
        } else {
            language = locale.getLanguage() + "_" + locale.getCountry();
        }
        // The code is upper-cased in the root locale so the result does not depend on the default
        // locale's casing rules, such as the Turkish dotted and dotless i.
        return language.toUpperCase(Locale.ROOT);
    }

    private static String getSystemLanguage() {
        Locale locale = getSystemLocale();
        // With no locale, an empty string is returned, so isRtlLanguage reports false.
        return locale != null ? locale.getLanguage() : "";
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * 获取当前语言是否是从右到左书写
     *
     * @return true表示从右到左
     */
    public static boolean isRtlLanguage() {
        final String language = getSystemLanguage();
        // The match is on language alone, so Arabic with any country counts as right to left.
        return RTL_LANGUAGE.contains(language);
    }
}
