/*
 * Runs or stops a virtual-app scenario named by inputParameter.scenarioId. Mode run (or an absent
 * or blank mode) records a manual-event value for the scenario through ScenarioManager, tagged 2
 * when the event was auto-triggered and 0 otherwise. Mode stop hands the listed virtual-app ids
 * and the event's extension to VirtualAppManager.bindVas.
 */
package com.huawei.wisefunction.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.VirtualAppManager;

public class VirtualApp extends AbstractAction {
    public void execute(Event event, JSObject jsObject) {
        checkIllegalArgument(jsObject, "illegal args by execute virtual app");
        Object object = jsObject.get("inputParameter");
        checkIllegalArgument(JSObject.class, object, "illegal input args");
        Object scenarioIdObject = ((JSObject) object).get("scenarioId");
        checkIllegalArgument(String.class, scenarioIdObject, "illegal scenarioId");
        int eventType = 0;
        Object autoEventObj = event.get("autoEvent");
        if (autoEventObj instanceof Boolean && (boolean) autoEventObj) {
            // 自动触发的事件
            eventType = 2;
        }
        Object inputMode = ((JSObject) object).get("mode");
        // Any other mode, including a non-string value, ends in FgcActionArgsException with code
        // -401.
        if (inputMode == null || ((inputMode instanceof String) && StringUtils.isBlank((String) inputMode))
            || "run".equals(inputMode)) {
            ScenarioManager.getInstance().saveScenarioValue((String) scenarioIdObject, eventType, "event_manualEvent");
        } else if ("stop".equals(inputMode)) {
            Object vaIdListObject = ((JSObject) object).get("vaIdList");
            checkIllegalArgument(JSObject.class, vaIdListObject, "illegal VAList type");
            // The list is re-parsed from its string form into String ids. The event must carry an
            // extension value, because toString is called on it.
            JSONArray jsonArray = JSON.parseArray(vaIdListObject.toString());
            String[] vas = jsonArray.toArray(new String[0]);
            VirtualAppManager.getInstance().bindVas(vas, event.get("extension").toString());
        } else {
            throw new FgcActionArgsException(-401, "illegal input mode type");
        }
    }
}
