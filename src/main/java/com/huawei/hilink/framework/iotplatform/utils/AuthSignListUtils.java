/*
 * Builds a map once, at class load, from package name to the authentication info that
 * CommonConfig.AppAuthInfo.create makes from that package's signature string. getTrustInfo hands
 * this map out as the trust list. Later calls to either add method can insert or replace entries.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * AuthSignListUtils
 */
public class AuthSignListUtils {
    /**
     * Keyed by package name, so adding the same package again replaces its entry. As a HashMap,
     * its iteration order is not fixed.
     */
    public static Map<String, CommonConfig.AppAuthInfo> trustInfoMap = new HashMap<>();

    static {
        addAuthInfo("com.huawei.smarthome", "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4");
        addAuthInfo("com.huawei.hilink.framework", "3517262215d8d3008cbf888750b6418edc4d562ac33ed6874e0d73aba667bc3c");
        addAuthInfo("com.android.systemui", "603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
        addAuthInfo("com.huaweioverseas.smarthome", "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4");
        addAuthInfo("com.huawei.smarthome.solution", "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C");
        addAuthInfo("com.huawei.iot.platform", "6A59EA085F7B1601DA6DD7124B6DB95EA1364AB690F92B5BC3D5DFE34980A19A");

        // Some packages list several signature strings joined by '|' in a single value. How that
        // value is split is left to AppAuthInfo.create.
        addAuthInfo("com.huawei.controlcenter", "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C|603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
        addAuthInfo("com.huawei.homevision.smarthome", "6F36E394A07E81D3FDE9378A0F27B90E65EF6E49FED581D94FE3E86FBF76313A|B2786029EE6AF2E3FC1882FEDAECF96A7078E45325A182216F6E474C8DC6B990");
        addAuthInfo("com.huawei.dmsdp", "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C|603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
        addAuthInfo("com.huawei.homevision.settings", "3517262215D8D3008CBF888750B6418EDC4D562AC33ED6874E0D73ABA667BC3C|603AC6A57E2023E00C9C93BB539CA653DF3003EBA4E92EA1904BA4AAA5D938F0");
        addAuthInfo("com.huawei.waudio", "3517262215d8d3008cbf888750b6418edc4d562ac33ed6874e0d73aba667bc3c|2faaf96cf3514a857302d18b90ce87d30a4322671784f23843cffa1cdcd2eaba|603ac6a57e2023e00c9c93bb539ca653df3003eba4e92ea1904ba4aaa5d938f0");

        addAuthInfo("com.huawei.smarthome.extend", "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4");
        addAuthInfo("com.huawei.homepanel.linkassistant", "603ac6a57e2023e00c9c93bb539ca653df3003eba4e92ea1904ba4aaa5d938f0");
    }

    /**
     * addAuthInfo
     * @param packgname packgname
     * @param sign sign
     */
    public static void addAuthInfo(String packgname, String sign) {
        // When create returns null, the package is not added and any existing entry for it stays.
        CommonConfig.AppAuthInfo authIfo = CommonConfig.AppAuthInfo.create(packgname, sign, null);
        if (authIfo == null) {
            return;
        }
        trustInfoMap.put(packgname, authIfo);
    }

    /**
     * addAuthInfoWithExtra
     * @param packgname packgname
     * @param sign sign
     * @param extra extra
     */
    public static void addAuthInfoWithExtra(String packgname, String sign, String extra) {
        // Same as addAuthInfo, but passes extra instead of null as the third argument to create.
        CommonConfig.AppAuthInfo authIfo = CommonConfig.AppAuthInfo.create(packgname, sign, extra);
        if (authIfo == null) {
            return;
        }
        trustInfoMap.put(packgname, authIfo);
    }

    /**
     * 可信任列表
     * @return Map
     */
    public static Map<String, CommonConfig.AppAuthInfo> getTrustInfo() {
        // Returns the live map rather than a copy, so changes made through it or through the add
        // methods are seen by every holder.
        return trustInfoMap;
    }
}
