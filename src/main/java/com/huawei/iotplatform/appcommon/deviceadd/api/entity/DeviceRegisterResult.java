/*
 * Holds what a registration returns: the device id, a reserved info string and a BLE advertisement
 * entity. The id maps to the JSON key devId rather than deviceId, and toString builds a one-line
 * summary of all three values.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import unnamed.ToStringUtil;

public class DeviceRegisterResult {
    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "reservedInfo")
    private String mReservedInfo;

    @JSONField(name = "bleAdvDeviceInfoEntity")
    private BleAdvDeviceInfoEntity mBleAdvDeviceInfoEntity;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "reservedInfo")
    public String getReservedInfo() {
        return this.mReservedInfo;
    }

    @JSONField(name = "bleAdvDeviceInfoEntity")
    public BleAdvDeviceInfoEntity getBleAdvDeviceInfoEntity() {
        return this.mBleAdvDeviceInfoEntity;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "reservedInfo")
    public void setReservedInfo(String reservedInfo) {
        this.mReservedInfo = reservedInfo;
    }

    @JSONField(name = "bleAdvDeviceInfoEntity")
    public void setBleAdvDeviceInfoEntity(BleAdvDeviceInfoEntity bleAdvDeviceInfoEntity) {
        this.mBleAdvDeviceInfoEntity = bleAdvDeviceInfoEntity;
    }

    @Override
    public String toString() {
        // Builds the summary in one StringBuilder. The id and the label after it are handed to
        // ToStringUtil, which writes into the same builder. reservedInfo is then appended without
        // quotes, and the nested entity through its own toString, appearing as null when unset.
        StringBuilder builder = new StringBuilder("DeviceRegisterResult{deviceId='");
        ToStringUtil.append(mDeviceId, builder, "', reservedInfo=");
        return builder.append(mReservedInfo).append(", bleAdvDeviceInfoEntity=").append(mBleAdvDeviceInfoEntity).append('}').toString();
    }
}
