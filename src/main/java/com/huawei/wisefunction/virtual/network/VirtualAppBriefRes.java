/*
 * Summary of one virtual app card, returned as a list by VirtualAppService.getBrief(), with its
 * virtual app bodies, title, version and settings; only settings has a setter.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VirtualAppBriefRes {

    private boolean status;

    private int type;

    private String scenarioCardId;

    private List<VirtualAppBody> vas;

    private String title;

    private String version;

    private BriefSettings settings;

    public String getScenarioCardId() {
        return scenarioCardId;
    }

    public BriefSettings getSettings() {
        return settings;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Primitive fields type and status read 0 and false when never set.
     */
    public int getType() {
        return type;
    }

    public List<VirtualAppBody> getVas() {
        return vas;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when settings exists and its card type equals "preSet" exactly, case included;
     * null settings or a null card type gives false.
     */
    public boolean isPreset() {
        return settings == null ? false : "preSet".equals(settings.getCardType());
    }

    public boolean isStatus() {
        return status;
    }

    public void setSettings(BriefSettings settings) {
        this.settings = settings;
    }
}
