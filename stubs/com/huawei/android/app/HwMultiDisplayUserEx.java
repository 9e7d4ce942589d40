// Stand-in for the host system's HwMultiDisplayUserEx (outside code). This host has one user per
// display, so multi-display users are off and every display belongs to this process's user.
package com.huawei.android.app;

import com.huawei.android.os.UserHandleEx;

public final class HwMultiDisplayUserEx {
    private HwMultiDisplayUserEx() {
    }

    public static boolean isMultiDisplayUserEnable() {
        return false;
    }

    public static int getTopUserIdByDisplayType(int displayType) {
        return UserHandleEx.myUserId();
    }
}
