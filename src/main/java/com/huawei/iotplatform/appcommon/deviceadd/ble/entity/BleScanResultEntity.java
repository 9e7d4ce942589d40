/*
 * Models one scan report as JSON: a session id plus a nested BleInfo. BleInfo holds the device
 * name, the MAC, raw bytes kept as a String and a list of manufacturer data strings. Field and
 * accessor annotations use the same keys as the Java names, so fastjson maps them the same way
 * either way.
 */
package com.huawei.iotplatform.appcommon.deviceadd.ble.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The type Ble scan result entity.
 *
 */
public class BleScanResultEntity {
    @JSONField(name = "sessionId")
    public String sessionId;

    /**
     * Stays null when the JSON has no bleInfo object. Reading device fields through it without a
     * null check would throw.
     */
    @JSONField(name = "bleInfo")
    public BleInfo bleInfo;

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JSONField(name = "bleInfo")
    public BleInfo getBleInfo() {
        return bleInfo;
    }

    @JSONField(name = "bleInfo")
    public void setBleInfo(BleInfo bleInfo) {
        this.bleInfo = bleInfo;
    }

    /**
     * The type Ble info.
     */
    public static class BleInfo {
        @JSONField(name = "deviceName")
        public String deviceName;

        @JSONField(name = "deviceMac")
        public String deviceMac;

        /**
         * Kept as a String, not a byte array; nothing here sets or checks its encoding.
         */
        @JSONField(name = "rawBytes")
        public String rawBytes;

        /**
         * A list of strings; a missing key leaves it null rather than an empty list.
         */
        @JSONField(name = "manufacturerData")
        public List<String> manufacturerData;

        @JSONField(name = "deviceName")
        public String getDeviceName() {
            return deviceName;
        }

        @JSONField(name = "deviceName")
        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        @JSONField(name = "deviceMac")
        public String getDeviceMac() {
            return deviceMac;
        }

        @JSONField(name = "deviceMac")
        public void setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
        }

        @JSONField(name = "rawBytes")
        public String getRawBytes() {
            return rawBytes;
        }

        @JSONField(name = "rawBytes")
        public void setRawBytes(String rawBytes) {
            this.rawBytes = rawBytes;
        }

        @JSONField(name = "manufacturerData")
        public List<String> getManufacturerData() {
            return manufacturerData;
        }

        @JSONField(name = "manufacturerData")
        public void setManufacturerData(List<String> manufacturerData) {
            // The list is stored by reference, so later changes to the caller's list show through
            // this entity.
            this.manufacturerData = manufacturerData;
        }
    }
}
