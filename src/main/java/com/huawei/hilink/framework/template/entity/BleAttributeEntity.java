/*
 * Plain holder for four Bluetooth device attribute strings, sn, mac, fwv and hwv, with no JSON
 * annotations. It is filled through the four-argument constructor or through the setters.
 */
package com.huawei.hilink.framework.template.entity;

/**
 * 蓝牙设备属性实体
 */
public class BleAttributeEntity {
    /**
     * sn
     */
    public String sn;
    /**
     * mac
     */
    public String mac;
    /**
     * fwv
     */
    public String fwv;
    /**
     * hwv
     */
    public String hwv;

    /**
     * Leaves all four fields null until the setters run.
     */
    public BleAttributeEntity() {
    }

    /**
     * Assigns the arguments in order. All four are Strings, so swapping sn and mac at a call site
     * still compiles and goes unnoticed.
     */
    public BleAttributeEntity(String sn, String mac, String fwv, String hwv) {
        this.sn = sn;
        this.mac = mac;
        this.fwv = fwv;
        this.hwv = hwv;
    }


    public String getFwv() {
        return fwv;
    }

    public String getHwv() {
        return hwv;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public void setFwv(String fwv) {
        this.fwv = fwv;
    }

    public void setHwv(String hwv) {
        this.hwv = hwv;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
