/*
 * Records which scenario, flow and event fired and at what time, as a mutable value filled by the
 * constructor and changeable through setters.
 */
package com.huawei.wisefunction.trigger.bean;

public class TriggerInfo {
    private String mScenarioId;
    private String mFlowId;
    private String mEventName;
    /**
     * Kept exactly as passed in; nothing here checks or converts it.
     */
    private long mTriggerTime;

    public TriggerInfo(String scenarioId, String flowId, String eventName, long triggerTime) {
        this.mScenarioId = scenarioId;
        mFlowId = flowId;
        mEventName = eventName;
        mTriggerTime = triggerTime;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getFlowId() {
        return mFlowId;
    }

    public String getScenarioId() {
        return mScenarioId;
    }

    public long getTriggerTime() {
        return mTriggerTime;
    }

    public void setEventName(String eventName) {
        mEventName = eventName;
    }

    public void setFlowId(String flowId) {
        mFlowId = flowId;
    }

    public void setScenarioId(String scenarioId) {
        mScenarioId = scenarioId;
    }

    public void setTriggerTime(long triggerTime) {
        mTriggerTime = triggerTime;
    }
}
