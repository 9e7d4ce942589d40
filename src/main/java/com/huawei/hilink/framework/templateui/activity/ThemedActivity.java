package com.huawei.hilink.framework.templateui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;

/**
 * Base of the template screens: applies the host's panel theme (PanelThemeUtils) in the style that
 * getPanelThemeStyle gives, and sets the window background.
 */
public class ThemedActivity extends Activity {
    /**
     * Theme style of the screen: 1 panel, 2 control panel, 3 dialog, 4 popup.
     *
     * @return the style
     */
    public int getPanelThemeStyle() {
        return 1;
    }

    /**
     * Screens that keep their own colours return false.
     *
     * @return whether the panel theme is applied
     */
    public boolean isPanelThemeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPanelThemeEnabled() && PanelThemeUtils.shouldApplyPanelTheme(this)) {
            PanelThemeUtils.applyPanelTheme(this, getPanelThemeStyle());
        }
    }

    /**
     * Sets the window background from a colour or drawable resource.
     *
     * @param resId the resource
     */
    public void setWindowBackgroundRes(int resId) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(resId);
        }
    }
}
