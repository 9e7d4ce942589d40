/*
 * Lombok-generated data holder for a scenario card: an identifier and a title, with builder and
 * constructors.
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
public class ScenarioCard {
    private String scenarioCardId;
    private String title;
}
