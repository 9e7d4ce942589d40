/*
 * Reports as a Boolean whether the package "com.huawei.health" is installed, and getData ignores
 * its arguments and simply delegates. A failure never throws: the reason is logged and false is
 * returned.
 */
package com.huawei.wisefunction.action;

import android.app.Application;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * HealthKit action
 */
public class HealthKit extends AbstractAction {
    public static final String HEALTH_APP_PACKAGE = "com.huawei.health";

    public final Object checkHealthInstalled() {
        Application context = AndroidUtil.getApplication();
        String errorMsg;
        // A null application also yields false, logged as "illegal context" instead of being
        // passed to the install check.
        if (context == null) {
            errorMsg = "illegal context";
        } else if (!AndroidUtil.isApkInstalled(context, HEALTH_APP_PACKAGE)) {
            errorMsg =  "application not installed";
        } else {
            return true;
        }

        Logger.error("FGC_Action", errorMsg);
        return false;
    }

    public Object getData(Event event, JSObject action) {
        return checkHealthInstalled();
    }
}
