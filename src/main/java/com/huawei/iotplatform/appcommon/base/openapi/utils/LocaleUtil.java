/*
 * Builds a language-region pair from the primary system locale, with process-wide static overrides
 * for either half, and decides whether the device counts as a Chinese locale. Setting
 * currentLanguage or currentCountry changes what getSystemLanguageAndRegion, and so
 * LanguageUtil.getLanguage, report.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;

import java.util.Locale;

import unnamed.DeviceEnvironment;

public class LocaleUtil {
    public static final boolean DEBUG_FLAG = false;

    public static final int DEFAULT_INT = 0;

    public static final String TAG = "LocaleUtil";

    /**
     * Starts empty, so until setCurrentCountry is called the region part of
     * getSystemLanguageAndRegion is the system country.
     */
    public static String currentCountry = "";

    /**
     * Language half of the override; while empty, getCurrentLanguage falls back to the system
     * language.
     */
    public static String currentLanguage = "";

    public static boolean isEnabled() {
        return DEBUG_FLAG;
    }

    public static String getCurrentCountry() {
        if (TextUtils.isEmpty(currentCountry)) {
            return getDefaultLocale().getCountry();
        }
        return currentCountry;
    }

    public static String getCurrentLanguage() {
        if (TextUtils.isEmpty(currentLanguage)) {
            return getDefaultLocale().getLanguage();
        }
        return currentLanguage;
    }

    public static Locale getDefaultLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static String getSystemLanguageAndRegion() {
        // Always contains "-", e.g. "fr-FR" for a French system locale with the starting
        // currentCountry.
        return getCurrentLanguage() + "-" + getCurrentCountry();
    }

    /**
     * With a language set in DeviceEnvironment, the answer comes from LanguageUtil.isChineseLocale
     * instead. Otherwise the language must be zh or bo and the country CN, TW or HK: zh_HK counts,
     * but zh_SG and en_CN do not. A Uighur locale such as ug_CN also counts while no language is
     * set.
     */
    public static boolean isChineseLocale() {
        if (LanguageUtil.isSetLanguage()) {
            return LanguageUtil.isChineseLocale();
        }
        Locale defaultLocale = getDefaultLocale();
        if (defaultLocale == null) {
            return false;
        }
        String country = defaultLocale.getCountry();
        String language = defaultLocale.getLanguage();
        boolean isEquals = TextUtils.equals(country, "CN");
        boolean isChinese = true;
        boolean isChineseCountry = isEquals || TextUtils.equals(country, "TW") || TextUtils.equals(country, "HK");
        boolean isChineseLanguage = TextUtils.equals(language, "bo") || TextUtils.equals(language, "zh");
        if (!(isChineseCountry && isChineseLanguage) && !LanguageUtil.isUighurAndSetLanguage(defaultLocale.toString())) {
            isChinese = false;
        }
        return isChinese;
    }

    /**
     * Only a common config whose region is exactly "OVERSEA" counts; a missing config gives false.
     */
    public static boolean isGlobalRegion() {
        CommonConfig commonConfig = DeviceEnvironment.getCommonConfig();
        if (commonConfig == null) {
            return false;
        }
        return TextUtils.equals(commonConfig.getRegion(), "OVERSEA");
    }

    /**
     * Passing null or "" restores the system country, since getCurrentCountry treats both as
     * unset.
     */
    public static void setCurrentCountry(String country) {
        currentCountry = country;
    }

    public static void setCurrentLanguage(String language) {
        currentLanguage = language;
    }
}
