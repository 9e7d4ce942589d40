/*
 * Pairs one scenario card with its content flow, a list of Va id and version pairs.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScenarioDetail {
    // 场景卡片
    private ScenarioCard scenarioCard;
    // 场景内容
    private List<Va> flow;

    public ScenarioCard getScenarioCard() {
        return scenarioCard;
    }

    public List<Va> getFlow() {
        return flow;
    }
}
