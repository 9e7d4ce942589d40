/*
 * Read-only record of one scenario card, wrapped by ScenarioDetailRes, which
 * ScenariosService.getDetail returns in a list. Having only getters and no setters, its values are
 * set by field access rather than by method calls; @Keep holds those field names through
 * shrinking.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

@Keep
public class ScenarioCardRes {
    /**
     * Scenario card description
     */
    private String description;

    /**
     * Is enabled
     */
    private Boolean enabled;

    /**
     * SceneCard Id
     */
    private String scenarioCardId;

    private String themeLogo;

    /**
     * Scenario card name
     */
    private String title;

    /**
     * Scene type
     */
    private Integer type;
    /**
     * Url of scene card
     */
    private String url;
    /**
     * Scheme version
     */
    private String version;

    public String getDescription() {
        return description;
    }

    /**
     * Boxed Boolean: null when never set.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getScenarioCardId() {
        return scenarioCardId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
