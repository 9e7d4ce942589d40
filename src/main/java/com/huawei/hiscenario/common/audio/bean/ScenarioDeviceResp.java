/*
 * Holds the cloud's reply to a scenario save: error info, scenario id and version, the list of
 * virtual-app briefs and a card version. The brief list is turned into an id-to-version map
 * through VirtualAppBrief.
 */
package com.huawei.hiscenario.common.audio.bean;

import com.huawei.hiscenario.service.bean.scene.ShareErrInfo;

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
    private ShareErrInfo errInfo;
    private String scenarioId;
    private String version;
    private List<VirtualAppBrief> vas;
    private int cardVersion;

    /**
     * Delegates to VirtualAppBrief, so a null or empty list gives an empty map and briefs with an
     * empty id are dropped.
     */
    public final Map<String, String> getVaIdAndVersions() {
        return VirtualAppBrief.getVaIdAndVersions(vas);
    }

    public int getCardVersion() {
        return cardVersion;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getVersion() {
        return version;
    }
}
