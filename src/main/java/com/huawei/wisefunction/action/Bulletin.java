/*
 * Turns a scenario's boolean "data" result into a broadcast that asks for the Bulletin onShow
 * method to be invoked for the current scenario id. The JSObject entry point unwraps the input and
 * forwards to the typed overload. That overload sends the broadcast only when data is Boolean
 * true, a scenario id is set and the application is available. Every other case is logged and
 * ignored, never thrown.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import unnamed.BroadcastRegistry;

/**
 * Broadcast class
 */
public class Bulletin extends AbstractAction {
    /**
     * Fgc onShow Broadcast
     *
     * @param event event
     * @param inputObject inputObject
     */
    public void onShow(Event event, JSObject inputObject) {
        JSONObject jsonObject = InputParameterParser.parseInputObject(inputObject);
        if (jsonObject.containsKey("data")) {
            onShow(jsonObject.get("data"));
        } else {
            Logger.warn("FGC_Action", "illegal param");
        }
    }

    /**
     * Fgc onShow Broadcast
     *
     * @param data data
     */
    public void onShow(
            @ActionMsg.ParametersMatch(key = "data") Object data) {
        // Non-Boolean values, including strings such as "true", are rejected here.
        if (!(data instanceof Boolean)) {
            Logger.warn("FGC_Action", "illegal data");
            return;
        }

        if (Boolean.FALSE.equals(data)) {
            Logger.warn("FGC_Action", "condition is false");
            return;
        }

        String scenarioId = getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Action", "illegal scenario id");
            return;
        }

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "illegal context");
            return;
        }
        Logger.info("FGC_Action", "Bulletin->onShow");
        Intent intent = new Intent("com.huawei.fgc.action.invoke");
        intent.putExtra("com.huawei.fgc.param.class", "Bulletin");
        intent.putExtra("com.huawei.fgc.param.method", "onShow");
        // The extras name this class and method and carry the scenario id as a one-element array.
        intent.putExtra("com.huawei.fgc.param.params", new String[]{scenarioId});
        // Sent through BroadcastRegistry, with the application as its context.
        BroadcastRegistry.getInstance(context).sendBroadcast(intent);
    }
}
