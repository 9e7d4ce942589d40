/*
 * Mutable command holder whose setters each return the same object, so a command can be built in
 * one expression. For example: new
 * ExecuteCmd().setEventType(type).setReason(code).setScenarioId(id). Fields that are not set keep
 * null or 0.
 */
package com.huawei.wisefunction.bean;

/**
 * 执行命令实体类
 *
 */
public class ExecuteCmd {
    private String eventType;

    /**
     * An int code that stays 0 unless setEventAbstractCode is called.
     */
    private int eventAbstractCode;

    private String vaId;

    private String scenarioId;

    private int reason;

    private String callingPkg;

    private String extension;

    public String getCallingPkg() {
        return callingPkg;
    }

    public int getEventAbstractCode() {
        return eventAbstractCode;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExtension() {
        return extension;
    }

    public int getReason() {
        return reason;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getVaId() {
        return vaId;
    }

    public ExecuteCmd setCallingPkg(String callingPkg) {
        this.callingPkg = callingPkg;
        return this;
    }

    public ExecuteCmd setEventAbstractCode(int eventAbstractCode) {
        this.eventAbstractCode = eventAbstractCode;
        return this;
    }

    public ExecuteCmd setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public ExecuteCmd setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    public ExecuteCmd setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public ExecuteCmd setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
        return this;
    }

    public ExecuteCmd setVaId(String vaId) {
        this.vaId = vaId;
        return this;
    }
}
