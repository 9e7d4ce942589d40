package com.huawei.hiscenario.scenariohilinksrv.bean;

/**
 * Body of the request that enables a scenario in the cloud.
 */
public class ActivateScenario {
    private String scenarioId;

    private boolean force;

    public ActivateScenario(String scenarioId, boolean force) {
        this.scenarioId = scenarioId;
        this.force = force;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public boolean isForce() {
        return force;
    }
}
