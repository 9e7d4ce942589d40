package com.huawei.hilink.framework.app.utils;

import android.content.Context;
import android.content.res.Configuration;

import unnamed.DeviceEnvironment;

/**
 * Dark mode checks for the app's pages.
 */
public class DarkModeUtils {
    /**
     * True only when the system night mode is set to on.
     */
    public static boolean isDarkMode() {
        return com.huawei.hilink.framework.template.utils.DarkModeUtils.isDarkMode();
    }

    /**
     * Also true when the app's resources are in night mode, as with automatic night mode at
     * night.
     */
    public static boolean isDarkModeExtend() {
        if (isDarkMode()) {
            return true;
        }
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return false;
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
