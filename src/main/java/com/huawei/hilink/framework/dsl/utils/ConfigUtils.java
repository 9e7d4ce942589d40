/*
 * Chooses the language tag used for configuration content, forwards config-list lookups to
 * ConfigManager, and checks a product's network configuration types for HiLink BLE registration.
 * getConfigLanguage keeps five Chinese-region header tags as they are. It maps English and any
 * language missing from SUPPORTED_LANGUAGES to "en-UK", and adds a region suffix for three
 * language-country pairs. isHiLinkBleRegisterDevice reads the product's entity from
 * DeviceConfigApi and matches tokens in its pipe-separated type string.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 获取配置文件信息
 *
 */
public class ConfigUtils {
    public static final String TAG = ConfigUtils.class.getSimpleName();
    /**
     * The pipe is escaped because String.split takes a regex, and a bare pipe would split between
     * every character.
     */
    public static final String PIPE_REGEX = "\\|";

    /**
     * These three pairs are the only ones where the country changes the returned tag.
     */
    public static final String LANG_ES_US = "es-US";
    public static final String LANG_MY_ZG = "my-ZG";
    public static final String LANG_PT_PT = "pt-PT";

    public static final String LANG_ES = "es";
    public static final String LANG_MY = "my";
    public static final String LANG_PT = "pt";

    public static final String COUNTRY_US = "US";
    public static final String COUNTRY_ZG = "ZG";
    public static final String COUNTRY_PT = "PT";

    // 支持的系统语言，不在列表中的统一返回en-UK
    public static final String[] SUPPORTED_LANGUAGES = {
        "am", "ar", "as", "az", "be", "bg", "bn", "bo", "bs", "ca", "cs", "da", "de",
        "el", "en", "es", "et", "eu", "fa", "fi", "fr", "gl", "gu", "hi", "hr", "hu", "in",
        "it", "iw", "ja", "ka", "kk", "km", "kn", "ko", "lo", "lt", "lv", "mai", "mi", "mk",
        "ml", "mn", "mr", "ms", "my", "nb", "ne", "nl", "or", "pa", "pl", "pt", "ro", "ru",
        "si", "sk", "sl", "sr", "sv", "sw", "ta", "te", "th", "tl", "tr", "ug", "uk", "ur",
        "uz", "vi", "zh"
    };

    /**
     * 获取语言信息
     *
     * @return String 语言信息
     */
    public static String getConfigLanguage() {
        String currentLanguage = LanguageUtil.getCurrentLanguageForHeader();
        // These tags are returned before any locale check. For example, "zh-TW" stays "zh-TW",
        // while other header values fall through to the system-language logic.
        if (TextUtils.equals(currentLanguage, "zh-CN")
                || TextUtils.equals(currentLanguage, "zh-HK")
                || TextUtils.equals(currentLanguage, "zh-TW")
                || TextUtils.equals(currentLanguage, "bo-CN")
                || TextUtils.equals(currentLanguage, "ug-CN")) {
            return currentLanguage;
        }
        Locale systemLocale = LanguageUtil.getSystemLocale();
        // A missing system locale falls back to "en-UK", the same default used for unsupported
        // languages.
        if (systemLocale == null) {
            Log.warn(true, TAG, "getCurrentLanguage systemLocale is null");
            return "en-UK";
        }
        // The full locale string is used only for logging. The decision below rests on
        // systemLanguage and countryCode alone.
        String systemLocaleString = systemLocale.toString();
        String systemLanguage = LanguageUtil.getSystemLanguage();
        String countryCode = LanguageUtil.getCurrentCountryCode();
        Log.info(true, TAG, "getCurrentLanguage systemLocaleString is ", systemLocaleString,
                " systemLanguage is ", systemLanguage, " countryCode = ", countryCode);
        // English always maps to "en-UK", whatever the country.
        if (TextUtils.equals(systemLanguage, "en")) {
            return "en-UK";
        }
        List<String> list = Arrays.asList(SUPPORTED_LANGUAGES);
        // The match is exact and case-sensitive against the bare language code, so a null or
        // regional value such as "en_GB" is not found.
        if (!list.contains(systemLanguage)) {
            return "en-UK";
        } else {
            // For example, es with US gives "es-US", es with MX stays "es", and pt with BR stays
            // "pt".
            if (TextUtils.equals(systemLanguage, LANG_ES) && TextUtils.equals(countryCode, COUNTRY_US)) {
                systemLanguage = LANG_ES_US;
            } else if (TextUtils.equals(systemLanguage, LANG_MY) && TextUtils.equals(countryCode, COUNTRY_ZG)) {
                systemLanguage = LANG_MY_ZG;
            } else if (TextUtils.equals(systemLanguage, LANG_PT) && TextUtils.equals(countryCode, COUNTRY_PT)) {
                systemLanguage = LANG_PT_PT;
            }
        }
        return systemLanguage;
    }

    /**
     * 获取config配置<br>
     *
     * @param key key
     * @return List<String>
     */
    public static List<String> getGroupConfigList(String key) {
        return ConfigManager.getGroupConfigList(key);
    }

    /**
     * 获取配置文件信息<br>
     *
     * @param key key
     * @return List<String>
     */
    public static List<String> getRelationConfigList(String key) {
        return ConfigManager.getRelationConfigList(key);
    }

    /**
     * isHiLinkBleRegisterDevice
     * <p>判断蓝牙设备的配网模式是否为HiLink蓝牙配网</p>
     * <p>true表示是HiLink蓝牙配网，false表示不是</p>
     *
     * @param productId productId
     * @return boolean
     */
    public static boolean isHiLinkBleRegisterDevice(String productId) {
        // The result is false for an empty productId, for a product with no help entity, and for a
        // null network config type.
        boolean result = false;
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "productId is empty");
            return result;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null: ", productId);
            return result;
        }
        String netConfigType = mainHelpEntity.getNetConfigType();
        Log.info(true, TAG, "netConfigType=", netConfigType);
        if (netConfigType == null) {
            return false;
        }
        // Tokens must match exactly. "wifi|hiLinkBleRegister" gives true, but " hiLinkBleRegister"
        // with a leading space or "hiLinkBleRegisterX" gives false.
        List<String> netConfigTypeList = Arrays.asList(netConfigType.split(PIPE_REGEX));
        if (netConfigTypeList.contains("hiLinkBleRegister")
                || netConfigTypeList.contains("hiLinkBleOpenRegister")) {
            result = true;
        }
        return result;
    }
}
