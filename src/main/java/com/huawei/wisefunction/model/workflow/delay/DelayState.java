/*
 * Pauses a workflow for a configured delay and then hands control to the next state. runSelf first
 * runs the base repeat check and stops if the state is marked as end or has no transition.
 * Otherwise, when timeDelay is set, it calls the engine's delay DSL function while holding that
 * function's lock. It then looks up the next state by the transition's name and runs it directly,
 * so a chain of states runs as nested calls that share the same event, local variables and trace
 * id.
 */
package com.huawei.wisefunction.model.workflow.delay;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.action.EngineSDK;
import com.huawei.wisefunction.framework.bridge.ActionBridge;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.common.StateBase;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Objects;

public class DelayState extends StateBase {
    private String time;
    private String timeDelay;

    public DelayState(JSONObject jsonObject) throws ModelException {
        super(jsonObject);
        this.timeDelay = jsonObject.getString("timeDelay");
        this.end = jsonObject.getBoolean("end");
    }

    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> localVariables, String traceId) throws ModelException, ExpressionException {
        super.runSelf(runners, event, localVariables, traceId);
        // end comes from a Boolean that may be null when the JSON lacks it, and null counts as not
        // ending.
        if (this.end != null && this.end) {
            return;
        }
        if (transition == null) {
            return;
        }
        if (!StringUtils.isBlank(timeDelay)) {
            JSObject action = new JSObject();
            action.set("actionUid", this.name);
            try {
                // The lock is taken just before the call and released in finally, so it is freed
                // whether the delay call returns or throws.
                EngineSDK.lockDSLFunction("EngineSDK.delayExecuteFunctionFlowSync", null);
                ActionBridge.getInstance().callDsl("EngineSDK.delayExecuteFunctionFlowSync", timeDelay, event, action);
            } catch (Exception e) {
                // delay function error
                HiAnalyticsReporter.getInstance().logError("function flow operation state run error!");
                // If dealException returns without throwing, the flow still goes on to the next
                // state below.
                dealException(e);
            } finally {
                EngineSDK.unlockDSLFunction("EngineSDK.delayExecuteFunctionFlowSync");
            }
        }
        // requireNonNull makes an unknown next-state name fail with NullPointerException instead
        // of quietly ending the flow.
        Objects.requireNonNull(runners.get(transition.getNextState())).runSelf(runners, event, localVariables, traceId);
    }
}
