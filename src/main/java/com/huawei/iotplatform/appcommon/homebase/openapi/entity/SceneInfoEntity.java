/*
 * Holds a scene's id and name as public strings. With no @JSONField annotations, fastjson uses the
 * Java names scenarioId and scenarioName as JSON keys.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

public class SceneInfoEntity {
    public String scenarioId;

    public String scenarioName;

    public String getScenarioId() {
        return scenarioId;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioId(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }
}
