/*
 * Mutable holder for one event entry, with no logic beyond plain getters and setters. Each field
 * stays null, or 0 for the int and long fields, until its setter is called. No value is checked or
 * converted on the way in or out.
 */
package com.huawei.wisefunction.bean;

/**
 * 事件缓存实体类
 *
 */
public class EventCache {
    private String eventExpression;

    private String identifier;

    private String eventName;

    private String eventType;

    private String modelType;

    /**
     * An int code, 0 unless set.
     */
    private int eventAbstract;

    private String taskId;

    private String scenarioId;

    private String flowId;

    private String virtualAppId;

    private String eventMessage;

    /**
     * A long that defaults to 0 until setRegisterTimestamp is called.
     */
    private long registerTimestamp;

    public int getEventAbstract() {
        return eventAbstract;
    }

    public String getEventExpression() {
        return eventExpression;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getModelType() {
        return modelType;
    }

    public long getRegisterTimestamp() {
        return registerTimestamp;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVirtualAppId() {
        return virtualAppId;
    }

    public void setEventAbstract(int eventAbstract) {
        this.eventAbstract = eventAbstract;
    }

    public void setEventExpression(String eventExpression) {
        this.eventExpression = eventExpression;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setRegisterTimestamp(long registerTimestamp) {
        this.registerTimestamp = registerTimestamp;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVirtualAppId(String virtualAppId) {
        this.virtualAppId = virtualAppId;
    }
}
