/*
 * Lombok data holder wrapping the scenario card that a scenario detail response carries.
 */
package com.huawei.hiscenario.backend.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScenarioDetail {
    private ScenarioCard scenarioCard;
}
