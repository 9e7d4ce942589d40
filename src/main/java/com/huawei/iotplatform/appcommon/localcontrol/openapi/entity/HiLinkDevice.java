/*
 * Serializable fastjson bean describing one user device by ID, name and a nested DeviceInfo with
 * type and product ID, under the keys devId, devName and devInfo. Its toString passes the name
 * through CommonLibUtil.fuzzyData before appending it, so the name appears only in the form that
 * fuzzyData returns.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;

import unnamed.ToStringUtil;

public class HiLinkDevice implements Serializable {
    private static final long serialVersionUID = -5350776098230236293L;
    @JSONField(name = "devId")
    private String mDeviceId;

    /**
     * Parsed from the nested devInfo object into a DeviceInfo, and left null when the key is
     * absent.
     */
    @JSONField(name = "devInfo")
    private DeviceInfo mDeviceInfo;

    @JSONField(name = "devName")
    private String mDeviceName;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "devInfo")
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "devInfo")
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    @Override
    public String toString() {
        // The device ID goes through ToStringUtil.appendValue together with the next label, while
        // the name is masked by fuzzyData; DeviceInfo is left out entirely.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("DeviceId=");
        ToStringUtil.appendValue(this.mDeviceId, strBuilder, ", DeviceName=");
        strBuilder.append(CommonLibUtil.fuzzyData(this.mDeviceName));
        return strBuilder.toString();
    }
}
