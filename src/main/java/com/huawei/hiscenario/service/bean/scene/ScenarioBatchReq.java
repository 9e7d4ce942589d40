package com.huawei.hiscenario.service.bean.scene;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * ScenarioBatchReq
 *
 */
@Data
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ScenarioBatchReq {
    /**
     * scenarioCardIds
     */
    private List<String> scenarioCardIds;
}
