/*
 * Runs a scenario action by packing an intent name and a slot array from the action's "option"
 * into an Intent and sending it through the HiscenarioEventSender singleton. The reply Intent then
 * becomes the action's result. Without a "resultConfig", the reply's boolean "result" extra
 * decides the outcome: true is returned and false throws. With a "resultConfig", readIntentResult
 * reads one typed extra under a configured key and default. A missing or false reply is reported
 * as FgcActionException code -707.
 */
package com.huawei.wisefunction.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hiscenario.HiscenarioEventSender;
import com.huawei.wisefunction.util.Logger;

public class HiScenarioProxy extends AbstractAction {
    public Object execute(Event event, JSObject action) throws FgcActionException {
        JSObject inputParams = getInputParams(action);
        Object optionObject = inputParams.get("option");
        // A missing option is null and fails the instanceof test too, so absent and wrongly typed
        // options get the same args exception.
        if (!(optionObject instanceof JSObject)) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal option", "illegal option");
        }
        JSObject option = (JSObject) optionObject;
        JSONObject optionJson = option.toJSONObject();

        JSONArray slots = optionJson.getJSONArray(SLOTS_KEY);
        String intentName = optionJson.getString(INTENT_NAME_KEY);

        Intent intent = new Intent();
        intent.putExtra(INTENT_NAME_KEY, intentName);
        // Slots travel as a JSON string extra, not as a structured array, so the receiver must
        // parse the text again.
        intent.putExtra(SLOTS_KEY, JSON.toJSONString(slots));

        Intent resultTmp = HiscenarioEventSender.getInstance().sendIntent(intent);
        // A null reply means the send produced nothing usable, and it fails the action before any
        // extra is read.
        if (resultTmp == null) {
            throw new FgcActionException(-707, "result is null");
        }
        SafeIntent result = new SafeIntent(resultTmp);

        Object resultDefObject = inputParams.get("resultConfig");
        if (!(resultDefObject instanceof JSObject)) {
            // With the default of false, a reply that lacks the "result" extra counts as failure
            // and throws, just like an explicit false.
            boolean resultBool = result.getBooleanExtra("result", false);
            LogUtil.logMessage("result#", resultBool, "FGC_Action");
            if (resultBool) {
                return true;
            } else {
                throw new  FgcActionException(-707, "result is false");
            }
        }

        JSObject resultDef = (JSObject) resultDefObject;

        return readIntentResult(resultDef, result);
    }

    /**
     * The "type" string picks the typed Intent getter, and an unknown or missing type throws.
     * Integer, Double and Long need a numeric defaultValue and narrow it by the getter's type; for
     * example, {"type":"Integer","defaultValue":2.9} reads with default 2 through intValue.
     */
    public final Object readIntentResult(JSObject resultDef, SafeIntent result) {
        String key = resultDef.getString("key");
        String type = resultDef.getString("type");
        if ("Integer".equals(type)) {
            Object defaultObj = resultDef.get("defaultValue");
            if (!(defaultObj instanceof Number)) {
                throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal defaultValue", "illegal defaultValue");
            }
            int defaultVal = ((Number) defaultObj).intValue();
            int resultInteger = result.getIntExtra(key, defaultVal);
            Logger.info("FGC_Action", "hiscenario service result#" + resultInteger);
            return resultInteger;
        } else if ("String".equals(type)) {
            // String has no default, so an absent key yields null from getStringExtra.
            return result.getStringExtra(key);
        } else if ("Boolean".equals(type)) {
            // The default is read as text, and Boolean.parseBoolean is true only for "true" in any
            // case. A missing or non-numeric-typed value such as "yes" therefore defaults to
            // false.
            String defaultObject = resultDef.getString("defaultValue");
            boolean defaultVal = Boolean.parseBoolean(defaultObject);
            boolean resultBoolean = result.getBooleanExtra(key, defaultVal);
            Logger.info("FGC_Action", "hiscenario service result#" + resultBoolean);
            return resultBoolean;
        } else if ("Double".equals(type)) {
            Object defaultObj = resultDef.get("defaultValue");
            if (!(defaultObj instanceof Number)) {
                throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal defaultValue", "illegal defaultValue");
            }
            double defaultVal = ((Number) defaultObj).doubleValue();
            double resultDouble = result.getDoubleExtra(key, defaultVal);
            Logger.info("FGC_Action", "hiscenario service result#" + resultDouble);
            return resultDouble;
        } else if ("Long".equals(type)) {
            Object defaultObj = resultDef.get("defaultValue");
            if (!(defaultObj instanceof Number)) {
                throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "illegal defaultValue", "illegal defaultValue");
            }
            long defaultVal = ((Number) defaultObj).longValue();
            long resultLong = result.getLongExtra(key, defaultVal);
            Logger.info("FGC_Action", "hiscenario service result#" + resultLong);
            return resultLong;
        } else {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action", "hiscenario service result type not support", "result type not support");
        }
    }

    /**
     * These keys are shared by the option JSON read and the extras written to the outgoing Intent.
     */
    public static final String SLOTS_KEY = "slots";
    public static final String INTENT_NAME_KEY = "intentName";
}
