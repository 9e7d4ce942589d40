package com.huawei.wisefunction.action;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.RingLightCaseUtil;

/**
 * battery capacity query action
 *
 */

public class GetBatteryCapacity extends AbstractAction {
    /**
     * executing action
     *
     * @param event eventObj
     * @param actionObj  actionObj
     * @return the result of execution.
     */
    @SuppressWarnings("Not use currently")
    public int execute(Event event, final JSObject actionObj) {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionObj, "illegal action param");

        // The value from getWirelessChargeProperty is logged and returned unchanged. No range
        // check or conversion is applied.
        int capacity = RingLightCaseUtil.getWirelessChargeProperty();
        InfoLogger.logInfoWithNumber("battery capacity#", capacity, "FGC_Action");
        return capacity;
    }
}
