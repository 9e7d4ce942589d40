package com.huawei.hilink.framework.templateui.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dark/light theme of the control panels, handed in by the host through
 * DeviceTemplateMgr.setPanelThemeAdapter. Theme codes: 1 panel, 2 control panel, 3 dialog, 4 popup.
 */
public interface PanelThemeAdapter {
    /**
     * Used while no adapter is set: applies nothing and keeps the context's own configuration.
     */
    PanelThemeAdapter EMPTY = new PanelThemeAdapter() {
        @Override
        public void applyPanelTheme(@Nullable Activity activity, int themeCode) {
        }

        @Override
        public void applyPanelTheme(@Nullable View view, int themeCode) {
        }

        @Override
        public void applyPanelTheme(@Nullable Window window, int themeCode) {
        }

        @NonNull
        @Override
        public Configuration createConfiguration(@Nullable Context context) {
            Configuration configuration = new Configuration();
            if (context != null) {
                configuration.setTo(context.getResources().getConfiguration());
            }
            return configuration;
        }

        @Override
        public boolean shouldApplyPanelTheme(@Nullable Context context) {
            return false;
        }
    };

    void applyPanelTheme(@Nullable Activity activity, int themeCode);

    void applyPanelTheme(@Nullable View view, int themeCode);

    void applyPanelTheme(@Nullable Window window, int themeCode);

    @NonNull
    Configuration createConfiguration(@Nullable Context context);

    boolean shouldApplyPanelTheme(@Nullable Context context);
}
