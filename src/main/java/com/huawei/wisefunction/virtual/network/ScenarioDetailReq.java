/*
 * Request body for ScenariosService.getDetail carrying card IDs to look up in one batch.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

@Keep
public class ScenarioDetailReq {
    /**
     * Both accessors copy the array and turn null into an empty array, so the stored array is
     * never shared with a caller and the getter never returns null.
     */
    private String[] scenarioCardIds;

    public String[] getScenarioCardIds() {
        return scenarioCardIds == null ? new String[0] : scenarioCardIds.clone();
    }

    public ScenarioDetailReq setScenarioCardIds(final String[] scenarioCardIds) {
        this.scenarioCardIds = scenarioCardIds == null ? new String[0] : scenarioCardIds.clone();
        return this;
    }
}
