// Stand-in for the host system's fold-screen manager (outside code). This host has no folding
// screen, so the display mode is always the unknown mode.
package com.huawei.android.fsm;

public class HwFoldScreenManagerEx {
    public static final int DISPLAY_MODE_UNKNOWN = 0;

    public static int getDisplayMode() {
        return DISPLAY_MODE_UNKNOWN;
    }
}
