/*
 * Holds mutable title state: open and first-connect flags, a battery level, a connection state,
 * MAC text, a ServiceData quick info and content text. Each value sits behind a plain getter and
 * setter with no checks or conversions.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

/**
 * CustomBleTitleEntity
 */
public class CustomBleTitleEntity {
    public boolean isOpen;

    /**
     * Starts true, while isOpen starts false.
     */
    public boolean isFirstConnect = true;

    /**
     * Starts at -1 rather than 0 until setBatteryLevel stores a level.
     */
    public int batteryLevel = -1;

    public int connectStates;

    public String mac;

    public ServiceData quickInfo;

    public String content;

    /**
     * The getters are named isIsOpen and isIsFirstConnect because the field names themselves begin
     * with is.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isIsFirstConnect() {
        return isFirstConnect;
    }

    public void setIsFirstConnect(boolean isFirstConnect) {
        this.isFirstConnect = isFirstConnect;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getConnectStates() {
        return connectStates;
    }

    public void setConnectStates(int connectStates) {
        this.connectStates = connectStates;
    }

    public ServiceData getQuickInfo() {
        return quickInfo;
    }

    public void setQuickInfo(ServiceData info) {
        this.quickInfo = info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
