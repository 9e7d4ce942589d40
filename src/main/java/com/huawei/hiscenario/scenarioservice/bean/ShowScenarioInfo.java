/*
 * Pairs a list of scenario cards with a numeric update time. The list is stored and returned by
 * reference, and updateTime stays 0 until set.
 */
package com.huawei.hiscenario.scenarioservice.bean;

import java.util.List;

public class ShowScenarioInfo {
    private List<CardInfo> scenarioBriefs;

    private long updateTime;

    public List<CardInfo> getScenarioBriefs() {
        return scenarioBriefs;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setScenarioBriefs(List<CardInfo> scenarioBriefs) {
        this.scenarioBriefs = scenarioBriefs;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
