package com.huawei.wisefunction.action.util;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;

/**
 * Reads the "inputParameter" object of an action's arguments as JSON.
 */
public final class InputParameterParser {
    private InputParameterParser() {
    }

    /**
     * A missing, primitive or oversized inputParameter ends in FgcActionArgsException, as in
     * AbstractAction.getInputParams.
     */
    public static JSONObject parseInputObject(JSObject actionArgs) throws FgcActionArgsException {
        if (actionArgs == null) {
            throw new FgcActionArgsException("illegal inputParameter");
        }
        return AbstractAction.getInputParams(actionArgs).toJSONObject();
    }
}
