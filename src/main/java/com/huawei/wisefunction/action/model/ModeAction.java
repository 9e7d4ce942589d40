/*
 * Applies a mode change that can be undone later. Subclasses supply get and set for the current
 * integer mode. On a forward event, applyMode switches to the requested mode and saves an
 * ActionRecord holding the new and old modes as {"settings": n} JSON. On a reverse event,
 * findRecord locates that record through the related flow id. checkNewState then confirms that the
 * device still holds the mode the forward run set. Only after that is the old mode restored and
 * the record removed. Each failure is logged and returned as a JSObject wrapping FALSE.
 */
package com.huawei.wisefunction.action.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.bean.ActionRecord;
import com.huawei.wisefunction.action.manager.ActionRecordManager;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;

import java.util.UUID;

/**
 * 修改模式的原子动作
 *
 */
@SuppressWarnings("LocalCanBeFinal")
public abstract class ModeAction extends AbstractAction {
    /**
     * Reports the current mode; every reader in this class rejects a value that is not an Integer
     * and stops before changing anything.
     */
    public abstract Object get();

    /**
     * Receives an Integer in every call made here, either the requested mode or a restored one.
     */
    public abstract void set(Object object);

    /**
     * Chooses the path by event.isReverseEvent(). TRUE is returned only after set has run.
     */
    public JSObject runAction(Event event, JSObject actionArgs) {
        if (!event.isReverseEvent()) {
            return applyMode(event, actionArgs);
        }
        ActionRecord actionRecord = findRecord(event, actionArgs);
        if (actionRecord == null) {
            Logger.error("FGC_Action", "[Reverse-Tag]set error: no record");
            return new JSObject(Boolean.FALSE);
        }
        // Refuses to undo if the mode changed after the forward run. For example, if the forward
        // run set 2 and the mode is now 3, restoring the old mode would wipe out the later change.
        if (!checkNewState(actionRecord)) {
            Logger.error("FGC_Action", "[Reverse-Tag]set error: fail to check state");
            return new JSObject(Boolean.FALSE);
        }
        JSONObject oldState;
        try {
            oldState = JSON.parseObject(actionRecord.getOldState());
        } catch (JSONException e) {
            Logger.error("FGC_Action", "[Reverse-Tag]set error: JSONException");
            return new JSObject(Boolean.FALSE);
        }
        if (oldState == null) {
            Logger.error("FGC_Action", "[Reverse-Tag]set error: illegal params");
            return new JSObject(Boolean.FALSE);
        }
        // The old state was written by buildStateJson, so its "settings" key holds the mode that
        // was in effect before the forward change.
        Object oldModeObj = oldState.get("settings");
        if (!(oldModeObj instanceof Integer)) {
            Logger.error("FGC_Action", "[Reverse-Tag]set error: illegal old mode");
            return new JSObject(Boolean.FALSE);
        }
        Integer oldMode = (Integer) oldModeObj;
        set(oldMode);
        // Dropping the record once the mode is restored means a second reverse event for the same
        // action finds nothing and returns FALSE.
        ActionRecordManager.getInstance().removeRecord(actionRecord);
        return new JSObject(Boolean.TRUE);
    }

    /**
     * Forward path. The mode is changed first and recorded second, so a missing actionUid still
     * changes the mode and returns TRUE, but leaves nothing to undo.
     */
    public final JSObject applyMode(Event event, JSObject actionArgs) {
        JSONObject inputPair = InputParameterParser.parseInputObject(actionArgs);
        // Only the presence of the key is checked here; the value is then read as an int.
        if (!inputPair.containsKey("mode")) {
            Logger.error("FGC_Action", "[Reverse-Tag]parameters error, lack of mode parameter!");
            return new JSObject(Boolean.FALSE);
        }
        int targetMode = inputPair.getIntValue("mode");
        Object valueObj = get();
        if (!(valueObj instanceof Integer)) {
            Logger.error("FGC_Action", "[Reverse-Tag]illegal type for current mode");
            return new JSObject(Boolean.FALSE);
        }
        Integer currMode = (Integer) valueObj;
        // The int compares against the unboxed current value. Asking for the mode already in
        // effect returns FALSE and saves no record.
        if (targetMode == currMode) {
            Logger.error("FGC_Action", "[Reverse-Tag]target == current");
            return new JSObject(Boolean.FALSE);
        }
        set(targetMode);
        saveRecord(event, actionArgs, targetMode, currMode);
        return new JSObject(Boolean.TRUE);
    }

