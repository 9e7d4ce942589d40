package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.Context;

import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.wisefunction.action.util.TaskUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * Deal with application object(like simulate opening or closing the application action).
 *
 */
public class App extends AbstractAction {
    /**
     * start app by packageName.
     *
     * @param event the event to trigger action.
     * @param actionParamJSObject the action param in JSObject format.
     */
    public void startApp(Event event, JSObject actionParamJSObject) {
        JSObject paramObject = getInputParams(actionParamJSObject);
        String packageName;
        // A bad key is rethrown as an args exception, so callers see an argument failure and not a
        // raw IllegalArgumentException.
        try {
            packageName = paramObject.getString("packageName");
        } catch (IllegalArgumentException e) {
            throw new FgcActionArgsException("startApp IllegalArgumentException");
        }
        checkIllegalArgument(packageName, "startApp param is illegal");

        Context context = AndroidUtil.getApplication();
        // getLaunchIntentForPackage can return null for a package with no launch activity. Only
        // the result of safeStartActivity decides success, and false becomes -433.
        if (!IntentUtils.safeStartActivity(context, context.getPackageManager().getLaunchIntentForPackage(packageName))) {
            Logger.error("FGC_Action", "fail to start app#" + packageName);
            throw new FgcActionException(-433, "fail to start app");
        }
    }

    /**
     * stop app by packageName.
     *
     * @param event the event to trigger action.
     * @param actionParamJSObject the action param in JSObject format.
     */
    public void stopApp(Event event, JSObject actionParamJSObject) {
        JSObject paramObject = getInputParams(actionParamJSObject);
        String packageName;
        try {
            packageName = paramObject.getString("packageName");
        } catch (IllegalArgumentException e) {
            throw new FgcActionArgsException("stopApp IllegalArgumentException");
        }
        checkIllegalArgument(packageName, "stopApp param is illegal");

        Application context = AndroidUtil.getApplication();
        try {
            // Any Throwable, errors included, becomes -434, and only its class name is logged.
            TaskUtil.closeApp(context, packageName);
        } catch (Throwable throwable) {
            Logger.error("FGC_Action","close app Exception#" + throwable.getClass().getSimpleName());
            throw new FgcActionException(-434, "close app Exception");
        }
    }
}
