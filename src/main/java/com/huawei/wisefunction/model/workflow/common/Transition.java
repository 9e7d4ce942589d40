/*
 * Names the next state to run and carries an expression string, built either from JSON or from the
 * two values directly; DelayState looks up the next state by this name in the runner map.
 */
package com.huawei.wisefunction.model.workflow.common;

import com.alibaba.fastjson.JSONObject;

public class Transition {
    private String nextState;
    private String expression;

    public Transition() {
    }

    /**
     * A null or empty object leaves both fields null.
     */
    public Transition(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return;
        }
        this.nextState = jsonObject.getString("nextState");
        this.expression = jsonObject.getString("expression");
    }

    public Transition(String nextState, String expression) {
        this.nextState = nextState;
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    public String getNextState() {
        return nextState;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setNextState(String nextState) {
        this.nextState = nextState;
    }
}
