/*
 * Works out the country code that selects region behaviour. getCountryCode returns CN when
 * CommonLibUtil.isHomePanel() is true, otherwise the code cached in shared preferences, otherwise
 * getLocalCountryCode, which tries the SIM country, then system properties, then the default
 * locale. isCn, isEu, isRu and isAsia all judge that result. setCountryCode stores a new code and,
 * when its normalized region differs from the old one, first runs onCountryChanged, which clears
 * cached domains and data and initialises the core again.
 */
package com.huawei.hilink.framework.iotplatform;

import android.content.Context;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.util.Locale;

import unnamed.CountryCodeNormalizer;
import unnamed.DeviceEnvironment;
import unnamed.HwSystemProps;

/**
 * 国家码封装类，涉及grs等框架修改需要谨慎
 */
public class CountryManager {
    public static final int DEFAULT_VALUE = 0;
    /**
     * HOURS_IN_DAY
     */
    public static final int HOURS_IN_DAY = 24;
    public static final String TAG = "CountryManager";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String CHINA_CODE = "CN";
    public static final String CHINA_CODE_ALT = "ZH";
    public static final String EU_CODE = "EU";
    public static final String LA_CODE = "LA";
    public static final String RU_CODE = "RU";
    public static final int COUNTRY_CODE_LENGTH = 2;
    public static final String PROP_LOCALE_REGION = "ro.product.locale.region";
    public static final String PROP_HW_COUNTRY = "ro.hw.country";

    private CountryManager() {
    }

    /**
     * 根据系统属性和系统语言区域获取本地国家码
     *
     * @return country code
     */
    public static String getLocaleCountryCode() {
        String hwCountry = HwSystemProps.get(PROP_HW_COUNTRY, "");
        Log.info(true, TAG, "getLocaleCountryCode country:", hwCountry);
        // The vendor country property wins only when it is exactly two characters and not the EU
        // or LA group code; it is returned without case change, so "de" stays "de".
        if (!TextUtils.isEmpty(hwCountry) && (hwCountry.length() == COUNTRY_CODE_LENGTH) &&
            !hwCountry.equalsIgnoreCase(EU_CODE) &&
            !hwCountry.equalsIgnoreCase(LA_CODE)) {
            Log.info(true, TAG, "getLocaleCountryCode match country:", hwCountry);
            return hwCountry;
        }
        String localeProduct = HwSystemProps.get(PROP_LOCALE_REGION, "");
        // Next, a locale region property equal to CN in any case yields upper-case CN.
        if (!TextUtils.isEmpty(localeProduct) && localeProduct.equalsIgnoreCase(CHINA_CODE)) {
            Log.info(true, TAG, "getLocaleCountryCode country is china");
            return CHINA_CODE;
        }
        Locale locale = LocaleList.getDefault().get(0);
        String country = "";
        // Falls back to the first default locale's country, upper-cased; a locale with no country
        // gives an empty result here.
        if (locale != null && locale.getCountry() != null) {
            country = locale.getCountry().toUpperCase(Locale.ENGLISH);
            Log.info(TAG, " locale.getCountry() is ", country);
            return country;
        }
        Log.info(true, TAG, "getLocaleCountryCode country is empty");
        return country;
    }

    /**
     * 得到运营商的countryISO
     *
     * @return country code
     */
    public final String getSimCountryCode() {
        Context context = DeviceEnvironment.getAppContext();
        // Stays empty when there is no context or no telephony service.
        String simCountryIso = "";
        if (context != null) {
            Object simServiceObj = context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager simMgr;
            if (simServiceObj instanceof TelephonyManager) {
                simMgr = (TelephonyManager) simServiceObj;
            } else {
                simMgr = null;
            }
            if (simMgr != null) {
                simCountryIso = simMgr.getSimCountryIso();
            }
        }
        // The SIM ISO code is accepted only with exactly two characters and is upper-cased, so
        // "cn" becomes "CN"; anything else gives "".
        if (!TextUtils.isEmpty(simCountryIso) && (simCountryIso.length() == COUNTRY_CODE_LENGTH)) {
            Log.info(true, TAG, " getMccCountryCode countryCode is ", simCountryIso);
            return simCountryIso.toUpperCase(Locale.ENGLISH);
        }
        return "";
    }

    /**
     * 是否国内包
     *
     * @return true or false
     */
    public boolean isCn() {
        String countryCode = getCountryCode();
        return isCn(countryCode);
    }

    public boolean isCn(String countryCode) {
        // An empty code counts as China, so a device with no known country is treated as CN. Both
        // CN and ZH match, ignoring case.
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        return countryCode.equalsIgnoreCase(CHINA_CODE) || countryCode.equalsIgnoreCase(CHINA_CODE_ALT);
    }

