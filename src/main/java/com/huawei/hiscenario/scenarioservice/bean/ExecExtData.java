/*
 * Immutable pair of a scenario id and an optional trigger source. The one-argument constructor
 * leaves triggerSource null, and no setters exist to change either value later.
 */
package com.huawei.hiscenario.scenarioservice.bean;

public class ExecExtData {
    private String scenarioId;

    private String triggerSource;

    public ExecExtData(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public ExecExtData(String scenarioId, String triggerSource) {
        this.scenarioId = scenarioId;
        this.triggerSource = triggerSource;
    }

    public String getScenarioId() {
        return this.scenarioId;
    }

    public String getTriggerSource() {
        return this.triggerSource;
    }
}
