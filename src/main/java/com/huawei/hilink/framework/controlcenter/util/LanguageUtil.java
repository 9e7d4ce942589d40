/*
 * Answers locale questions from constants alone, keeping no state. getLanguage reads the first
 * system locale, while isChinese normalizes the language-country string from BaseLocaleUtil before
 * comparing, using isUighur to recognize the Uighur form.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import unnamed.BaseLocaleUtil;

/**
 * the language util
 *
 */
public class LanguageUtil {
    private static final String EN_LANGUAGE_NAME = "en";

    private static final String UG_LANGUAGE_NAME = "ug";
    private static final String ZH_LANGUAGE_NAME = "zh";

    private static final String BO_LANGUAGE_NAME = "bo";

    private static final String ZH_CN = "zh-CN";

    private static final String EN_UK = "en-UK";

    private static final String UNDERLINE = "_";

    private static final String TAG = "IotPlayLU";

    private static final int DEFAULT_INDEX = 0;

    private static final String LANGUAGE_CONNECTOR_STRING = "-";

    private LanguageUtil() {

    }

    /**
     * get system locale
     *
     * @return system locale
     */
    private static Locale getSystemLocale() {
        // Index 0 of the configuration's locale list is the user's top-priority system locale.
        return Resources.getSystem().getConfiguration().getLocales().get(DEFAULT_INDEX);
    }

    /**
     * get the language of the system locale, such as "ar"
     *
     * @return language code, or null when the system has no locale
     */
    public static String getLanguage() {
        Locale locale = getSystemLocale();
        return locale == null ? null : locale.getLanguage();
    }

    /**
     * cloud Language is Chinese
     *
     * @return boolean
     */
    public static boolean isChinese() {
        String locale = BaseLocaleUtil.getLanguageAndCountry();
        if (TextUtils.isEmpty(locale)) {
            // An empty value is treated as Chinese, so isChinese returns true.
            locale = ZH_CN;
        }
        // Only prefixes are checked, so "zh-TW", "bo-CN" and "ug-CN" all become zh-CN.
        if (locale.startsWith(ZH_LANGUAGE_NAME)
            || locale.startsWith(BO_LANGUAGE_NAME)
            || isUighur(locale)) {
            locale = ZH_CN;
        }
        if (locale.startsWith(EN_LANGUAGE_NAME)) {
            locale = EN_UK;
        }
        // Only a value normalized to zh-CN gives true; for example "fr-FR" stays unchanged and
        // returns false.
        return TextUtils.equals(ZH_CN, locale);
    }

    /**
     * Whether language is ug-(CN)
     *
     * @param language language
     * @return boolean ture/false
     */
    public static boolean isUighur(String language) {
        if (TextUtils.isEmpty(language)) {
            LogUtil.info(TAG, "isUighur language is empty");
            return false;
        }
        String[] localeInfo;
        // The hyphen is tried before the underscore, so "ug-CN" splits into ["ug", "CN"].
        if (language.contains(LANGUAGE_CONNECTOR_STRING)) {
            localeInfo = language.split(LANGUAGE_CONNECTOR_STRING);
        } else if (language.contains(UNDERLINE)) {
            localeInfo = language.split(UNDERLINE);
        } else {
            // A bare "ug" with neither separator returns false.
            return false;
        }
        // Exactly two parts are required, so "ug-Arab-CN" returns false.
        if (localeInfo.length == 2) {
            return TextUtils.equals(localeInfo[0], UG_LANGUAGE_NAME);
        }
        return false;
    }
}
