/*
 * Runs or binds a virtual app identified by inputParameter.id. Mode "run" sends an execute command
 * tagged event_manualEvent, with a reason derived from the event. Mode "stop" passes the id and
 * the event's extension to bindVas, and any other mode throws -401.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.virtual.VirtualAppManager;

/**
 * 流对象.
 */
public class Flow extends AbstractAction {
    public static final String ID_KEY = "id";

    /**
     * wisefunction runFlow.
     * @param event context event
     * @param args args
     */
    public void runFlow(Event event, JSObject args) {
        // inputParameter must be a JSObject and its id a String; each is checked before use.
        checkIllegalArgument(args, "illegal args by run flow");
        Object inputParameter = args.get("inputParameter");
        checkIllegalArgument(JSObject.class, inputParameter, "illegal input args");
        JSObject argJsObject = (JSObject) inputParameter;
        Object vaIdObj = argJsObject.get(ID_KEY);
        checkIllegalArgument(String.class, vaIdObj, "illegal vaId");
        String vaId = (String) vaIdObj;

        // reason stays 0 unless the event carries autoEvent as Boolean true. A missing or
        // non-Boolean autoEvent counts as not automatic.
        Object autoEvent = event.get("autoEvent");
        int reason = 0;
        if (autoEvent instanceof Boolean) {
            if ((boolean)autoEvent) {
                // reason 2 marks an automatically triggered run
                reason = 2;
            }
        }

        Object optionObj = argJsObject.get("mode");
        if ("run".equals(optionObj)) {
            ExecuteCmd executeCmd = new ExecuteCmd().setVaId(vaId)
                    .setEventType("event_manualEvent").setReason(reason);
            VirtualAppManager.getInstance().executeCmd(executeCmd);
        } else if ("stop".equals(optionObj)) {
            // The "stop" path needs the event to carry an extension, whose toString() is what gets
            // passed on.
            String extension = event.get("extension").toString();
            VirtualAppManager.getInstance().bindVas(new String[] {vaId}, extension);
        } else {
            throw new FgcActionArgsException(-401,
                    "illegal input mode type");
        }
    }
}
