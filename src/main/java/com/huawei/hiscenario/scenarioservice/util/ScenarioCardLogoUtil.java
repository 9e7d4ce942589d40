/*
 * Derives parts of a logo location by cutting strings: the prefix up to and including the last
 * slash, or the path without its last extension. Both methods return an empty string for null,
 * empty or separator-free input.
 */
package com.huawei.hiscenario.scenarioservice.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

/**
 * ScenarioCardLogoUtil
 *
 */
public class ScenarioCardLogoUtil {
    /**
     * 获取绝对url
     *
     * @param logoUrl logoUrl
     * @return absoluteUrl
     */
    public static String getAbsoluteUrl(String logoUrl) {
        if (TextUtils.isEmpty(logoUrl) || !logoUrl.contains("/")) {
            return Constants.EMPTY_STR;
        }
        // Keeps the trailing slash, so "a/b/logo.png" gives "a/b/".
        return SafeString.substring(logoUrl, 0, logoUrl.lastIndexOf("/") + 1);
    }

    /**
     * getLogoBasePath
     *
     * @param logoPath logoPath
     * @return res
     */
    public static String getLogoBasePath(String logoPath) {
        if (TextUtils.isEmpty(logoPath) || !logoPath.contains(".")) {
            return Constants.EMPTY_STR;
        }
        // Cuts at the last dot, so "a/b/logo.png" gives "a/b/logo".
        return SafeString.substring(logoPath, 0, logoPath.lastIndexOf("."));
    }
}
