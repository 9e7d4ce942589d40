// Stand-in for the EMUI system SDK's ActivityManagerEx (host system class): the current user is the
// one that runs the process, the last resumed activity is the top of the host's front task; the
// force-stop call is not available here.
package com.huawei.android.app;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.os.RemoteException;

import java.util.List;

public class ActivityManagerEx {
    private static final int PER_USER_RANGE = 100000;

    public static int getCurrentUser() {
        return Process.myUid() / PER_USER_RANGE;
    }

    /**
     * The top activity of the host's front task, or null when the host reports no task.
     */
    public static ActivityInfo getLastResumedActivity() {
        Application app = ActivityThread.currentApplication();
        List<ActivityManager.RunningTaskInfo> tasks =
            app == null ? null : app.getSystemService(ActivityManager.class).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        ComponentName top = tasks.get(0).topActivity;
        ActivityInfo info = new ActivityInfo();
        info.packageName = top.getPackageName();
        info.name = top.getClassName();
        return info;
    }

    /**
     * No system activity manager serves this call here, so no package is stopped.
     */
    public static void forceStopPackage(String packageName, int userId) throws RemoteException {
        throw new RemoteException("forceStopPackage is not available on this system");
    }
}
