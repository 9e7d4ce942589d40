/*
 * A fastjson bean for one entry of speaker pairing data. channel, devId, mac, role and state are
 * strings, and voltage is an int. Each JSON key matches its field name.
 */
package com.huawei.hilink.framework.iotplatform.speaker;

import com.alibaba.fastjson.annotation.JSONField;

public class Pair {
    @JSONField(name = "channel")
    public String channel;

    @JSONField(name = "devId")
    public String devId;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "role")
    public String role;

    @JSONField(name = "state")
    public String state;

    /**
     * A missing voltage key leaves 0. The getter and setter below carry no annotation, so fastjson
     * derives the name voltage from them, which gives the same key.
     */
    @JSONField(name = "voltage")
    public int voltage;

    @JSONField(name = "channel")
    public String getChannel() {
        return channel;
    }

    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mac;
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "state")
    public String getState() {
        return state;
    }

    /**
     * Unlike the other accessors this one has no JSONField annotation; its key comes from the
     * getter name.
     */
    public int getVoltage() {
        return voltage;
    }

    @JSONField(name = "channel")
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "state")
    public void setState(String state) {
        this.state = state;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
