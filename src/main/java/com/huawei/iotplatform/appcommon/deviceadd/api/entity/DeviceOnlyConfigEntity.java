/*
 * Carries only a Wi-Fi SSID and its credential for configuring a device. The field mWifiEntry and
 * its accessors are bound to the JSON key password, not wifiEntry, so renaming them in Java leaves
 * the wire format unchanged.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceOnlyConfigEntity {

    @JSONField(name = "password")
    private String mWifiEntry;

    @JSONField(name = "ssid")
    private String mWifiSsid;

    @JSONField(name = "password")
    public String getWifiEntry() {
        return this.mWifiEntry;
    }

    @JSONField(name = "ssid")
    public String getWifiSsid() {
        return this.mWifiSsid;
    }

    @JSONField(name = "password")
    public void setWifiEntry(String wifiEntry) {
        this.mWifiEntry = wifiEntry;
    }

    @JSONField(name = "ssid")
    public void setWifiSsid(String wifiSsid) {
        this.mWifiSsid = wifiSsid;
    }
}
