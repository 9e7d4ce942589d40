/*
 * Answers region and privacy questions by asking the IIotService held by ControlCenterManager, and
 * falls back to defaults when the service is absent or a remote call fails. The country check
 * treats an unknown country as China. So isCnAccount and isSupportHiEvent both return true unless
 * the service reports a non-empty code other than CN.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.systemui.IIotService;

/**
 * 定制工具类
 *
 *
 */
public class CustUtil {
    private static final String TAG = CustUtil.class.getSimpleName();

    private static final String COUNTRY_CHINA = "CN";

    private CustUtil() {

    }

    /**
     * Returns an empty string when the service is not available or the remote call throws; a null
     * reply from the service is passed through unchanged.
     */
    private static String getCountryCode() {
        String countryCode = "";
        IIotService iotDeviceService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotDeviceService == null) {
            return countryCode;
        }

        try {
            countryCode = iotDeviceService.getCountryCode();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getCountryCode RemoteException");
        }
        return countryCode;
    }

    private static boolean isCn() {
        String countryCode = getCountryCode();
        // Empty or null codes count as China, e.g. a failed lookup that gives "" makes isCn return
        // true.
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        return COUNTRY_CHINA.equalsIgnoreCase(countryCode);
    }

    /**
     * 是否为国内帐号定制
     *
     * @return true-是；false-否
     */
    public static boolean isCnAccount() {
        return isCn();
    }

    /**
     * 是否签署隐私数据收集条款
     *
     * @return true-是；false-否
     */
    public static boolean isNeedSignPrivacy() {
        // Defaults to false, so a missing service or a RemoteException means no privacy signing is
        // required.
        boolean isNeedSignPrivacy = false;
        IIotService iotDeviceService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotDeviceService == null) {
            return isNeedSignPrivacy;
        }

        try {
            isNeedSignPrivacy = iotDeviceService.isNeedSignPrivacy();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "isNeedSignPrivacy RemoteException");
        }
        return isNeedSignPrivacy;
    }

    /**
     * 是否支持事件上报
     *
     * @return true-是；false-否
     */
    public static boolean isSupportHiEvent() {
        return isCn();
    }
}
