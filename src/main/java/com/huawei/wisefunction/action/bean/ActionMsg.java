/*
 * Holds a message describing an action to run: ids for the action, scenario and flow, an action
 * type, an endpoint, a type, a trace id, a push flag and untyped params. It is a plain mutable
 * holder with @Keep on each field. It also declares the runtime-retained ParametersMatch
 * annotation, which carries a single key string.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActionMsg {
    @Keep
    private String actionId;
    @Keep
    private String actionType;
    @Keep
    private String endpoint;
    @Keep
    private String flowId;
    @Keep
    private boolean isPushAction;
    /**
     * Declared as Object, so callers must check or cast its runtime type before use.
     */
    @Keep
    private Object params;
    @Keep
    private String scenarioId;
    @Keep
    private String traceId;
    @Keep
    private String type;

    /**
     * RUNTIME retention keeps the key readable through reflection while the app runs; nothing in
     * this class applies or reads it.
     */
    @Keep
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ParametersMatch {
        String key();
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public String getFlowId() {
        return this.flowId;
    }

    public String getActionId() {
        return this.actionId;
    }

    public String getActionType() {
        return this.actionType;
    }

    public Object getParams() {
        return this.params;
    }

    public String getType() {
        return this.type;
    }

    public boolean isPushAction() {
        return this.isPushAction;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPushAction(boolean pushAction) {
        this.isPushAction = pushAction;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
