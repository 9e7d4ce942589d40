/*
 * Decides whether a given package is, or is not, the app whose activity was resumed last. execute
 * checks the event, the action object and the inputParameter map, and reads the "package" and
 * "state" strings. It parses state as an integer, asks ActivityManagerEx for the last resumed
 * activity, and passes that activity's package name to matchesRunningState. A bad state format
 * raises code -401. A failed or null activity lookup raises an action exception with code -422.
 */
package com.huawei.wisefunction.action;

import android.content.pm.ActivityInfo;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

/**
 * The type Get app running state.
 *
 */
public class GetAppRunningState extends AbstractAction {
    /**
     * These are the only accepted values of the "state" input; any other number makes the result
     * false.
     */
    public static final int STATE_NOT_RUNNING = 0;
    public static final int STATE_RUNNING = 1;

    /**
     * execute get App Running State
     *
     * @param event the event
     * @param actionObj the action obj
     * @return boolean boolean
     * @throws FgcActionException the fgc action exception
     */
    public boolean execute(Event event, JSObject actionObj) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");
        Object inputParameter = actionObj.get("inputParameter");
        checkIllegalArgument(JSObject.class, inputParameter, "illegal input param");
        Object packageObj = ((JSObject) inputParameter).get("package");
        checkIllegalArgument(String.class, packageObj, "illegal package param");
        String targetPackage = (String) packageObj;
        checkIllegalArgument(targetPackage, "package is empty");
        Object stateObj = ((JSObject) inputParameter).get("state");
        checkIllegalArgument(String.class, stateObj, "illegal state param");
        int state;
        try {
            // state arrives as text: "1" parses to STATE_RUNNING, while "yes" or an empty string
            // fails and is reported as -401.
            state = Integer.parseInt((String) stateObj);
        } catch (NumberFormatException nfe) {
            throw new FgcActionException(-401, "illegal state format");
        }

        ActivityInfo activityInfo;
        try {
            // The lookup can fail with NoExtAPIException, which is converted into a -422 action
            // exception.
            activityInfo = ActivityManagerEx.getLastResumedActivity();
        } catch (NoExtAPIException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "getLastResumedActivity error",-422, "getLastResumedActivity error");
        }
        if (activityInfo == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "getAppRunningState activityInfo is null", -422,
                    "getAppRunningState activityInfo is null");
        }
        String resumedPackage = activityInfo.packageName;
        Logger.info("FGC_Action", "resumedPackage#" + resumedPackage + ";state#" + state);
        return matchesRunningState(state, targetPackage, resumedPackage);
    }

    /**
     * The match tests whether the resumed package is a substring of the target string, not whether
     * the two are equal. For example, target "com.example.game" with resumed "com.example" gives
     * true for state 1 and false for state 0. Unknown states are logged and return false.
     */
    public final boolean matchesRunningState(int state, String targetPackage, String resumedPackage) {
        switch (state) {
            case STATE_RUNNING:
                return targetPackage.contains(resumedPackage);
            case STATE_NOT_RUNNING:
                return !targetPackage.contains(resumedPackage);
            default:
                InfoLogger.logInfoWithNumber("illegal state#", state, "FGC_Action");
                return false;
        }
    }

}
