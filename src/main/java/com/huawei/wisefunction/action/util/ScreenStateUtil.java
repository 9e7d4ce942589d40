/*
 * Reports whether the device is currently interactive, as read from PowerManager through the
 * application context, and logs that state. If anything needed for the check is missing, it logs
 * why and reports false.
 */
package com.huawei.wisefunction.action.util;

import android.content.Context;
import android.os.PowerManager;

import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

public class ScreenStateUtil {
    public static boolean isScreenOn() {
        Context context = AndroidUtil.getApplication();
        String errorMsg = "getScreenOn state illegal context";
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                boolean isScreenOn = pm.isInteractive();
                LogUtil.logMessage("isScreenOn: ", isScreenOn, "FGC_Action");
                return isScreenOn;
            } else {
                errorMsg = "PowerManager is null";
            }
        }
        // This is reached only when the context or the PowerManager is unavailable. The logged
        // message says which one was missing, and the screen is then reported as off.
        Logger.error("FGC_Action", errorMsg);
        return false;
    }
}
