/*
 * Makes an activity's window full screen by adding FLAG_FULLSCREEN, which hides the status bar; a
 * null activity or window is skipped.
 */
package com.huawei.hilink.framework.app.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers for full-screen pages.
 */
public class MainUtils {
    public static void hideStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
