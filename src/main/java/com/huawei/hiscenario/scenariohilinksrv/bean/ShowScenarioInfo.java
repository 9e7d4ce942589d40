/*
 * Bundles the brief scenario cards to display with an update time held as a long, with Lombok
 * supplying the builder, constructors, accessors, equality and toString.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 场景卡片列表
 */
@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Builder
public class ShowScenarioInfo {

    /**
     * 场景卡片简要信息列表
     */
    private List<ScenarioCard> scenarioBriefs;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * Returns the stored list itself, so callers that modify it change this object.
     */
    public List<ScenarioCard> getScenarioBriefs() {
        return scenarioBriefs;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
