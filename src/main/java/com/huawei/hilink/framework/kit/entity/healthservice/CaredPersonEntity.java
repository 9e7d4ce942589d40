/*
 * Mirrors BeCaredPersonInfo with the same JSON keys, but status is a String here and the "sn"
 * value lives in a field named serialNumber. Only the fields carry @JSONField; the getters and
 * setters have none.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 被监护人信息
 */
public class CaredPersonEntity {
    /**
     * 服务ID(全局唯一)
     */
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * 状态
     */
    @JSONField(name = "status")
    public String status;

    /**
     * 序列号(编号)
     */
    @JSONField(name = "serialNo")
    public String serialNo;

    /**
     * HiLink 的具体deviceId
     */
    @JSONField(name = "deviceId")
    public String deviceId;

    /**
     * deviceId 的唯一序列号
     */
    @JSONField(name = "sn")
    public String serialNumber;

    /**
     * 被监护人昵称
     */
    @JSONField(name = "beCaredName")
    public String beCaredName;

    /**
     * 图标编号
     */
    @JSONField(name = "iconNo")
    public int iconNo;

    public void setBeCaredName(String beCaredName) {
        this.beCaredName = beCaredName;
    }

    public String getBeCaredName() {
        return beCaredName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setIconNo(int iconNo) {
        this.iconNo = iconNo;
    }

    public int getIconNo() {
        return iconNo;
    }

    /**
     * serialNo is a different key from sn; the two are stored and set independently.
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * status is free text here, unlike the int status of BeCaredPersonInfo, so values cannot be
     * copied between the two classes without conversion.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * serialNumber holds the value whose JSON key is "sn"; that key comes from the field
     * annotation, while the accessor names follow serialNumber.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
