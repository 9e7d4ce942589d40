/*
 * Lays out an Activity as a side panel on tablets in landscape. setWindowInfo optionally applies
 * the half-screen theme through applyHalfScreenTheme. Only when DensityUtilsBase reports pad
 * landscape does it position, size and decorate the window, using computeHalfScreenLayout. The
 * methods hold no instance state.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiBaseActivity;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import unnamed.ColorResolver;

/**
 * 半屏相关工具类
 */
public class HalfScreenUtils {
    public static final String HALF_SCREEN_TAG = "HalfScreenUtils";

    public static final int FLAG_NONE = 0;

    /**
     * 半屏宽高比的宽
     */
    public static final int ASPECT_WIDTH = 9;

    /**
     * 半屏宽高比的高
     */
    public static final int ASPECT_HEIGHT = 16;

    public static final int FLAG_ENABLED = 1;

    /**
     * 设置页面布局
     *
     * @param activity       半屏activity
     * @param isChangeTheme  是否切换主题
     * @param isHalfScreen   是否是半屏
     * @param isBottomScreen 是否底部显示
     */
    public void setWindowInfo(Activity activity, boolean isChangeTheme, boolean isHalfScreen, boolean isBottomScreen) {
        // Theme and background are applied before the pad-landscape check, so other devices still
        // get them. Everything after the check runs only in pad landscape and stops silently at
        // the first missing window, decor view or attributes.
        if (activity == null) {
            return;
        }
        if (isChangeTheme) {
            applyHalfScreenTheme(activity, isHalfScreen);
        }
        if (!DensityUtilsBase.isPadLandscape(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Anchors the window to the end edge, at the bottom or the top.
        window.setGravity((isBottomScreen ? Gravity.BOTTOM : Gravity.TOP) | Gravity.END);
        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        if (isChangeTheme) {
            view.setBackgroundColor(ColorResolver.getColor(activity, R.color.common_emui_background_color));
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        if (wl == null) {
            return;
        }
        // isBottomScreen is passed as hasSideSpacing, so a bottom-anchored window keeps its
        // current height and a top one gets the full computed height.
        computeHalfScreenLayout(activity, wl, isBottomScreen);
        window.setAttributes(wl);

        // Dimming is flagged, but its amount is zero, so the content behind is not darkened;
        // touching outside the window finishes the activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0f);
        if (activity instanceof SemiBaseActivity) {
            ((SemiBaseActivity) activity).setIsNeedRoundRect(true);
        }
        activity.setFinishOnTouchOutside(true);
    }

    public final void computeHalfScreenLayout(Context context, WindowManager.LayoutParams windowLayoutParams,
                                         boolean hasSideSpacing) {
        // Available height is the screen height minus the status bar and a 24 dp indent, and width
        // follows a 9:16 ratio plus one pixel. Example: a 2560 px screen, 100 px status bar and 72
        // px indent give 2388 px of height, and width 2388*9/16+1 = 1344 px. x is a fixed 24 dp
        // from the gravity edge.
        int screenHeight = DensityUtilsBase.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        int indent = DensityUtilsBase.dipToPx(24f);
        int layoutHeight = screenHeight - statusBarHeight - indent;
        windowLayoutParams.width = layoutHeight * ASPECT_WIDTH / ASPECT_HEIGHT + 1;
        windowLayoutParams.x = DensityUtilsBase.dipToPx(24f);

        if (!hasSideSpacing) {
            windowLayoutParams.height = layoutHeight;
            windowLayoutParams.y = statusBarHeight;
        } else {
            windowLayoutParams.y = indent;
        }
    }

    /**
     * Half screen uses the copied main theme over a transparent decor view; otherwise the app's
     * own theme and the standard background colour are restored.
     */
    public final void applyHalfScreenTheme(Activity context, boolean isHalfScreen) {
        if (context == null) {
            return;
        }
        context.setTheme(isHalfScreen ? R.style.Main_Theme_copy : context.getApplicationInfo().theme);
        Window window = context.getWindow();
        if (window == null) {
            return;
        }
        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        view.setBackgroundColor(
            ColorResolver.getColor(context,
                isHalfScreen ? R.color.transparent : R.color.common_emui_background_color));
    }
}
