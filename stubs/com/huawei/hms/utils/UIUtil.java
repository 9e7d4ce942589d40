// Stand-in for the HMS Core SDK's UI helper (outside SDK): whether the app is in the background.
package com.huawei.hms.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class UIUtil {
    private UIUtil() {
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isBackground(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes =
            manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (context.getPackageName().equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
