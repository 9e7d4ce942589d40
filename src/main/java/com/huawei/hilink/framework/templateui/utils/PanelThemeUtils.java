package com.huawei.hilink.framework.templateui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * PanelThemeUtils
 *
 */
public final class PanelThemeUtils {

    /**
     * apply dark/light theme to activity
     *
     * @param activity activity can be null
     * @param themeCode theme code
     */
    public static void applyPanelTheme(@Nullable Activity activity, int themeCode) {
        // Null handling for activity is up to the adapter.
        DeviceTemplateMgr.getPanelThemeAdapter().applyPanelTheme(activity, themeCode);
    }

    /**
     * apply dark/light theme to view
     *
     * @param view can be null
     * @param themeCode theme code
     */
    public static void applyPanelTheme(@Nullable View view, int themeCode) {
        // Null handling for view is up to the adapter.
        DeviceTemplateMgr.getPanelThemeAdapter().applyPanelTheme(view, themeCode);
    }

    /**
     * apply dark/light theme to window
     *
     * @param window can be null
     * @param themeCode theme code
     */
    public static void applyPanelTheme(@Nullable Window window, int themeCode) {
        // Null handling for window is up to the adapter.
        DeviceTemplateMgr.getPanelThemeAdapter().applyPanelTheme(window, themeCode);
    }

    /**
     * create Configuration
     *
     * @param context context can be null
     * @return Configuration {@link Configuration}
     */
    @NonNull
    public static Configuration createConfiguration(@Nullable Context context) {
        // The non-null result depends on the adapter honouring the same contract.
        return DeviceTemplateMgr.getPanelThemeAdapter().createConfiguration(context);
    }

    /**
     * should apply panel theme
     *
     * @param context context can be null
     * @return result
     */
    public static boolean shouldApplyPanelTheme(@Nullable Context context) {
        // Null handling for context is up to the adapter.
        return DeviceTemplateMgr.getPanelThemeAdapter().shouldApplyPanelTheme(context);
    }

}
