/*
 * Plain data holder for a scene. scenarioId and name are stored as given and returned unchanged,
 * and are null when never set.
 */
package com.huawei.ailife.service.kit.model;

/**
 * A scene of an authorized home.
 */
public class SceneInfo {
    private String scenarioId;

    private String name;

    public String getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
