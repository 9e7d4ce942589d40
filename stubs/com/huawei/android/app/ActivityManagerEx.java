// Stand-in for the EMUI system SDK's ActivityManagerEx (host system class): the current user is the
// one that runs the process.
package com.huawei.android.app;

import android.os.Process;

public class ActivityManagerEx {
    private static final int PER_USER_RANGE = 100000;

    public static int getCurrentUser() {
        return Process.myUid() / PER_USER_RANGE;
    }
}
