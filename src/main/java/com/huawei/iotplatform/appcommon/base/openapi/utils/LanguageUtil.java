/*
 * Maps the device locale to the few language tags the app uses, such as zh-CN, zh-HK, zh-TW,
 * bo-CN, ug-CN and en-UK, and answers yes-or-no locale questions based on them. Most lookups read
 * the primary system locale through getSystemLocale. getLanguageFromLocale turns it into a tag,
 * and getAppLanguage, getCurrentLanguageForHeader and isMainHelpChinese build on that tag. A
 * language set in DeviceEnvironment wins in getCurrentLanguage and isChineseLocale, and it also
 * turns off the Uighur-to-Chinese mapping done by isUighurAndSetLanguage.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Locale;

import unnamed.DeviceEnvironment;
import unnamed.R;

public class LanguageUtil {
    public static final String ARABIC_LANGUAGE_CODE = "ar";

    public static final String BO_CN = "bo-CN";

    public static final String BO_LANGUAGE_CODE = "bo";

    public static final String EN_LANGUAGE_CODE = "en";

    public static final String EN_LANGUAGE_NAME = "en";

    public static final String EN_UK = "en-UK";

    public static final String FARSI_LANGUAGE_CODE = "fa";

    public static final String HANT_SCRIPT = "Hant";

    public static final String HEBREW_LANGUAGE_CODE = "iw";

    public static final String HK_COUNTRY_CODE = "HK";

    public static final String HYPHEN = "-";

    public static final String LANGUAGE_UIGHUR = "ug";

    public static final int LOCALE_INDEX = 0;

    public static final int LOCALE_LIST_SDK_VERSION = 24;

    public static final String LOCALE_COUNTRY_CN = "CN";

    public static final String LOCALE_COUNTRY_HK = "HK";

    public static final String LOCALE_COUNTRY_TW = "TW";

    public static final String LOCALE_LANGUAGE_BO = "bo";

    public static final String LOCALE_LANGUAGE_ZH = "zh";

    public static final String MO_COUNTRY_CODE = "MO";

    public static final String TAG = "LanguageUtil";

    public static final String UG_CN = "ug-CN";

    public static final String UG_LANGUAGE_CODE = "ug";

    public static final String UNDERSCORE = "_";

    public static final String URDU_LANGUAGE_CODE = "ur";

    public static final String ZH = "zh-CN";

    public static final String ZH_HK = "zh-HK";

    public static final String ZH_LANGUAGE_CODE = "zh";

    public static final String ZH_TW = "zh-TW";

    public static boolean isMainHelpChinese() {
        return isMainHelpChinese(getCurrentLanguageForHeader());
    }

    public static boolean isRtlLanguage() {
        return isRtlLanguage(getSystemLanguage());
    }

    /**
     * Compares whole tags exactly, so only the five tags getLanguageFromLocale yields for Chinese,
     * Tibetan and Uighur count; "zh" alone or "zh-SG" gives false.
     */
    public static boolean isMainHelpChinese(String language) {
        String tag = TAG;
        Log.info(true, tag, new Object[]{"isMainHelpChinese language = ", language});
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        return TextUtils.equals(language, ZH) || TextUtils.equals(language, ZH_HK) || TextUtils.equals(language, ZH_TW) || TextUtils.equals(language, BO_CN) || TextUtils.equals(language, UG_CN);
    }

    /**
     * Expects a bare language code such as getSystemLanguage returns, not a tag with a region:
     * "ar" matches but "ar-EG" does not, and Hebrew matches only as "iw".
     */
    public static boolean isRtlLanguage(String language) {
        return TextUtils.equals(language, ARABIC_LANGUAGE_CODE) || TextUtils.equals(language, "ug") || TextUtils.equals(language, HEBREW_LANGUAGE_CODE) || TextUtils.equals(language, URDU_LANGUAGE_CODE) || TextUtils.equals(language, FARSI_LANGUAGE_CODE);
    }

    /**
     * Only Tibetan, Uighur, English and Chinese get a tag; any other language, e.g. "fr", returns
     * "", and callers substitute their own default. A null locale or an empty locale string or
     * language gives en-UK instead.
     */
    public static String getLanguageFromLocale() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            Log.warn(true, TAG, new Object[]{"getCurrentLanguage systemLocale is null"});
            return EN_UK;
        }
        String systemLocaleString = systemLocale.toString();
        String systemLanguage = getSystemLanguage();
        String tag = TAG;
        Log.info(true, tag, new Object[]{"systemLocaleString is ", systemLocaleString, " systemLanguage is ", systemLanguage});
        if (!TextUtils.isEmpty(systemLocaleString) && !TextUtils.isEmpty(systemLanguage)) {
            if (TextUtils.equals(systemLanguage, LOCALE_LANGUAGE_BO)) {
                return BO_CN;
            }
            if (TextUtils.equals(systemLanguage, "ug")) {
                return UG_CN;
            }
            if (TextUtils.equals(systemLanguage, "en")) {
                return EN_UK;
            }
            // Traditional-script Chinese is recognised by "Hant" in the locale string, e.g.
            // "zh_TW_#Hant". The region then comes from the default LocaleList, not the system
            // resources: only HK or MO gives zh-HK, and anything else, including "", gives zh-TW.
            if (TextUtils.equals(systemLanguage, ZH_LANGUAGE_CODE) && systemLocaleString.contains("Hant")) {
                String currentCountryCode = getCurrentCountryCode();
                return (TextUtils.equals(currentCountryCode, "HK") || TextUtils.equals(currentCountryCode, MO_COUNTRY_CODE)) ? ZH_HK : ZH_TW;
            } else if (TextUtils.equals(systemLanguage, ZH_LANGUAGE_CODE)) {
                return ZH;
            } else {
                return "";
            }
        } else {
            return EN_UK;
        }
    }

    /**
     * Same as getLanguageFromLocale, except that an unsupported language ("") becomes the app's
     * default_language string resource, or en-UK when that resource is not found.
     */
    public static String getAppLanguage() {
        String languageFromLocale = getLanguageFromLocale();
        if (TextUtils.isEmpty(languageFromLocale)) {
            try {
                return DeviceEnvironment.getAppContext().getString(R.string.default_language);
            } catch (Resources.NotFoundException e) {
                Log.warn(true, TAG, new Object[]{"NotFoundException"});
                return EN_UK;
            }
        } else {
            return languageFromLocale;
        }
    }

    public static String getCurrentCountryCode() {
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null || locale.getCountry() == null) {
            return "";
        }
        return locale.getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * A language set in DeviceEnvironment wins; only when it is empty is the value derived from
     * the system locale via getAppLanguage.
     */
    public static String getCurrentLanguage() {
        String language = DeviceEnvironment.getLanguage();
        String tag = TAG;
        Log.info(true, tag, new Object[]{"getCurrentLanguage language is ", language});
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return getAppLanguage();
    }

    public static String getCurrentLanguageForHeader() {
        String languageFromLocale = getLanguageFromLocale();
        return TextUtils.isEmpty(languageFromLocale) ? EN_UK : languageFromLocale;
    }

    /**
     * Works on LocaleUtil's language-region pair, which honours the overrides set there. Example:
     * "zh-TW", "bo-CN" and, while no language is set, "ug-CN" all give zh-CN; "en-US" gives en-UK;
     * "fr-FR" is returned unchanged.
     */
    public static String getLanguage() {
        String systemLanguageAndRegion = LocaleUtil.getSystemLanguageAndRegion();
        if (TextUtils.isEmpty(systemLanguageAndRegion) || systemLanguageAndRegion.startsWith(ZH_LANGUAGE_CODE) || systemLanguageAndRegion.startsWith("bo") || isUighurAndSetLanguage(systemLanguageAndRegion)) {
            return LanguageType.LANGUAGE_CN.getLanguage();
        }
        return systemLanguageAndRegion.startsWith("en") ? EN_UK : systemLanguageAndRegion;
    }

    public static String getSystemLanguage() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            return "";
        }
        return systemLocale.getLanguage();
    }

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Null passes through. Locale.toString joins with "_", e.g. "ug_CN", which isUighur accepts,
     * so a Uighur locale becomes Locale.SIMPLIFIED_CHINESE unless a language is set in
     * DeviceEnvironment.
     */
    public static Locale getUgLocale(Locale locale) {
        if (locale == null) {
            return locale;
        }
        String localeString = locale.toString();
        return (localeString == null || !isUighurAndSetLanguage(localeString)) ? locale : Locale.SIMPLIFIED_CHINESE;
    }

    /**
     * With no language set, this defers to LocaleUtil.isChineseLocale, which in that case does not
     * call back here; otherwise only an exact zh-CN from the common config counts.
     */
    public static boolean isChineseLocale() {
        if (TextUtils.isEmpty(DeviceEnvironment.getLanguage())) {
            return LocaleUtil.isChineseLocale();
        }
        String language = DeviceEnvironment.commonConfig.getLanguage();
        return language.equals(ZH);
    }

    public static boolean isSetLanguage() {
        return !TextUtils.isEmpty(DeviceEnvironment.getLanguage());
    }

    /**
     * Splits on "-" if present, else on "_", and needs exactly two parts with "ug" first. Example:
     * "ug-CN" and "ug_CN" give true; "ug", "ug-Arab-CN" and "uz-CN" give false.
     */
    public static boolean isUighur(String localeString) {
        if (TextUtils.isEmpty(localeString)) {
            return false;
        }
        String separator = "-";
        if (!localeString.contains(separator)) {
            separator = UNDERSCORE;
            if (!localeString.contains(separator)) {
                return false;
            }
        }
        String[] split = localeString.split(separator);
        return split.length == 2 && TextUtils.equals(split[0], "ug");
    }

    /**
     * True only for a Uighur locale string while no language is set in DeviceEnvironment; callers
     * then treat the locale as Simplified Chinese.
     */
    public static boolean isUighurAndSetLanguage(String localeString) {
        if (TextUtils.isEmpty(localeString)) {
            return false;
        }
        return isUighur(localeString) && !isSetLanguage();
    }

    public enum LanguageType {
        LANGUAGE_CN(LanguageUtil.ZH),
        LANGUAGE_EN(LanguageUtil.EN_LANGUAGE_NAME);
        
        private String mLanguage;

        LanguageType(String language) {
            this.mLanguage = language;
        }

        public String getLanguage() {
            String language = this.mLanguage;
            return language == null ? "" : language;
        }
    }
}
