/*
 * Builds the common part of a workflow state from a JSON object and guards each run against
 * endless looping. The constructor copies start, type, id, the end flag, metadata and transition
 * from the JSON, and takes endpoint from metadata only when that key is present. runSelf logs the
 * state name with the trace id and then counts calls on this instance. DelayState calls it before
 * its own work, so once a state has run 100 times its next run fails instead of going on.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.util.Logger;

import java.util.HashMap;

import unnamed.ThreeStringBuilderConcat;

public class StateBase extends Runner implements StateInterface {
    protected String id;
    public String type;
    public String start;
    public Transition transition;
    public Boolean end;
    public String endpoint;
    private JSONObject metadata;
    /**
     * Cap on runSelf calls per instance; repeatTimes starts at 0 and this class only ever raises
     * it, so the cap counts every run of this object.
     */
    private static final int MAX_REPEAT_TIMES = 100;
    public int repeatTimes;

    public StateBase(JSONObject jsonObject) {
        super(jsonObject);
        this.start = jsonObject.getString("start");
        this.type = jsonObject.getString("type");
        this.id = jsonObject.getString("id");
        this.end = jsonObject.getBoolean("end");
        this.metadata = jsonObject.getObject("metadata", JSONObject.class);
        this.transition = jsonObject.getObject("transition", Transition.class);
        this.repeatTimes = 0;
        // endpoint stays null when metadata is absent or has no endpoint key.
        if (this.metadata != null && this.metadata.containsKey("endpoint")) {
            this.endpoint = this.metadata.getString("endpoint");
        }
    }

    @Override
    public void buildChildren() {

    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> localVariables, String traceId) throws ModelException, ExpressionException {
        StringBuilder builder = ThreeStringBuilderConcat.concat(traceId, " function runself,current name: ");
        AppendInfoLogger.appendEncodedAndLogInfo(this.name, builder, "FGC_Flow");
        // The check comes before the increment, so runs 1 to 100 pass with the counter at 0 to 99,
        // and the 101st run throws with code -402.
        if (this.repeatTimes >= MAX_REPEAT_TIMES) {
            Logger.error("FGC_Flow", ThreeStringBuilderConcat.concat(traceId, " run over limit repeattimes,current state type#").append(type).toString());
            throw new ModelException("run operation over limit repeattimes", -402);
        }
        this.repeatTimes += 1;
    }
}
