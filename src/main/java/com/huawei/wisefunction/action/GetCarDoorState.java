/*
 * Maps the "doorZone" input to a CarDoorZone constant, matching case-insensitively by
 * upper-casing, and returns that zone's door state string.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.CarDoorZone;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

import java.util.Locale;

/**
 * get car door state action.
 *
 */
public class GetCarDoorState extends AbstractAction {
    public String execute(Event event, JSObject actionObj) throws FgcActionException {
        JSObject inputParams= getInputParams(actionObj);
        String doorZone = inputParams.getString("doorZone");
        checkIllegalArgument(doorZone, "illegal param doorZone");
        // Locale.ROOT keeps the upper-casing independent of the device locale. A name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        CarDoorZone carDoorZone =
                CarDoorZone.valueOf(doorZone.toUpperCase(Locale.ROOT));
        // queryDoorState is called once for the log and again for the return value, so the logged
        // and returned states come from separate queries.
        Logger.info("FGC_Action", "doorZone#"
                + carDoorZone.zoneName + ", state#" + carDoorZone.queryDoorState());
        return carDoorZone.queryDoorState();
    }
}
