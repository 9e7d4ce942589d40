/*
 * Reads the system night-mode setting through UiModeManager and returns MODE_NIGHT_NO when there
 * is no context, application context or UI mode service; isDarkMode turns this into a boolean.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

/**
 * the util of Dark Mode
 *
 */
public class DarkModeUtils {
    /**
     * 获取是否是深色模式
     *
     * @param context context
     * @return 深色模式
     */
    public static int getDarkMode(Context context) {
        if (context == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        // Uses the application context so the service lookup does not hold an activity.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        Object uiModeService = appContext.getSystemService(Context.UI_MODE_SERVICE);
        if (!(uiModeService instanceof UiModeManager)) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        UiModeManager uiModeManager = (UiModeManager) uiModeService;
        return uiModeManager.getNightMode();
    }

    /**
     * 获取是否是深色模式
     *
     * @param context context
     * @return 深色模式
     */
    public static boolean isDarkMode(Context context) {
        // True only above API 28 with an explicit MODE_NIGHT_YES, so AUTO or CUSTOM night modes
        // give false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P && context != null
            && getDarkMode(context) == UiModeManager.MODE_NIGHT_YES;
    }
}
