/*
 * Reads the system night-mode setting through the UiModeManager of the shared application context.
 * It turns that setting into a yes/no dark-mode flag for callers. It also builds the file name of
 * a logo's dark variant.
 */
package com.huawei.hiscenario.common.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hiscenario.common.base.AppContext;

/**
 * UiModeManager util
 *
 */
public class DarkModeUtils {

    private DarkModeUtils() {
    }

    /**
     * GetDarkMode
     *
     * @return int enum
     */
    public static int getDarkMode() {
        // With no application context, or when the service lookup does not give a UiModeManager,
        // the method falls back to MODE_NIGHT_NO, so callers treat the device as being in light
        // mode.
        Context context = AppContext.getContext();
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

    /**
     * IsDarkMode
     *
     * @return isDarkMode
     */
    public static boolean isDarkMode() {
        // On API 28 (P) and below this always reports light mode, whatever the UiModeManager
        // setting is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        return getDarkMode() == UiModeManager.MODE_NIGHT_YES;
    }

    /**
     * transToLogoDark
     *
     * @param logo logo
     * @return logo
     */
    public static String transToLogoDark(String logo) {
        if (TextUtils.isEmpty(logo)) {
            return "";
        }
        // The suffix goes before the last dot only: "icon.png" gives "icon_ld.png" and "a.b.png"
        // gives "a.b_ld.png". A name with no dot, such as "icon", gives "icon_ld", and a null or
        // empty name gives "".
        int index = logo.lastIndexOf(".");
        if (index < 0) {
            return logo + "_ld";
        }
        return logo.substring(0, index) + "_ld" + logo.substring(index);
    }
}
