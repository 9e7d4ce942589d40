/*
 * Reads the system night-mode setting from the application context's UiModeManager. getDarkMode
 * falls back to MODE_NIGHT_NO when the context, application context or service is missing.
 * isDarkMode returns false on API level 28 and below, and counts only MODE_NIGHT_YES as dark.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

/**
 * 模板UI暗黑主题获取工具类
 *
 */
public class DarkModeUtils {

    /**
     * 获取当前暗黑主题模式
     *
     * @param context 上下文
     * @return 模式
     */
    public static int getDarkMode(Context context) {
        if (context == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        Object uiModeManager = applicationContext.getSystemService(Context.UI_MODE_SERVICE);
        // The instanceof test also rejects a null service result.
        if (!(uiModeManager instanceof UiModeManager)) {
            return UiModeManager.MODE_NIGHT_NO;
        }
        return ((UiModeManager) uiModeManager).getNightMode();
    }

    /**
     * 判断当前是否处于暗黑主题模式
     *
     * @param context 上下文
     * @return 是：true；否：false
     */
    public static boolean isDarkMode(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || context == null) {
            return false;
        }
        // MODE_NIGHT_AUTO and other values count as not dark here.
        return getDarkMode(context) == UiModeManager.MODE_NIGHT_YES;
    }
}
