/*
 * Groups three ServiceData values, battery, content and quickView, behind plain getters and
 * setters, with no JSON annotations and no checks.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

/**
 * Custom entity of config
 */
public class CustomBleTitleConfig {
    /**
     * All three stay null until their setters are called.
     */
    public ServiceData battery;
    public ServiceData content;
    public ServiceData quickView;

    public ServiceData getContent() {
        return content;
    }

    public void setContent(ServiceData content) {
        this.content = content;
    }

    public ServiceData getQuickView() {
        return quickView;
    }

    public void setQuickView(ServiceData quickView) {
        this.quickView = quickView;
    }

    public ServiceData getBattery() {
        return battery;
    }

    public void setBattery(ServiceData battery) {
        this.battery = battery;
    }
}
