/*
 * Describes a delay on a scenario action through a delay type, a delaySync flag and a time held as
 * a string. Lombok adds the builder, both constructors, getters and all-field equality, while
 * myClone copies the three fields into a new instance.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * ScenarioActionDelay
 *
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
// 使用@Builder设计模式
@Builder
public class ScenarioActionDelay {
    /**
     * delayType
     */
    private String delayType;

    /**
     * delaySync
     */
    private boolean delaySync;

    /**
     * time
     */
    private String time;

    /**
     * myClone
     *
     * @return ScenarioActionDelay
     */
    public ScenarioActionDelay myClone() {
        // Copies through the no-argument constructor and setters. A field added to the class must
        // also be copied here, or the clone keeps its default value.
        ScenarioActionDelay scenarioActionDelay = new ScenarioActionDelay();
        scenarioActionDelay.setDelayType(delayType);
        scenarioActionDelay.setDelaySync(delaySync);
        scenarioActionDelay.setTime(time);
        return scenarioActionDelay;
    }

    public void setDelaySync(boolean delaySync) {
        this.delaySync = delaySync;
    }

    public void setDelayType(String delayType) {
        this.delayType = delayType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
