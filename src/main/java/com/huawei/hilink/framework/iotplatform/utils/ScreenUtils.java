/*
 * Screen helpers. getFontScale maps the configuration's fontScale to the FontScale enum, and
 * getNavigationBarHeight reads the system dimension for the navigation bar. setNavigationBarColor
 * paints both system bars with one color over a layout that extends beneath them. FontScale levels
 * are ordered by breakpoint, and parse picks the highest level whose breakpoint the scale reaches.
 * FontScaleUtils uses this result to decide whether to apply large-font layout changes.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The type Screen utils.
 */
public class ScreenUtils {
    public static final String NAVIGATION_BAR_HEIGHT_RESOURCE = "navigation_bar_height";
    public static final String DIMEN_RESOURCE_TYPE = "dimen";
    public static final String ANDROID_PACKAGE = "android";
    public static final String NAVIGATIONBAR_IS_MIN_SETTING = "navigationbar_is_min";

    public static final int NO_HEIGHT = 0;

    /**
     * 获取字体大小类型
     *
     * @param context 上下文信息
     * @return 字体大小类型，无法获取时为MEDIUM
     */
    @NonNull
    public static FontScale getFontScale(Context context) {
        // A missing context, resources or configuration falls back to MEDIUM. FontScaleUtils
        // treats MEDIUM as needing no adjustment.
        if (null == context) {
            return FontScale.MEDIUM;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return FontScale.MEDIUM;
        }
        Configuration config = resources.getConfiguration();
        return null == config ? FontScale.MEDIUM : FontScale.parse(config.fontScale);
    }

    /**
     * 获取当前的导航栏高度
     *
     * @param context 上下文信息
     * @return 获获取当前的导航栏高度 .
     */
    public static int getNavigationBarHeight(Context context) {
        if (null == context) {
            return NO_HEIGHT;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return NO_HEIGHT;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (null == contentResolver) {
            return NO_HEIGHT;
        }
        // A non-zero navigationbar_is_min global setting yields zero height. An absent setting
        // reads as 0 and lets the lookup continue.
        if (Settings.Global.getInt(contentResolver, NAVIGATIONBAR_IS_MIN_SETTING, 0) != 0) {
            return NO_HEIGHT;
        }
        // getIdentifier returns 0 when the framework has no navigation_bar_height dimen. That case
        // maps to NO_HEIGHT instead of calling getDimensionPixelSize.
        int resourceId = resources.getIdentifier(
                NAVIGATION_BAR_HEIGHT_RESOURCE,
                DIMEN_RESOURCE_TYPE,
                ANDROID_PACKAGE);
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : NO_HEIGHT;
    }

    /**
     * 设置导航色
     *
     * @param window 窗口信息
     * @param color  设置改变的颜色
     */
    public static void setNavigationBarColor(Window window, int color) {
        if (null == window) {
            return;
        }
        // 取消半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        if (null != decorView) {
            // These flags let content lay out behind the status bar while keeping the layout
            // stable as the system bars show or hide.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        /*
         * 需要设置这个 flag 才能调用setStatusBarColor 来设置状态栏颜色,
         * 同时设置View.SYSTEM_UI_FLAG_LAYOUT_STABLE 和View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
         */
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // 设置 透明导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 设置状态栏背景色
        window.setStatusBarColor(color);
        // 设置导航栏背景色
        window.setNavigationBarColor(color);
    }

    /**
     * Font levels ordered by breakpoint: SMALL from 0, MEDIUM from 1.0, LARGE from 1.75, X_LARGE
     * from 2.0 and XX_LARGE from 3.2. The comparison methods use only these breakpoints.
     */
    public enum FontScale {
        /**
         * Small font scale
         */
        SMALL("sm", 0.0f),

        /**
         * Medium font scale
         */
        MEDIUM("md", 1.0f),

        /**
         * Large font scale
         */
        LARGE("lg", 1.75f),

        /**
         * X large font scale
         */
        X_LARGE("xl", 2.0f),

        /**
         * X X large font scale
         */
        XX_LARGE("xxl", 3.2f);

        /**
         * Short name for the level. It is exposed through getName and takes no part in
         * comparisons.
         */
        @NonNull
        private final String mName;

        private final float mBreakpoint;

        FontScale(@NonNull String name, float breakpoint) {
            mName = name;
            mBreakpoint = breakpoint;
        }

        /**
         * 获取字体类型
         *
         * @param fontScale 字体缩放比例
         * @return 字体类型
         */
        @NonNull
        public static FontScale parse(@FloatRange(from = 0.0) float fontScale) {
            // Checks run from the largest breakpoint down, so the first match wins. For example,
            // 1.5 fails 3.2, 2.0 and 1.75, then reaches 1.0 and returns MEDIUM, while 0.85 falls
            // through to SMALL.
            if (fontScale >= XX_LARGE.getBreakpoint()) {
                return XX_LARGE;
            } else if (fontScale >= X_LARGE.getBreakpoint()) {
                return X_LARGE;
            } else if (fontScale >= LARGE.getBreakpoint()) {
                return LARGE;
            } else if (fontScale >= MEDIUM.getBreakpoint()) {
                return MEDIUM;
            } else {
                return SMALL;
            }
        }

        /**
         * 获取brealpoint
         *
         * @return brealpoint
         */
        public float getBreakpoint() {
            return mBreakpoint;
        }

        /**
         * 获取字体类型的名称
         *
         * @return 字体类型的名称
         */
        @NonNull
        public String getName() {
            return mName;
        }

        /**
         * 判断字体大小类型是否相等
         *
         * @param fontScale 字体大小类型
         * @return 字体大小是否等于给定的字体大小类型
         */
        public boolean isEqual(@Nullable FontScale fontScale) {
            // Identity comparison suffices because each enum constant is a single instance; null
            // gives false.
            return fontScale == this;
        }

        /**
         * 判断字体大小类型是大于
         *
         * @param fontScale 字体大小类型
         * @return 是否大于
         */
        public boolean isLarger(@Nullable FontScale fontScale) {
            // A null or identical argument gives false. Otherwise the breakpoints decide; for
            // example, LARGE (1.75) is larger than MEDIUM (1.0).
            return fontScale != null && fontScale != this
                    && this.mBreakpoint > fontScale.mBreakpoint;
        }

        /**
         * 判断字体类型是否大于或等于给定的字体类型型
         *
         * @param fontScale 字体类型
         * @return 是否大于或等于给定的字体类型
         */
        public boolean isLargerOrEqual(@NonNull FontScale fontScale) {
            // Although the parameter is annotated NonNull, a null argument just yields false,
            // since both helpers reject null.
            return this.isEqual(fontScale) || this.isLarger(fontScale);
        }

        /**
         * 判断字体大小类型是小于
         *
         * @param fontScale 字体大小类型
         * @return 是否小于
         */
        public boolean isSmaller(@Nullable FontScale fontScale) {
            return fontScale != null && fontScale != this
                    && this.mBreakpoint < fontScale.mBreakpoint;
        }

        /**
         * 判断字体大小类型是小于或等于
         *
         * @param fontScale 字体大小类型
         * @return 是否小于或等于
         */
        public boolean isSmallerOrEqual(@Nullable FontScale fontScale) {
            // Against MEDIUM, as FontScaleUtils uses it, SMALL and MEDIUM return true, while
            // LARGE, X_LARGE and XX_LARGE return false.
            return this.isEqual(fontScale) || this.isSmaller(fontScale);
        }
    }

}
