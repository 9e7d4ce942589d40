package com.huawei.wisefunction.action;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;

public class AmapProxy extends AbstractAction {
    /**
     * Request amap.
     *
     * @param event the event to trigger action.
     * @param actionParamJsonObject the action param in json format.
     */
    public void request(Event event, JSObject actionParamJsonObject) throws FgcActionException {
        // Always fails with -705, whatever the event or parameters, and no request is made.
        throw new FgcActionException(-705, "request Amap not support");
    }
}
