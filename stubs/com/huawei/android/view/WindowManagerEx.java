// Stand-in for the EMUI system SDK's WindowManagerEx (host system class): no window blur here.
package com.huawei.android.view;

import android.view.View;
import android.view.WindowManager;

/**
 * Blur calls do nothing, blur reads as off, and LayoutParamsEx stores its values without applying
 * them.
 */
public class WindowManagerEx {
    public static void setBlurEnabled(View view, boolean enabled) {
    }

    public static boolean getBlurFeatureEnabled() {
        return false;
    }

    public static class LayoutParamsEx {
        private final WindowManager.LayoutParams attrs;

        private int hwFlags;

        private int blurStyle;

        private int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams attrs) {
            this.attrs = attrs;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public void setBlurStyle(int style) {
            blurStyle = style;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }
    }
}
