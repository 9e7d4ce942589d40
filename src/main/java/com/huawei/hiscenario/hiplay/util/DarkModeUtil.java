/*
 * Lazily created singleton that reports whether the system UI mode is set to night. It reads the
 * night mode from UiModeManager through the SystemUI context, treating a missing context or
 * service as not night, and always reports false on Android P and below.
 */
package com.huawei.hiscenario.hiplay.util;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;

public class DarkModeUtil {
    private static final Object LOCK = new Object();
    private static final String TAG = "HiSceneDarkModeUtil";
    private static volatile DarkModeUtil sInstance;

    private DarkModeUtil() {
        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
    }

    /**
     * Falls back to MODE_NIGHT_NO when the SystemUI context or the UiModeManager service is
     * unavailable.
     */
    private int getDarkMode() {
        final Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if(context == null) {
            LogUtil.warn(TAG, "context == null");
            return UiModeManager.MODE_NIGHT_NO;
        }
        final Object uiModeObject = context.getSystemService(Context.UI_MODE_SERVICE);
        if (!(uiModeObject instanceof UiModeManager)) {
            LogUtil.warn(TAG, "!(uiModeObject instanceof UiModeManager)");
            return UiModeManager.MODE_NIGHT_NO;
        }
        UiModeManager uiModeManager = (UiModeManager) uiModeObject;
        return uiModeManager.getNightMode();
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static DarkModeUtil getInstance() {
        // Double-checked locking on a volatile field, so only one instance is built even when
        // several threads call at once.
        if (null == sInstance) {
            synchronized (LOCK) {
                if (null == sInstance) {
                    sInstance = new DarkModeUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * is dark mode
     *
     * @return is dark mode
     */
    public boolean isDarkMode() {
        // API 28 and below always report false without querying the system; on newer versions,
        // MODE_NIGHT_AUTO also counts as not dark.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return false;
        }
        int nightMode = getDarkMode();
        return nightMode == UiModeManager.MODE_NIGHT_YES;
    }

}
