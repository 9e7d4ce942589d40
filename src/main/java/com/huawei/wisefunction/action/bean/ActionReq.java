/*
 * Builds an action request through fluent setters that return this, so one chain can fill action
 * id, type, scenario, flow, fastjson input parameters and an int version. Only type, actionId and
 * inputParameter have getters.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

public class ActionReq {
    @Keep
    private String actionId;
    @Keep
    private String flowId;
    @Keep
    private JSONObject inputParameter;
    @Keep
    private String scenarioId;
    @Keep
    private String type;
    /**
     * Primitive int, so an unset version is 0.
     */
    @Keep
    private int version;

    public ActionReq setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    public ActionReq setFlowId(String flowId) {
        this.flowId = flowId;
        return this;
    }

    public String getType() {
        return this.type;
    }

    public ActionReq setType(String type) {
        this.type = type;
        return this;
    }

    public String getActionId() {
        return this.actionId;
    }

    public ActionReq setActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    /**
     * Returns the stored JSONObject itself; edits through it change this request.
     */
    public JSONObject getInputParameter() {
        return this.inputParameter;
    }

    public ActionReq setInputParameter(JSONObject inputParameter) {
        this.inputParameter = inputParameter;
        return this;
    }

    public ActionReq setVersion(int version) {
        this.version = version;
        return this;
    }
}
