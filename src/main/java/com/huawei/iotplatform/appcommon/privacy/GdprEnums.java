/*
 * Holds per-region agreement settings as enum constants: host, country, default language, and user
 * and privacy agreement type ids. getGdprEnums maps the account's region code onto CHINA, RUSSIA,
 * ASIA or EUROPE, while AILIFE_CHINA is reachable only through getAilifeEnums. Constructor
 * arguments are evaluated once, when the enum class initializes. So the AccountFacade country
 * codes and the car-app branch choice stay fixed for the process, while an empty host can be
 * filled in later by getUrl.
 */
package com.huawei.iotplatform.appcommon.privacy;

import android.text.TextUtils;

import unnamed.AccountFacade;
import unnamed.DeviceEnvironment;
import unnamed.RegionUtil;

public enum GdprEnums {
    /**
     * CHINA's two type ids depend on whether the car app init package is a system app; the other
     * constants use fixed ids.
     */
    CHINA(getTmsHostChina(), "cn", "zh_cn", getTmsTermsBranchId(), getTmsPrivacyBranchId()),
    RUSSIA(getTmsHostChina(), AccountFacade.getCountryCode(), "zh_cn", "338", "10145"),
    ASIA(getTmsHostChina(), AccountFacade.getCountryCode(), "zh_cn", "338", "10145"),
    EUROPE(getTmsHostChina(), AccountFacade.getCountryCode(), "zh_cn", "338", "10145"),
    AILIFE_CHINA(getTmsHostChina(), "cn", "zh_cn", "108", "10051");
    
    private static final String CAR_APP_INIT_PACKAGE_NAME = "com.huawei.hmsforcar.carappinit";
    private static final String TAG = GdprEnums.class.getSimpleName();
    private static final String USER_URL = "/agreementservice/user";
    private final String mCountry;
    private final String mDefaultLanguage;
    /**
     * Not final because it may be empty when the common config was missing at class
     * initialization; getUrl then sets it, and as enum state every caller shares it.
     */
    private String mHost;
    private final String mPrivacyAgreeType;
    private final String mUserAgreeType;

    GdprEnums(String host, String country, String defaultLanguage, String userAgreeType, String privacyAgreeType) {
        this.mHost = host;
        this.mCountry = country;
        this.mDefaultLanguage = defaultLanguage;
        this.mUserAgreeType = userAgreeType;
        this.mPrivacyAgreeType = privacyAgreeType;
    }

    private static String getTmsHostChina() {
        // Returns an empty host rather than failing when no common config is loaded yet.
        if (DeviceEnvironment.getCommonConfig() == null) {
            return "";
        }
        return DeviceEnvironment.commonConfig.getTmsDomain();
    }

    private static String getTmsTermsBranchId() {
        return DeviceEnvironment.isSystemApp(CAR_APP_INIT_PACKAGE_NAME) ? "10000004" : "338";
    }

    private static String getTmsPrivacyBranchId() {
        return DeviceEnvironment.isSystemApp(CAR_APP_INIT_PACKAGE_NAME) ? "10482" : "10145";
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getUrl() {
        // Retries the host lookup only while it is still empty, so a config loaded later is picked
        // up once and cached; if it is still missing, the result is just the path.
        if (TextUtils.isEmpty(this.mHost)) {
            this.mHost = getTmsHostChina();
        }
        return this.mHost + USER_URL;
    }

    public String getUserAgreeType() {
        return this.mUserAgreeType;
    }

    public String getPrivacyAgreeType() {
        return this.mPrivacyAgreeType;
    }

    public String getLanguage() {
        return this.mDefaultLanguage;
    }

    /**
     * Example: region code "RU" returns RUSSIA; any other code than the four checked, including
     * null, returns null, so callers must handle a missing value.
     */
    public static GdprEnums getGdprEnums() {
        String regionCode = RegionUtil.getRegionCode(AccountFacade.getCountryCode());
        if (TextUtils.equals(regionCode, "ZH")) {
            return getChinaEnums();
        }
        if (TextUtils.equals(regionCode, "RU")) {
            return getRussiaEnums();
        }
        if (TextUtils.equals(regionCode, "ASIA_AFRICA_LATIN_AMERICA")) {
            return getAsiaEnums();
        }
        if (TextUtils.equals(regionCode, "EUROPE")) {
            return getEuropeEnums();
        }
        return null;
    }

    public static GdprEnums getAilifeEnums() {
        return AILIFE_CHINA;
    }

    public static GdprEnums getChinaEnums() {
        return CHINA;
    }

    public static GdprEnums getRussiaEnums() {
        return RUSSIA;
    }

    public static GdprEnums getAsiaEnums() {
        return ASIA;
    }

    public static GdprEnums getEuropeEnums() {
        return EUROPE;
    }
}
