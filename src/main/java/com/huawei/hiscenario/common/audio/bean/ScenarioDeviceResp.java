package com.huawei.hiscenario.common.audio.bean;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class ScenarioDeviceResp {
    private ErrInfo errInfo;
    private String scenarioId;
    private String version;
    private List<VirtualAppBrief> vas;
    private int cardVersion;

    /**
     * Built from vas on every call, not stored; empty when vas is null or empty.
     */
    public final Map<String, String> getVaIdAndVersions() {
        return VirtualAppBrief.getVaIdAndVersions(vas);
    }
}
