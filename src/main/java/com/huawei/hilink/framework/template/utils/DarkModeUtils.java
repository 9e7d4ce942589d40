/*
 * Reports dark mode by reading the system night-mode setting through the application context;
 * isDarkMode gates getDarkMode on the SDK level.
 */
package com.huawei.hilink.framework.template.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import unnamed.DeviceEnvironment;

/**
 * 自动深色化工具类
 *
 */
public class DarkModeUtils {
    /**
     * 深色返回true，浅色返回false
     *
     * @return 深色返回true，浅色返回false
     */
    public static boolean isDarkMode() {
        // Android P (API 28) and older always report light without querying the system service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        return (getDarkMode() == UiModeManager.MODE_NIGHT_YES);
    }

    /**
     * 获取当前模式
     *
     * @return 当前模式
     */
    public static int getDarkMode() {
        Context context = DeviceEnvironment.getAppContext();
        // A missing context or UiModeManager falls back to MODE_NIGHT_NO, so isDarkMode then
        // reports light; only MODE_NIGHT_YES counts as dark.
        if (context == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
        if (!(systemService instanceof UiModeManager)) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        UiModeManager uiModeManager = (UiModeManager) systemService;
        return uiModeManager.getNightMode();
    }
}
