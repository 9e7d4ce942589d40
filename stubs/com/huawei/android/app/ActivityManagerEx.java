// Stand-in for the EMUI system SDK's ActivityManagerEx (host system class): the current user is the
// one that runs the process; the last-resumed and force-stop calls are not available here.
package com.huawei.android.app;

import android.content.pm.ActivityInfo;
import android.os.Process;
import android.os.RemoteException;

import com.huawei.android.util.NoExtAPIException;

public class ActivityManagerEx {
    private static final int PER_USER_RANGE = 100000;

    public static int getCurrentUser() {
        return Process.myUid() / PER_USER_RANGE;
    }

    /**
     * The host's record of the last resumed activity is not available here.
     */
    public static ActivityInfo getLastResumedActivity() {
        throw new NoExtAPIException("getLastResumedActivity is not available on this system");
    }

    /**
     * No system activity manager serves this call here, so no package is stopped.
     */
    public static void forceStopPackage(String packageName, int userId) throws RemoteException {
        throw new RemoteException("forceStopPackage is not available on this system");
    }
}
