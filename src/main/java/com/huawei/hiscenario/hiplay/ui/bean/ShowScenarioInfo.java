/*
 * Carries a list of scene cards with an update time; both fields use plain accessors, and the list
 * is kept exactly as passed in.
 */
package com.huawei.hiscenario.hiplay.ui.bean;

import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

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
