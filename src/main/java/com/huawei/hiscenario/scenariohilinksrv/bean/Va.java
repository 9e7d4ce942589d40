/*
 * Identifies one Va by its id and version string; the generated equals compares both, so two
 * entries match only when id and version are both equal.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Va 的 ID 和版本
 */
@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Builder
public class Va {

    /**
     * Va id
     */
    private String id;

    /**
     * 版本
     */
    private String version;

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
