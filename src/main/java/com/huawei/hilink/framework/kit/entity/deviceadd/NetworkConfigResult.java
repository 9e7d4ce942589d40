/*
 * Carries the result of LAN network configuration: the device's IP address and whether it can
 * broadcast on the device side. The no-arg constructor delegates to the two-argument one, so a
 * fresh object starts with an empty address and false. The accessors share JSON keys with their
 * fields, and toString passes the address through FuzzyAppendUtil while appending the flag as it
 * is.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.FuzzyAppendUtil;

/**
 * 局域网配网返回实体类
 *
 */
public class NetworkConfigResult {
    @JSONField(name = "broadcastEnable")
    public boolean broadcastEnable;

    @JSONField(name = "ipAddress")
    public String ipAddress;

    /**
     * Delegates to the two-argument constructor so that an object made without arguments holds an
     * empty string for ipAddress, not null.
     */
    public NetworkConfigResult() {
        this("", false);
    }

    /**
     * Stores both values as given, with no format check on the address.
     */
    public NetworkConfigResult(String ipAddress, boolean broadcastEnable) {
        this.ipAddress = ipAddress;
        this.broadcastEnable = broadcastEnable;
    }

    /**
     * 获取设备ip地址
     */
    @JSONField(name = "ipAddress")
    public String getIpAddress() { return ipAddress; }

    /**
     * 判断设备是否支持端侧广播的功能
     */
    @JSONField(name = "broadcastEnable")
    public boolean isBroadcastEnable() { return broadcastEnable; }

    /**
     * 设置ip地址
     */
    @JSONField(name = "ipAddress")
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    /**
     * 设置是否支持端侧广播能力
     */
    @JSONField(name = "broadcastEnable")
    public void setIsBroadcastEnable(boolean isBroadcastEnable) { broadcastEnable = isBroadcastEnable; }

    @Override
    public String toString() {
        final StringBuffer stringBuffer = new StringBuffer("NetworkConfigResult {mIpAddress = '");
        // A different helper from the other result classes, FuzzyAppendUtil, takes the address and
        // the next label. The flag then follows straight after, wrapped in quotes.
        FuzzyAppendUtil.appendFuzzy(ipAddress, stringBuffer, "', mIsBroadcastEnable = '");
        return stringBuffer.append(broadcastEnable).append("'}").toString();
    }
}
