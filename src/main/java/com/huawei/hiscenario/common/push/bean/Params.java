/*
 * Data holder for the params object of a push message, filled from JSON when PushUtil parses a
 * PushMsg. PushUtil subtracts msgTs from the current epoch milliseconds and compares the result
 * with msgTtl, so both are read as milliseconds. Missing long fields stay 0, so a status-ongoing
 * message without msgTtl counts as expired.
 */
package com.huawei.hiscenario.common.push.bean;

/**
 * message params
 */
public class Params {
    /**
     * msg key
     */
    private String key;

    /**
     * msg setting mode
     */
    private String settingMode;

    /**
     * msg value
     */
    private String value;

    /**
     * msg published time stamp
     */
    private long msgTs;

    /**
     * msg live time
     */
    private long msgTtl;

    public String getKey() {
        return key;
    }

    public long getMsgTs() {
        return msgTs;
    }

    public long getMsgTtl() {
        return msgTtl;
    }

    public String getSettingMode() {
        return settingMode;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsgTs(long msgTs) {
        this.msgTs = msgTs;
    }

    public void setMsgTtl(long msgTtl) {
        this.msgTtl = msgTtl;
    }

    public void setSettingMode(String settingMode) {
        this.settingMode = settingMode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
