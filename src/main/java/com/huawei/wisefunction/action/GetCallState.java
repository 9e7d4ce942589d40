/*
 * Returns the device's current call state from TelephonyManager. This needs the READ_PHONE_STATE
 * permission declared by the annotation. A null TelephonyManager raises an action exception with
 * code -106.
 */
package com.huawei.wisefunction.action;

import android.telephony.TelephonyManager;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.lang.RequiresPermission;
import com.huawei.wisefunction.util.AndroidUtil;

/**
 * Get State Of Phone.
 *
 */
public class GetCallState extends AbstractAction {
    /**
     * execute get call state
     *
     * @param event the event
     * @param actionObj the action obj
     * @return int
     * @throws FgcActionException the fgc action exception
     */
    @RequiresPermission(permission = android.Manifest.permission.READ_PHONE_STATE)
    public int execute(Event event, JSObject actionObj) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");

        TelephonyManager phoneManager = AndroidUtil.getApplication().getSystemService(TelephonyManager.class);
        if (phoneManager == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getCallState telephonyManager is null",
                    -106, "getCallState telephonyManager is null");
        }
        // The value is TelephonyManager's own code, returned unchanged: 0 idle, 1 ringing, 2
        // off-hook.
        int state = phoneManager.getCallState();
        InfoLogger.logInfoWithNumber("call state#", state, "FGC_Action");
        return state;
    }
}
