/*
 * One element of the list returned by ScenariosService.getDetail, wrapping a single
 * ScenarioCardRes that is null when absent.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

@Keep
public class ScenarioDetailRes {
    private ScenarioCardRes scenarioCard;

    public ScenarioCardRes getScenarioCard() {
        return scenarioCard;
    }

    public void setScenarioCard(ScenarioCardRes scenarioCard) {
        this.scenarioCard = scenarioCard;
    }
}
