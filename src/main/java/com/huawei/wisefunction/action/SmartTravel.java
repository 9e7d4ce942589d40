/*
 * Sends a command object to a content provider and logs the reply. The command comes from
 * inputParameter.option of an action. It is serialized to a JSON string and passed under "action"
 * in the extras bundle of a ContentResolver.call using method doAction. All input and context
 * checks run before the provider is called. A null reply throws with code -714. Otherwise the
 * reply's succeed flag and message are only logged, so a false flag does not raise an error.
 */
package com.huawei.wisefunction.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * 智能出行领域
 */
public class SmartTravel extends AbstractAction {
    /**
     * Method name passed to ContentResolver.call.
     */
    public static final String DO_ACTION_METHOD = "doAction";

    /**
     * Authority URI of the provider that receives the command.
     */
    public static final String CONTENT_URI = "content://com.huawei.ai_smart_scenes.atomization_provider";

    /**
     * 用于订阅事件所依赖的指定atom类型下发的命令
     *
     * @param event 事件
     * @param actionParams 动作参数
     */
    public void sendCommand(Event event, JSObject actionParams) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParams, "illegal action param");
        JSObject inputParam = (JSObject) actionParams.get("inputParameter");
        // These type checks against JSObject.class guard the cast of option to JSObject below.
        checkIllegalArgument(JSObject.class, inputParam, "illegal input param");
        Object option = inputParam.get("option");
        checkIllegalArgument(JSObject.class, option, " error option parameter");
        JSObject commandObject = (JSObject) option;

        Context context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        // Converts the JSObject to a fastjson object and then to text; for example, option {"a":1}
        // becomes the string {"a":1} under "action".
        String commandStr = JSON.toJSONString(commandObject.toJSONObject());
        Logger.info("FGC_Action", "smartTravel sendCommand, commandStr#" + commandStr);
        Bundle resultBundle = new Bundle();
        resultBundle.putString("action", commandStr);
        // The arg parameter is null; the command travels only in the extras bundle.
        Bundle callResult = context.getContentResolver().call(Uri.parse(CONTENT_URI), DO_ACTION_METHOD, null,
                resultBundle);
        if (callResult == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "smartTravel sendCommand, result is null", -714,
                    "send command result null");
        }

        // Bundle.getBoolean yields false when the key is absent. The flag is only logged, so the
        // method returns normally either way.
        boolean isSucceed = callResult.getBoolean("succeed");
        Logger.info("FGC_Action", "smartTravel sendCommand, ret#" + isSucceed);
        InfoLogger.logInfo("smartTravel sendCommand, Message#", callResult.getString("massage"), "FGC_Action");
    }
}
