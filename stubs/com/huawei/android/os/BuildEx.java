// Stand-in for the EMUI system SDK's BuildEx (host system class): this machine runs no EMUI, so its
// EMUI SDK level reads as 0.
package com.huawei.android.os;

public class BuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }

    /**
     * This machine is no Harmony device, so it has no Harmony UDID.
     */
    public static String getHarmonyUDID() {
        return "";
    }
}
