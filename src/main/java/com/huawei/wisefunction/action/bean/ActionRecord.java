/*
 * Records one state change made by an action: the record, scenario, flow and action ids, the old
 * and new states as strings, a timestamp and a reversed flag. All fields carry @Keep and are only
 * read and written through plain getters and setters.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

public class ActionRecord {
    @Keep
    private String actionId;
    @Keep
    private String flowId;
    @Keep
    private String newState;
    @Keep
    private String oldState;
    @Keep
    private String recordId;
    /**
     * Primitive flag, false until set.
     */
    @Keep
    private boolean reversed;
    @Keep
    private String scenarioId;
    /**
     * A long with no unit fixed by this class; 0 until set.
     */
    @Keep
    private long timestamp;

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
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

    public String getOldState() {
        return this.oldState;
    }

    public void setOldState(String oldState) {
        this.oldState = oldState;
    }

    public String getNewState() {
        return this.newState;
    }

    public void setNewState(String newState) {
        this.newState = newState;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}
