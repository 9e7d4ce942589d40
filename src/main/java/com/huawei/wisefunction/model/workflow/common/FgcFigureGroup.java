/*
 * A runner that owns the states parsed from the "states" JSON string. buildChildren adds them to
 * its children, and runSelf starts execution at the state that ModelCreator.findStartAction picks,
 * passing on the shared runner map, event, local variables and trace id.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.model.Runner;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.workflow.exception.ModelException;
import com.huawei.wisefunction.model.workflow.utils.ModelCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public class FgcFigureGroup extends Runner {
    public List<StateBase> states;

    public FgcFigureGroup(JSONObject jsonObject) throws ModelException {
        super(jsonObject);
        this.states = ModelCreator.buildStateBaseArrayProperty(jsonObject.getString("states"));
    }

    @Override
    public void buildChildren() {
        this.children.addAll(this.states);
    }



    @Override
    public void runSelf(HashMap<String, Runner> runners, Event event, HashMap<String, Object> localVariables, String traceId) throws ModelException, ExpressionException {
        Optional<StateBase> start = ModelCreator.findStartAction(this.states);
        if (!start.isPresent()) {
            // With no start state found, the group runs nothing and returns without error.
            return;
        }
        StateBase state = start.get();
        // Only the start state is called here, and any later state is reached through the calls
        // that this state makes itself.
        state.runSelf(runners, event, localVariables, traceId);
    }
}
