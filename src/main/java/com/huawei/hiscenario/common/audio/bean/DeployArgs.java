package com.huawei.hiscenario.common.audio.bean;

import java.util.Map;

/**
 * The three parallel arrays that VirtualApp.deployVAs takes, built from VA ids mapped to their
 * versions. Index i of each array describes one VA, and every VA is tagged with the same scenario
 * ids string.
 */
public class DeployArgs {
    public final String[] vaIds;

    public final String[] vaVersions;

    public final String[] scenarioIds;

    public DeployArgs(Map<String, String> vaIdAndVersions, String scenarioIds) {
        int size = vaIdAndVersions == null ? 0 : vaIdAndVersions.size();
        this.vaIds = new String[size];
        this.vaVersions = new String[size];
        this.scenarioIds = new String[size];
        if (size == 0) {
            return;
        }
        int index = 0;
        for (Map.Entry<String, String> entry : vaIdAndVersions.entrySet()) {
            this.vaIds[index] = entry.getKey();
            this.vaVersions[index] = entry.getValue();
            this.scenarioIds[index] = scenarioIds;
            index++;
        }
    }
}
