/*
 * Describes one cared-for person record for fastjson binding: service id, status, serial number,
 * device id, sn, nickname and icon number. CaredPersonEntity carries the same JSON keys but reads
 * status as a String and names the sn field serialNumber, whereas here status is an int.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 被监护人信息
 */
public class BeCaredPersonInfo {
    /**
     * 服务ID(全局唯一)
     */
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * 状态
     */
    @JSONField(name = "status")
    public int status;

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
    public String sn;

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

    @JSONField(name = "beCaredName")
    public String getBeCaredName() {
        return beCaredName;
    }

    @JSONField(name = "beCaredName")
    public void setBeCaredName(String beCaredName) {
        this.beCaredName = beCaredName;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * iconNo and status are primitives, so absent keys leave them at 0 rather than null.
     */
    @JSONField(name = "iconNo")
    public int getIconNo() {
        return iconNo;
    }

    @JSONField(name = "iconNo")
    public void setIconNo(int iconNo) {
        this.iconNo = iconNo;
    }

    @JSONField(name = "serialNo")
    public String getSerialNo() {
        return serialNo;
    }

    @JSONField(name = "serialNo")
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * sn and serialNo are separate keys with separate fields; setting one does not touch the
     * other.
     */
    @JSONField(name = "sn")
    public String getSn() {
        return sn;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }
}