    /**
     * 获取国家码
     * 优先取缓存的countryCode，如果没有，则通过本地Mcc获取
     *
     * @return countryCode
     */
    public String getCountryCode() {
        // Short-circuits to CN, skipping both the cache and detection.
        if (CommonLibUtil.isHomePanel()) {
            return CHINA_CODE;
        }
        Context context = DeviceEnvironment.getAppContext();
        // The cached value is returned as stored, with no case change; detection runs only when
        // nothing is cached, and its result is not written back.
        String countryCode = SharedPreferencesUtils.getString(context, KEY_COUNTRY_CODE, "");
        Log.info(true, TAG, "getCountryCode result:", countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            // 缓存是空的，则取Mcc
            countryCode = getLocalCountryCode();
        }
        return countryCode;
    }

    /**
     * 获取国家的地区码
     *
     * @return country code
     */
    public String getLocalCountryCode() {
        String countryCode;
        // SIM country first, then the locale-derived country; empty when both fail.
        countryCode = getSimCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            Log.info(true, TAG, "getMccCountryCode country:", countryCode);
            return countryCode;
        }
        countryCode = getLocaleCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            Log.info(true, TAG, "getLocaleCountryCode country:", countryCode);
            return countryCode;
        }
        Log.info(true, TAG, "getLocalCountryCode not find");
        return "";
    }

    /**
     * 是否是亚洲
     *
     * @return true or false
     */
    public boolean isAsia() {
        String countryCode = getCountryCode();
        return CountryCodeNormalizer.isAsia(countryCode);
    }

    /**
     * 是否是中国地区码
     */
    public boolean isCnByLocalCountry() {
        // Unlike isCn, this ignores the cached code and returns false for an empty result; only CN
        // matches, not ZH.
        String countryCode = getLocalCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        return countryCode.equalsIgnoreCase(CHINA_CODE);
    }

    /**
     * 判断地区是否变化
     *
     * @param countryCode countryCode
     * @return true or false
     */
    public boolean isCountryChange(String countryCode) {
        String oldCountryCode = getCountryCode();
        // Regions are compared after normalization, so two different codes that normalize alike
        // count as unchanged. A null on either side counts as a change.
        String newRegion = CountryCodeNormalizer.normalize(countryCode);
        String oldRegion = CountryCodeNormalizer.normalize(oldCountryCode);

        Log.info(true, TAG, "isCountryChange newRegion:", newRegion, ";oldRegion:", oldRegion
            , ";countryCode:", countryCode, ";oldCountryCode:", oldCountryCode);
        if (newRegion == null || oldRegion == null) {
            return true;
        }
        return !oldRegion.equalsIgnoreCase(newRegion);
    }

    /**
     * 是否是欧洲
     */
    public boolean isEu() {
        String countryCode = getCountryCode();
        return CountryCodeNormalizer.isEu(countryCode);
    }

    /**
     * 是否是俄罗斯
     *
     * @return true or false
     */
    public boolean isRu() {
        String countryCode = getCountryCode();
        // An empty code gives false here, unlike isCn.
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }
        return countryCode.equalsIgnoreCase(RU_CODE);
    }

    /**
     * get CountryManager instance
     *
     * @return CountryManager instance
     */
    public static CountryManager getInstance() {
        return CountryManagerHolder.INSTANCE;
    }

    /**
     * 将国家码写入本地缓存
     *
     * @param countryCode 国家码
     */
    public void setCountryCode(String countryCode) {
        Log.info(true, TAG, "setCountryCode countryCode:", countryCode);
        // Empty input leaves the cache untouched and triggers nothing.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        // The comparison must come before the write, because isCountryChange reads the old code
        // from the cache; writing first would always look unchanged. onCountryChanged therefore
        // runs while the old value is still stored.
        if (isCountryChange(countryCode)) {
            onCountryChanged();
        }
        Context context = DeviceEnvironment.getAppContext();
        SharedPreferencesUtils.putString(context, KEY_COUNTRY_CODE, countryCode);
    }

    public final void onCountryChanged() {
        Log.info(true, TAG, "country code changed");
        // Cached hosts, core data and cached URLs and domains are cleared and the core switched
        // off before it is initialised again.
        IotHostManager.getInstance().clearDomain();
        AiLifeCoreManager.getInstance().clearData();
        AiLifeCoreManager.getInstance().setSwitchOff();
        Context context = DeviceEnvironment.getAppContext();
        GrsCacheUtils.clearCachedGrsUrlsAndDomain(context);

        IotPlatformManager.getInstance().initAiLifeCore(context);
    }

    /**
     * Holder class that creates the singleton on the first getInstance call.
     */
    public static final class CountryManagerHolder {
        public static final CountryManager INSTANCE = new CountryManager();
    }
}
