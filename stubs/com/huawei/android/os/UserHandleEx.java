// Stand-in for the EMUI system SDK's UserHandleEx (host system class): this machine has one user,
// the one that runs the process.
package com.huawei.android.os;

import android.os.Process;
import android.os.UserHandle;

public class UserHandleEx {
    public static final UserHandle CURRENT = Process.myUserHandle();

    private static final int PER_USER_RANGE = 100000;

    public static int myUserId() {
        return Process.myUid() / PER_USER_RANGE;
    }

    public static UserHandle of(int userId) {
        return UserHandle.of(userId);
    }
}
