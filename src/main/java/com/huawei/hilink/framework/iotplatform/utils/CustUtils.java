/*
 * Feature switches answered from the CountryManager singleton. One switch always reports true, one
 * follows isCnByLocalCountry, and every other switch returns isCn directly.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.hilink.framework.iotplatform.CountryManager;

public class CustUtils {

    /**
     * 是否支持ble配网
     *
     * @return boolean
     */
    public static boolean isSupportBleDeviceAppear() {
        // Returns true unconditionally, so this feature is never switched off by country.
        return true;
    }

    /**
     * 是否支持Cast+
     *
     * @return boolean
     */
    public static boolean isSupportCastPlus() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持反向发现加速场景
     *
     * @return boolean
     */
    public static boolean isSupportDiscovery() {
        // This is the only switch here that calls isCnByLocalCountry instead of isCn.
        return CountryManager.getInstance().isCnByLocalCountry();
    }

    /**
     * 是否支持FA
     *
     * @return boolean
     */
    public static boolean isSupportFa() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持华为多媒体HiView
     *
     * @return boolean
     */
    public static boolean isSupportHiView() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持使用华为多媒体HiView功能的三方FA功能
     *
     * @return boolean
     */
    public static boolean isSupportMediaFa() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持NFC
     *
     * @return boolean
     */
    public static boolean isSupportNfc() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持WIFI RSSI
     *
     * @return boolean
     */
    public static boolean isSupportWifiRssi() {
        return CountryManager.getInstance().isCn();
    }

    /**
     * 是否支持FGC
     *
     * @return boolean
     */
    public static boolean isSupportFGC() {
        return CountryManager.getInstance().isCn();
    }
}
