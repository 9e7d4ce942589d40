/*
 * Maps the device locale to language tags and yes/no checks, and builds Contexts whose resources
 * use a chosen locale. Most queries read getSystemLocale, the first locale of the system-wide
 * Resources configuration, while getCountry reads the default LocaleList instead.
 * getCurrentLanguage keeps the five zh, bo and ug tags produced by getCurrentLanguageForHeader and
 * otherwise re-derives a tag from language and country. Nothing is cached, so each call re-reads
 * the live locale.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.ailife.base.utils.LanguageType;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Arrays;
import java.util.Locale;

public class BaseLocaleUtil {
    public static final int API_LEVEL_24 = 24;
    public static final String COUNTRY_HK_CODE = "HK";
    public static final String COUNTRY_MO = "MO";
    public static final String COUNTRY_PT = "PT";
    public static final String COUNTRY_US = "US";
    public static final String COUNTRY_ZG = "ZG";
    public static final int FLAG_NONE = 0;
    public static final String LANG_ARABIC = "ar";
    public static final String LANG_BO = "bo";
    public static final String LANG_EN_CODE = "en";
    public static final String LANG_ENGLISH = "en";
    public static final String LANG_ES = "es";
    public static final String LANG_HEBREW = "iw";
    public static final String LANG_HK = "hk";
    public static final String LANG_MY = "my";
    public static final String LANG_PERSIAN = "fa";
    public static final String LANG_PT = "pt";
    public static final String LANG_TW = "tw";
    public static final String LANG_UG = "ug";
    public static final String LANG_UYGHUR = "ug";
    public static final String LANG_URDU = "ur";
    public static final String LANG_ZH = "zh";
    public static final String LOCALE_BO_CN = "bo-CN";
    public static final String LOCALE_EN_UK = "en-UK";
    public static final String LOCALE_EN_UK_DEFAULT = "en-UK";
    public static final String LOCALE_ES_US = "es-US";
    public static final String LOCALE_MY_ZG = "my-ZG";
    public static final String LOCALE_PT_PT = "pt-PT";
    public static final String LOCALE_UG_CN = "ug-CN";
    public static final String LOCALE_ZH_CN = "zh-CN";
    public static final String LOCALE_ZH_CN_DEFAULT = "zh-CN";
    public static final String LOCALE_ZH_HK = "zh-HK";
    public static final String LOCALE_ZH_TW = "zh-TW";
    /**
     * Languages that getCurrentLanguage reports as their own code; any other system language falls
     * back to en-UK. Entries are bare codes compared with Locale.getLanguage.
     */
    public static final String[] SUPPORTED_LANGUAGES = {"am", LANG_ARABIC, "as", "az", "be", "bg", "bn", "bo", "bs", "ca", "cs", "da", "de", "el", "en", LANG_ES, "et", "eu", LANG_PERSIAN, "fi", "fr", "gl", "gu", "hi", "hr", "hu", "in", "it", LANG_HEBREW, "ja", "ka", "kk", "km", "kn", "ko", "lo", "lt", "lv", "mai", "mi", "mk", "ml", "mn", "mr", "ms", "my", "nb", "ne", "nl", "or", "pa", "pl", LANG_PT, "ro", "ru", "si", "sk", "sl", "sr", "sv", "sw", "ta", "te", "th", "tl", "tr", "ug", "uk", LANG_URDU, "uz", "vi", LANG_ZH};
    public static final String SCRIPT_HANT = "Hant";
    public static final String SEPARATOR = "-";
    public static final String TAG = "i85";

    /**
     * Falls back to the unlocalized application context when either argument is missing; otherwise
     * the string passes through toLocale, so only the two LanguageType values select distinct
     * locales.
     */
    public static Context createContextWithLanguage(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return BaseDeviceEnvironment.getAppContext();
        }
        return createLocalizedContext(context, language);
    }

    /**
     * Same fallback as createContextWithLanguage, but a non-null locale is applied exactly as
     * given.
     */
    public static Context createContextWithLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return BaseDeviceEnvironment.getAppContext();
        }
        return createLocalizedContextWithLocale(context, locale);
    }

    public static String getCountry() {
        // Reads the default LocaleList, not the system configuration used by getSystemLocale, so
        // the two can differ; get(0) is null for an empty list, which the check covers.
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null || locale.getCountry() == null) {
            return "";
        }
        // Upper-casing with a fixed English locale keeps the result independent of locale-specific
        // case rules.
        return locale.getCountry().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Worked cases beyond the five header tags: es with US gives es-US, my with ZG gives my-ZG, pt
     * with PT gives pt-PT, pt with BR gives pt, ja gives ja, any en locale gives en-UK, and a
     * language missing from SUPPORTED_LANGUAGES gives en-UK.
     */
    public static String getCurrentLanguage() {
        String currentLanguageForHeader = getCurrentLanguageForHeader();
        if (TextUtils.equals(currentLanguageForHeader, LOCALE_ZH_CN)) {
            return currentLanguageForHeader;
        }
        if (TextUtils.equals(currentLanguageForHeader, "zh-HK")) {
            return currentLanguageForHeader;
        }
        if (TextUtils.equals(currentLanguageForHeader, "zh-TW")) {
            return currentLanguageForHeader;
        }
        if (TextUtils.equals(currentLanguageForHeader, LOCALE_BO_CN)) {
            return currentLanguageForHeader;
        }
        if (TextUtils.equals(currentLanguageForHeader, LOCALE_UG_CN)) {
            return currentLanguageForHeader;
        }
        // Any other header result, including the default_language_code resource string, is not
        // used further here.
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            Log.warn(true, TAG, "getCurrentLanguage systemLocale is null");
            return LOCALE_EN_UK;
        }
        String locale = systemLocale.toString();
        String language = getLanguage();
        String country = getCountry();
        Log.info(true, TAG, "getCurrentLanguage systemLocaleString is ", locale, " systemLanguage is ", language, " countryCode = ", country);
        if (TextUtils.equals(language, "en")) {
            return LOCALE_EN_UK;
        } else if (!Arrays.asList(SUPPORTED_LANGUAGES).contains(language)) {
            return LOCALE_EN_UK;
        } else {
            if (TextUtils.equals(language, LANG_ES) && TextUtils.equals(country, COUNTRY_US)) {
                return LOCALE_ES_US;
            } else if (TextUtils.equals(language, LANG_MY) && TextUtils.equals(country, COUNTRY_ZG)) {
                return LOCALE_MY_ZG;
            } else if (!TextUtils.equals(language, LANG_PT) || !TextUtils.equals(country, COUNTRY_PT)) {
                return language;
            } else {
                return LOCALE_PT_PT;
            }
        }
    }

    /**
     * bo and ug map to bo-CN and ug-CN whatever the region, and any en locale to en-UK. For zh,
     * toString of a Traditional locale such as zh_TW_#Hant contains Hant, giving zh-HK for HK or
     * MO and zh-TW for any other country or none; other zh locales give zh-CN.
     */
    public static String getCurrentLanguageForHeader() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            Log.warn(true, TAG, "getCurrentLanguageForHeader systemLocale is null");
            return LOCALE_EN_UK;
        }
        String locale = systemLocale.toString();
        String language = getLanguage();
        Log.info(true, TAG, "getCurrentLanguageForHeader systemLocaleString is ", locale, " systemLanguage is ", language);
        if (!TextUtils.isEmpty(locale) && !TextUtils.isEmpty(language)) {
            if (TextUtils.equals(language, LANG_BO)) {
                return LOCALE_BO_CN;
            } else if (TextUtils.equals(language, "ug")) {
                return LOCALE_UG_CN;
            } else {
                if (TextUtils.equals(language, "en")) {
                    return LOCALE_EN_UK;
                } else if (TextUtils.equals(language, LANG_ZH) && locale.contains(SCRIPT_HANT)) {
                    String country = getCountry();
                    if (TextUtils.equals(country, COUNTRY_HK_CODE) || TextUtils.equals(country, COUNTRY_MO)) {
                        return "zh-HK";
                    }
                    return "zh-TW";
                } else if (TextUtils.equals(language, LANG_ZH)) {
                    return LOCALE_ZH_CN;
                } else {
                    // All remaining languages get the app's default_language_code string resource,
                    // so this result comes from resources rather than from the device language.
                    return BaseDeviceEnvironment.getAppContext().getString(R.string.default_language_code);
                }
            }
        } else {
            return LOCALE_EN_UK;
        }
    }

    /**
     * Returns language-country, e.g. fr_FR becomes fr-FR and any en locale becomes en-UK; only a
     * null system locale yields the empty string that maps to zh-CN.
     */
    public static String getLanguageTag() {
        String languageAndCountry = getLanguageAndCountry();
        if (TextUtils.isEmpty(languageAndCountry)) {
            return LOCALE_ZH_CN;
        }
        return languageAndCountry.startsWith("en") ? LOCALE_EN_UK : languageAndCountry;
    }

    /**
     * Only the string reported by LANGUAGE_EN maps to English; the LANGUAGE_CN string, an empty
     * value and any unrecognised value all give Simplified Chinese.
     */
    public static Locale toLocale(String language) {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (TextUtils.isEmpty(language)) {
            return locale;
        }
        if (TextUtils.equals(language, LanguageType.LANGUAGE_CN.getLanguage())) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return TextUtils.equals(language, LanguageType.LANGUAGE_EN.getLanguage()) ? Locale.ENGLISH : locale;
    }

    public static String getLanguage() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            return "";
        }
        return systemLocale.getLanguage();
    }

    public static String getLanguageAndCountry() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            return "";
        }
        return systemLocale.getLanguage() + SEPARATOR + systemLocale.getCountry();
    }

    /**
     * Reflects the device-wide setting and ignores locales applied to app contexts by the builders
     * below; get(0) returns null for an empty list.
     */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static Locale getLocaleOrEnglish(Locale locale) {
        return locale == null ? Locale.ENGLISH : locale;
    }

    /**
     * Compares the bare language only, so zh matches both Simplified and Traditional; hk and tw
     * are tested as language codes.
     */
    public static boolean isSpecialScriptLanguage() {
        String language = getLanguage();
        return TextUtils.equals(language, LANG_ZH) || TextUtils.equals(language, "hk") || TextUtils.equals(language, "tw") || TextUtils.equals(language, "ug") || TextUtils.equals(language, LANG_BO);
    }

    /**
     * True only for the exact tag zh-CN, which a null system locale also produces through
     * getLanguageTag.
     */
    public static boolean isSimplifiedChinese() {
        if (TextUtils.equals(LOCALE_ZH_CN, getLanguageTag())) {
            return true;
        }
        return false;
    }

    /**
     * zh counts as Traditional only when its toString carries Hant, so zh_TW without a script
     * returns false; String.valueOf keeps a null locale from being dereferenced.
     */
    public static boolean isTraditionalChinese() {
        String language = getLanguage();
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (TextUtils.equals(language, LANG_ZH)) {
            return String.valueOf(getSystemLocale()).contains(SCRIPT_HANT);
        }
        if (TextUtils.equals(language, "hk")) {
            return true;
        }
        return TextUtils.equals(language, "tw");
    }

    public static boolean isCurrentMainHelpChinese() {
        return isMainHelpChinese(getCurrentLanguageForHeader());
    }

    /**
     * Accepts exactly the five regional tags getCurrentLanguageForHeader produces for Chinese,
     * Tibetan and Uyghur.
     */
    public static boolean isMainHelpChinese(String language) {
        Log.info(true, TAG, "isMainHelpChinese language = ", language);
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (TextUtils.equals(language, LOCALE_ZH_CN) || TextUtils.equals(language, "zh-HK") || TextUtils.equals(language, "zh-TW") || TextUtils.equals(language, LOCALE_BO_CN) || TextUtils.equals(language, LOCALE_UG_CN)) {
            return true;
        }
        return false;
    }

    /**
     * Hebrew is matched as iw, the code Locale.getLanguage reports for it.
     */
    public static boolean isRightToLeftLanguage() {
        String language = getLanguage();
        return TextUtils.equals(language, LANG_ARABIC) || TextUtils.equals(language, "ug") || TextUtils.equals(language, LANG_HEBREW) || TextUtils.equals(language, LANG_URDU) || TextUtils.equals(language, LANG_PERSIAN);
    }

    /**
     * Narrower than SUPPORTED_LANGUAGES: only zh, bo, ug and en return true.
     */
    public static boolean isSupportLanguage() {
        Locale systemLocale = getSystemLocale();
        if (systemLocale == null) {
            Log.warn(true, TAG, "isSupportLanguage systemLocale is null");
            return false;
        }
        String locale = systemLocale.toString();
        String language = getLanguage();
        if (TextUtils.isEmpty(locale) || TextUtils.isEmpty(language)) {
            return false;
        }
        if (TextUtils.equals(language, LANG_ZH)) {
            return true;
        }
        if (TextUtils.equals(language, LANG_BO)) {
            return true;
        }
        if (TextUtils.equals(language, "ug")) {
            return true;
        }
        return TextUtils.equals(language, "en");
    }

    /**
     * Copies the configuration so the source context's resources stay unchanged, then sets both
     * the primary locale and a one-entry LocaleList; a context without Resources is returned as
     * is.
     */
    @TargetApi(API_LEVEL_24)
    public static Context createLocalizedContext(Context context, String language) {
        Resources resources = context.getResources();
        if (resources == null) {
            return context;
        }
        Locale locale = toLocale(language);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Takes a Locale directly, replacing null with English.
     */
    @TargetApi(API_LEVEL_24)
    public static Context createLocalizedContextWithLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        if (resources == null) {
            return context;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocaleOrEnglish(locale));
        configuration.setLocales(new LocaleList(getLocaleOrEnglish(locale)));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Sets only the primary locale, with no explicit LocaleList; context must be non-null since
     * getResources is called on it directly.
     */
    public static Context applyLocaleToContext(Context context, String language) {
        Resources resources = context.getResources();
        if (resources == null) {
            return context;
        }
        Locale locale = toLocale(language);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Locale variant of applyLocaleToContext; null becomes English.
     */
    public static Context applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        if (resources == null) {
            return context;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getLocaleOrEnglish(locale));
        return context.createConfigurationContext(configuration);
    }
}
