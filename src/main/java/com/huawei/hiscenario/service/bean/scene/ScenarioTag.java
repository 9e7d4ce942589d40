/*
 * Holds a tag name and an Integer status, which may be null; Lombok supplies accessors,
 * constructors and a builder.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Scenario tag with its usage status
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ScenarioTag {
    public static final int USED = 0;

    public static final int UNUSED = 1;

    private String name;
    private Integer status;
}
