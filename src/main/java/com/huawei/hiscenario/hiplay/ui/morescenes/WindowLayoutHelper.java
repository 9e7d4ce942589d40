/*
 * Wraps WindowManager add and remove calls so that a null manager, IllegalArgumentException or
 * IllegalStateException is logged instead of thrown. It also builds the LayoutParams for a
 * full-height system overlay window. Callers such as AllScenesView depend on removeView tolerating
 * repeats, since several of their exit paths remove the same view.
 */
package com.huawei.hiscenario.hiplay.ui.morescenes;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

public class WindowLayoutHelper {
    private static final String TAG = "HiSceneWindowLayoutHelper";

    private static final float LANDSCAPE_WIDTH_RATIO = 0.75f;

    private static final int TYPE_STATUS_BAR_SUB_PANEL = 17;

    private static final int FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS = 0x00000080;

    private static final int FLAG_PRIVATE_SURFACE = 0x08000000;

    public static void addView(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        if (windowManager == null) {
            LogUtil.error(TAG, "addView, windowManager is null");
            return;
        }

        // A failure here is only logged; the caller gets no signal that the view is not showing.
        try {
            windowManager.addView(view, layoutParams);
        } catch (IllegalArgumentException | IllegalStateException exception) {
            LogUtil.error(TAG, "add view exception ", exception.getMessage());
        }
    }

    public static void removeView(WindowManager windowManager, View view) {
        if (windowManager == null) {
            LogUtil.error(TAG, "removeView, windowManager is null");
            return;
        }

        // Removing a view that is not attached raises IllegalArgumentException in WindowManager;
        // catching it makes repeated removals harmless.
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException | IllegalStateException exception) {
            LogUtil.error(TAG, "remove view exception ", exception.getMessage());
        }
    }

    /**
     * Builds fresh parameters on each call and reads the orientation from ControlCenterManager's
     * system UI context at that moment, so nothing is cached.
     */
    public static WindowManager.LayoutParams setWindowLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;

        boolean isLandscape = DensityUtil.isLandscape(ControlCenterManager.getInstance().getSystemUiContext());
        // In landscape the width is three quarters of the full display width, e.g. 2400 px gives
        // (int)(2400 * 0.75) = 1800 px; portrait fills the parent.
        if (isLandscape) {
            layoutParams.width = (int) (Resources.getSystem()
                .getDisplayMetrics().widthPixels * LANDSCAPE_WIDTH_RATIO);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Takes effect through FLAG_DIM_BEHIND below, so the content behind is dimmed only very
        // slightly.
        layoutParams.dimAmount = 0.01f;

        layoutParams.type = WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW + TYPE_STATUS_BAR_SUB_PANEL;
        layoutParams.layoutInDisplayCutoutMode
            = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Hides the status and navigation bars with sticky immersive behaviour and lays content
        // out as if those bars were absent.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        layoutParams.systemUiVisibility = flag;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The wrapper adds FLAG_PRIVATE_SURFACE and display side mode 1 on top of the standard
        // fields; layoutParams itself, not the wrapper, is what gets returned.
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutParamsEx.addHwFlags(FLAG_PRIVATE_SURFACE);
        layoutParamsEx.setDisplaySideMode(1);
        return layoutParams;
    }
}
