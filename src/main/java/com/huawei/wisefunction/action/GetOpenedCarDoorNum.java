/*
 * Counts the car doors whose cockpit signals read as open. It streams the five CarDoorZone
 * constants through OpenedCarDoorPredicate, then logs the count and returns it as the action's
 * result.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.CarDoorZone;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

import java.util.Arrays;

import unnamed.OpenedCarDoorPredicate;

/**
 * get the number of open car doors action.
 */
public class GetOpenedCarDoorNum extends AbstractAction {
    /**
     * Matches the exact lowercase "open" that queryDoorState returns; "closed" gives false.
     */
    public static boolean isOpen(CarDoorZone zone) {
        return "open".equals(zone.queryDoorState());
    }

    public long execute(Event event, JSObject actionObj) throws FgcActionException {
        // Each constant is tested once, so the count is between 0 and 5.
        long count = Arrays.stream(CarDoorZone.values()).filter(new OpenedCarDoorPredicate()).count();
        Logger.info("FGC_Action", "opened door num#" + count);
        return count;
    }
}
