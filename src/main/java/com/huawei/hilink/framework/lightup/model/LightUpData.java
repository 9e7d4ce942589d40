package com.huawei.hilink.framework.lightup.model;

import android.graphics.DrawFilter;

/**
 * The two draw filters of one light-up type: one for the light panel and one for the dark panel.
 */
public class LightUpData {
    private final DrawFilter lightFilter;

    private final DrawFilter darkFilter;

    public LightUpData(DrawFilter lightFilter, DrawFilter darkFilter) {
        this.lightFilter = lightFilter;
        this.darkFilter = darkFilter;
    }

    public DrawFilter getLightFilter() {
        return lightFilter;
    }

    public DrawFilter getDarkFilter() {
        return darkFilter;
    }
}
