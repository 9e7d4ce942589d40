/*
 * Reads the status bar height from the system's own resources rather than the app's.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.content.res.Resources;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {
    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度（px），系统未定义时为0
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform defines no such dimension, so 0 is returned.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
