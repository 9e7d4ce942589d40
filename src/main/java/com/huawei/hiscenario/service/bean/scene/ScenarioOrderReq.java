/*
 * Mutable holder for name, tag and type strings; Lombok generates accessors, equality, both
 * constructors and a builder.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * ScenarioOrderRequest
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ScenarioOrderReq {
    private String name;
    private String tag;
    private String type;
}
