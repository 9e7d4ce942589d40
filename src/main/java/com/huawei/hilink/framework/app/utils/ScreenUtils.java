/*
 * Reads the system navigation bar height, giving 0 when a global setting marks the bar as
 * minimised or the system dimen cannot be found. It also recolours a window's status and
 * navigation bars after switching the window to a layout that draws behind the status bar. Both
 * helpers keep no state and return quietly on null input.
 */
package com.huawei.hilink.framework.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 视图工具类
 *
 */
public class ScreenUtils {
    /**
     * dimen标签。
     */
    public static final String DIMEN_RES_TYPE = "dimen";

    /**
     * 系统资源包名。
     */
    public static final String ANDROID_PACKAGE = "android";

    /**
     * Global setting read by getNavigationBarHeight; a stored 0, or no stored value at all, is
     * taken to mean the bar is shown.
     */
    public static final String NAVIGATIONBAR_IS_MIN_SETTING = "navigationbar_is_min";

    /**
     * Used both as the setting value meaning "bar shown" and as the height returned on every
     * failure path.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * 底部虚拟键高度资源名
     */
    public static final String NAVIGATION_BAR_HEIGHT_RES = "navigation_bar_height";

    /**
     * 获取底部虚拟导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度，导航栏隐藏或获取失败时为0
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return DEFAULT_VALUE;
        }
        Resources res = context.getResources();
        if (res == null) {
            return DEFAULT_VALUE;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return DEFAULT_VALUE;
        }
        // 判断底部虚拟键是否被隐藏
        int hasNav = Settings.Global.getInt(contentResolver, NAVIGATIONBAR_IS_MIN_SETTING, DEFAULT_VALUE);

        // 获取底部虚拟键高度
        if (hasNav == DEFAULT_VALUE) {
            int navigationBarHeight = DEFAULT_VALUE;
            // Looks up the framework's own dimen by name; getIdentifier yields 0 when no such
            // resource exists, so the height stays 0 instead of reaching getDimensionPixelSize.
            // The result is in pixels.
            int resourceId = res.getIdentifier(NAVIGATION_BAR_HEIGHT_RES, DIMEN_RES_TYPE, ANDROID_PACKAGE);
            if (resourceId > 0) {
                navigationBarHeight = res.getDimensionPixelSize(resourceId);
            }
            return navigationBarHeight;
        } else {
            return DEFAULT_VALUE;
        }
    }

    /**
     * 设置状态栏和底部虚拟导航栏颜色
     *
     * @param window           当前activity窗口
     * @param navigationBarHex 颜色
     */
    public static void setNavigationBarColor(Window window, int navigationBarHex) {
        if (window == null) {
            return;
        }
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the clear here and the add below; the
        // layout flags let content extend under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(navigationBarHex);
        window.setNavigationBarColor(navigationBarHex);
    }
}
