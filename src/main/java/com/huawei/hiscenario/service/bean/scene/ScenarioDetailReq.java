/*
 * Extends the flow detail with a requested version. Equality and hashing include the inherited
 * fields.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class ScenarioDetailReq extends ScenarioDetail {
    /**
     * 请求的流转版本
     */
    private int reqVersion;
}
