/*
 * Settings block nested in ScenarioBriefRes, holding two boxed integers and a string of device
 * card order; each reads null when never set.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

@Keep
public class ScenarioConfigRes {

    /**
     * Device card sequence number
     */
    private Integer desklink;

    /**
     * Device cards sequence
     */
    private String devices;

    /**
     * 是否支持语音播报
     */
    private Integer enableVoice;

    public Integer getDesklink() {
        return desklink;
    }

    public String getDevices() {
        return devices;
    }

    /**
     * Boxed Integer, so check for null before comparing it to a number.
     */
    public Integer getEnableVoice() {
        return enableVoice;
    }

    public void setDesklink(Integer desklink) {
        this.desklink = desklink;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setEnableVoice(Integer enableVoice) {
        this.enableVoice = enableVoice;
    }
}
