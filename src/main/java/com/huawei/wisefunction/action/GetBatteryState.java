/*
 * Answers whether the battery is in a requested state. execute reads inputParameter.state from the
 * action object as a numeric string and passes the parsed code to isBatteryInState. That method
 * reads the sticky battery-changed broadcast and, for one code, the capacity property from
 * BatteryManager. Bad input or unavailable battery data raise FgcActionException instead of
 * returning false.
 */
package com.huawei.wisefunction.action;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * battery state get action
 *
 */
public class GetBatteryState extends AbstractAction {
    /**
     * State codes accepted in inputParameter.state; any other code makes isBatteryInState log it
     * and return false.
     */
    public static final int STATE_CHARGING = 1;
    public static final int STATE_FULL = 2;
    public static final int STATE_FULL_OR_CHARGED = 3;

    /**
     * executing action
     *
     * @param event eventObj
     * @param actionObj  actionObj
     * @return the result of execution.
     * @throws FgcActionException fgc action exception
     */
    public boolean execute(Event event, JSObject actionObj) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");
        Object typeObj = ((JSObject) actionObj.get("inputParameter")).get("state");
        // The state must arrive as a String such as "2"; a number-typed value is rejected with
        // -401 rather than converted.
        if (!(typeObj instanceof String)) {
            throw new FgcActionException(-401, "illegal typeObj type");
        }
        int state;
        try {
            state = Integer.parseInt((String) typeObj);
        } catch (NumberFormatException nfe) {
            throw new FgcActionException(-401, "illegal type format");
        }
        return isBatteryInState(state);
    }

    public final boolean isBatteryInState(int state) {
        // The BatteryManager is fetched first, so a missing service fails with -106 even for codes
        // that never read capacity.
        BatteryManager batteryManager =
                AndroidUtil.getSystemServiceOrEmpty(BatteryManager.class)
                        .orElseThrow(GetBatteryState::batteryManagerNullError);
        // Passing a null receiver registers nothing; the call just returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        Intent batteryStatus = AndroidUtil.getApplication()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryStatus == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "GetBatteryState result intent is null", -210, "GetBatteryState " +
                            "result intent is null");
        }

        SafeIntent intent = new SafeIntent(batteryStatus);
        // The status is -1 when the extra is absent, which matches no BATTERY_STATUS constant, so
        // codes 1 and 2 then give false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        boolean result = true;
        switch (state) {
            case STATE_CHARGING:
                // A full battery also counts as charging, so code 1 is true for both CHARGING and
                // FULL.
                result = (status == BatteryManager.BATTERY_STATUS_CHARGING)
                        || (status == BatteryManager.BATTERY_STATUS_FULL);
                break;
            case STATE_FULL:
                result = status == BatteryManager.BATTERY_STATUS_FULL;
                break;
            case STATE_FULL_OR_CHARGED:
                // Capacity 100 is enough on its own, even when the status is, for example,
                // discharging.
                result = (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) == 100)
                        || (status == BatteryManager.BATTERY_STATUS_FULL);
                break;
            default:
                result = false;
                InfoLogger.logInfoWithNumber("illegal state#", state, "FGC_Action");
        }

        Logger.info("FGC_Action", String.format("state#%s ;status#%s ;result#%b", state, status, result));
        return result;
    }

    /**
     * Supplier for orElseThrow; it logs and returns the -106 exception, which orElseThrow then
     * throws.
     */
    public static FgcActionException batteryManagerNullError() {
        return ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                "GetBatteryState batteryManager is null", -106, "GetBatteryState " +
                        "batteryManager is null");
    }
}
