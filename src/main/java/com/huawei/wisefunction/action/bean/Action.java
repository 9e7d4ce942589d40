/*
 * Holds one action of a flow: its id, type and version, a list of input maps, and the scenario,
 * flow, scenario type and module version it belongs to. Every field carries @Keep so
 * reflection-based mappers can fill and read it by name; apart from the constructors it is plain
 * getters and setters.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

public class Action {
    @Keep
    private String actionId;
    @Keep
    private String actionType;
    @Keep
    private String flowId;
    @Keep
    private List<Map<String, Object>> input;
    @Keep
    private int moduleVersion;
    @Keep
    private String scenarioId;
    @Keep
    private String scenarioType;
    @Keep
    private String version;

    /**
     * Full constructor; its parameter order puts version before input and moduleVersion last,
     * unlike the field order, so callers must match it by position.
     */
    public Action(String actionId, String actionType, String version, List<Map<String, Object>> input, String scenarioId, String flowId, String scenarioType, int moduleVersion) {
        this.actionId = actionId;
        this.actionType = actionType;
        this.version = version;
        this.input = input;
        this.scenarioId = scenarioId;
        this.flowId = flowId;
        this.scenarioType = scenarioType;
        this.moduleVersion = moduleVersion;
    }

    /**
     * Short form sets only id, version and input; actionType, scenarioId, flowId and scenarioType
     * stay null and moduleVersion stays 0.
     */
    public Action(String actionId, String version, List<Map<String, Object>> input) {
        this.actionId = actionId;
        this.version = version;
        this.input = input;
    }

    /**
     * No-argument constructor so a mapper can build an empty instance and fill it through setters
     * or fields.
     */
    public Action() {
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getFlowId() {
        return this.flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Action.
     */
    public List<Map<String, Object>> getInput() {
        return this.input;
    }

    public void setInput(List<Map<String, Object>> input) {
        this.input = input;
    }

    public String getScenarioType() {
        return this.scenarioType;
    }

    public void setScenarioType(String scenarioType) {
        this.scenarioType = scenarioType;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getModuleVersion() {
        return this.moduleVersion;
    }

    public void setModuleVersion(int moduleVersion) {
        this.moduleVersion = moduleVersion;
    }
}
