/*
 * Holds a list of discovered devices. Each has a status, MAC, device info string, RSSI and two
 * integer values keyed "Setup" and "MpsSlave", mapped by fastjson through capitalized @JSONField
 * keys. The outer list starts empty rather than null. Both toString methods build log text, and
 * the inner one sends the MAC and device info through FuzzyAppender.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import unnamed.StringBuilderAppender;
import unnamed.FuzzyAppender;

public class InboxDeviceListEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = -2938667522692610761L;

    /**
     * Starts as an empty ArrayList with initial capacity 16, so getDeviceList returns a usable
     * list until setDeviceList replaces it, possibly with null.
     */
    private List<DevicesInfo> mDeviceList = new ArrayList<>(16);

    public List<DevicesInfo> getDeviceList() {
        return this.mDeviceList;
    }

    public void setDeviceList(List<DevicesInfo> deviceList) {
        this.mDeviceList = deviceList;
    }

    @NonNull
    @Override // com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InboxDeviceListEntityModel{");
        sb.append("deviceList=");
        return StringBuilderAppender.appendListAndChar(sb, this.mDeviceList, '}');
    }

    public static class DevicesInfo implements Serializable {
        private static final long serialVersionUID = 1533092654422514511L;

        /**
         * The keys are capitalized ("Status", "Mac", "DevInfo", "RSSI"), so the annotation, not
         * the field name, decides which JSON member maps here.
         */
        @JSONField(name = "Status")
        private int mStatus;

        @JSONField(name = "Mac")
        private String mMac;

        @JSONField(name = "DevInfo")
        private String mDeviceInfo;

        @JSONField(name = "RSSI")
        private int mRssi;

        /**
         * Defaults to -1, so a value that was never set stays -1 and can be told apart from an
         * explicit 0. The same holds for mMpsSlave below, while mStatus and mRssi default to 0.
         */
        @JSONField(name = "Setup")
        private int mSetup = -1;

        @JSONField(name = "MpsSlave")
        private int mMpsSlave = -1;

        @JSONField(name = "Status")
        public int getStatus() {
            return this.mStatus;
        }

        @JSONField(name = "Mac")
        public String getMac() {
            return this.mMac;
        }

        @JSONField(name = "DevInfo")
        public String getDeviceInfo() {
            return this.mDeviceInfo;
        }

        @JSONField(name = "RSSI")
        public int getRssi() {
            return this.mRssi;
        }

        @JSONField(name = "Setup")
        public int getSetup() {
            return this.mSetup;
        }

        @JSONField(name = "MpsSlave")
        public int getMpsSlave() {
            return this.mMpsSlave;
        }

        @JSONField(name = "Status")
        public void setStatus(int status) {
            this.mStatus = status;
        }

        @JSONField(name = "Mac")
        public void setMac(String mac) {
            this.mMac = mac;
        }

        @JSONField(name = "DevInfo")
        public void setDeviceInfo(String deviceInfo) {
            this.mDeviceInfo = deviceInfo;
        }

        @JSONField(name = "RSSI")
        public void setRssi(int rssi) {
            this.mRssi = rssi;
        }

        @JSONField(name = "Setup")
        public void setSetup(int setup) {
            this.mSetup = setup;
        }

        @JSONField(name = "MpsSlave")
        public void setMpsSlave(int mpsSlave) {
            this.mMpsSlave = mpsSlave;
        }

        @Override
        public String toString() {
            StringBuffer innerBuf = new StringBuffer();
            innerBuf.append("DevicesInfo{");
            innerBuf.append("status=");
            innerBuf.append(this.mStatus);
            innerBuf.append(", mac='");
            // The MAC and device info values go through FuzzyAppender.appendFuzzed. Each call also
            // receives the label of the next field, so "', devInfo='" and "', rssi=" are not
            // appended separately here.
            FuzzyAppender.appendFuzzed(this.mMac, innerBuf, "', devInfo='");
            FuzzyAppender.appendFuzzed(this.mDeviceInfo, innerBuf, "', rssi=");
            innerBuf.append(this.mRssi);
            innerBuf.append(", Setup=");
            innerBuf.append(this.mSetup);
            innerBuf.append(", MpsSlave=");
            innerBuf.append(this.mMpsSlave);
            innerBuf.append('}');
            return innerBuf.toString();
        }
    }
}
