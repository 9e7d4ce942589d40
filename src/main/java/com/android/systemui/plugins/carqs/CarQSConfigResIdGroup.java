/*
 * Holds the resource ids and domain name that make up one configuration group for the
 * quick-settings grid. Every id field starts at -1 and the domain name starts as null, so a group
 * built with the no-argument constructor reads as having nothing set until the setters are called.
 * SystemFrameworkProxy.getConfigResIdGroup returns such a fresh group by default.
 */
package com.android.systemui.plugins.carqs;

/**
 * carqsconfig resource id group
 */
public class CarQSConfigResIdGroup {

    public static final String CONFIG_DOMAIN_HICAR = "HiCar";
    /**
     * All id fields share -1 as their "not set" value. Callers should compare against -1 rather
     * than 0 before using an id to load a resource.
     */
    private int mDefaultDisplayResId = -1;
    private int mDefaultHiddenResId = -1;
    /**
     * Left null unless setDomainName is called; no default domain is assigned here.
     */
    private String mDomainName;
    private int mTileCopilotDisplayResId = -1;
    private int mTileRearArmrestPanelResId = -1;
    private int mTileRearPanelDisplayResId = -1;
    private int mTileUpdateCfgResId = -1;
    private int mUndeletableResId = -1;
    private int mUnmovableResId = -1;

    public int getDefaultDisplayResId() {
        return mDefaultDisplayResId;
    }

    public int getDefaultHiddenResId() {
        return mDefaultHiddenResId;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public int getTileCopilotDisplayResId() {
        return mTileCopilotDisplayResId;
    }

    public int getTileRearArmrestPanelResId() {
        return mTileRearArmrestPanelResId;
    }

    public int getTileRearPanelDisplayResId() {
        return mTileRearPanelDisplayResId;
    }

    public int getTileUpdateCfgResId() {
        return mTileUpdateCfgResId;
    }

    public int getUndeletableResId() {
        return mUndeletableResId;
    }

    public int getUnmovableResId() {
        return mUnmovableResId;
    }

    /**
     * The setters store the value as given, without range checks, so passing -1 turns an id back
     * into its "not set" state.
     */
    public void setDefaultDisplayResId(int v) {
        mDefaultDisplayResId = v;
    }

    public void setDefaultHiddenResId(int v) {
        mDefaultHiddenResId = v;
    }

    public void setDomainName(String domain) {
        mDomainName = domain;
    }

    public void setTileCopilotDisplayResId(int v) {
        mTileCopilotDisplayResId = v;
    }

    public void setTileRearArmrestPanelResId(int v) {
        mTileRearArmrestPanelResId = v;
    }

    public void setTileRearPanelDisplayResId(int v) {
        mTileRearPanelDisplayResId = v;
    }

    public void setTileUpdateCfgResId(int v) {
        mTileUpdateCfgResId = v;
    }

    public void setUndeletableResId(int v) {
        mUndeletableResId = v;
    }

    public void setUnmovableResId(int v) {
        mUnmovableResId = v;
    }
}