    /**
     * Stores the state needed for a later reverse. The scenario, flow and action ids set here are
     * the keys that findRecord later passes to getValidRecord.
     */
    public final void saveRecord(Event event, JSObject actionArgs, int targetMode, int currMode) {
        Object actionId = actionArgs.get("actionUid");
        if (!(actionId instanceof String)) {
            Logger.error("FGC_Action", "[Reverse-Tag]save error: no actionId");
            return;
        }
        ActionRecord actionRecord = new ActionRecord();
        actionRecord.setRecordId(UUID.randomUUID().toString());
        actionRecord.setScenarioId(event.getScenarioId());
        actionRecord.setFlowId(event.getFlowId());
        actionRecord.setActionId((String) actionId);
        // Example: switching from 1 to 2 stores a new state of {"settings":2} and an old state of
        // {"settings":1}.
        actionRecord.setNewState(buildStateJson(targetMode));
        actionRecord.setOldState(buildStateJson(currMode));
        actionRecord.setTimestamp(System.currentTimeMillis());
        actionRecord.setReversed(false);

        ActionRecordManager.getInstance().addRecord(actionRecord);
    }

    /**
     * Produces the single-key JSON read back by runAction and checkNewState. Both readers depend
     * on the key name "settings".
     */
    public final String buildStateJson(int mode) {
        JSONObject oldState = new JSONObject();
        oldState.put("settings", mode);
        return oldState.toJSONString();
    }

    public final ActionRecord findRecord(Event event, JSObject actionArgs) {
        // On a reverse event, "relatedFlowId" names the flow whose forward run saved the record.
        // The event's own flow id is not used for the lookup.
        Object lastFlowId = event.get("relatedFlowId");
        if (!(lastFlowId instanceof String)) {
            Logger.error("FGC_Action", "[Reverse-Tag]get error: no related flowId");
            return null;
        }
        Object actionId = actionArgs.get("actionUid");
        if (!(actionId instanceof String)) {
            Logger.error("FGC_Action", "[Reverse-Tag]get error: no actionId");
            return null;
        }
        String flowId = (String) lastFlowId;
        String actionId1 = (String) actionId;
        String scenarioId = event.getScenarioId();
        checkIllegalArgument(scenarioId, "illegal scenario id");
        // A null result here makes runAction fail with "no record".
        return ActionRecordManager.getInstance().getValidRecord(scenarioId, flowId, actionId1);
    }

    public final void removeRecord(ActionRecord actionRecord) {
        ActionRecordManager.getInstance().removeRecord(actionRecord);
    }

    /**
     * Returns true only when the stored new state parses, holds an Integer mode, and that mode
     * equals the current one.
     */
    public final boolean checkNewState(ActionRecord actionRecord) {
        String newSateStr = actionRecord.getNewState();
        JSONObject newState;
        try {
            newState = JSON.parseObject(newSateStr);
        } catch (JSONException e) {
            Logger.error("FGC_Action", "[Reverse-Tag]JSONException");
            return false;
        }
        if (newState == null) {
            Logger.error("FGC_Action", "[Reverse-Tag]newSateStr is not jsonObject!");
            return false;
        }
        Object newModeObj = newState.get("settings");
        if (!(newModeObj instanceof Integer)) {
            Logger.error("FGC_Action", "[Reverse-Tag]check error: illegal new state");
            return false;
        }
        int newMode = (int) newModeObj;
        Object valueObj = get();
        if (!(valueObj instanceof Integer)) {
            Logger.error("FGC_Action", "[Reverse-Tag]old mode is error");
            return false;
        }
        Integer currMode = (Integer) valueObj;
        // Integer == int unboxes, so values are compared. For example, a stored 2 and a current 2
        // give true.
        return currMode == newMode;
    }

}
