/*
 * Describes one added device as a fastjson bean: hardware, firmware and software versions, type,
 * BLE and plain MAC, name, model, product and sub-product ids, manufacturer, sn, home id, and a
 * list of ServiceEntity. Each field has an annotated getter and setter. The getters and setters
 * often use longer names than the JSON keys, while the annotations keep the short keys. No
 * defaults are set, so every field starts null.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.List;

public class DeviceAddBleEntity {
    @JSONField(name = "hwv")
    public String hwv;

    @JSONField(name = "homeId")
    public String homeId;

    /**
     * Unlike the DeviceInfo version fields, fwv, hwv and swv have no "" default here. They stay
     * null until set.
     */
    @JSONField(name = "fwv")
    public String fwv;

    /**
     * The key here is "deviceType", while DeviceInfo uses "devType" for the same kind of value. A
     * value copied between the two must be moved explicitly.
     */
    @JSONField(name = "deviceType")
    public String deviceType;

    @JSONField(name = "bleMac")
    public String bleMac;

    @JSONField(name = "devName")
    public String devName;

    @JSONField(name = "devModel")
    public String devModel;

    @JSONField(name = "prodId")
    public String prodId;

    @JSONField(name = "subProdId")
    public String subProdId;

    @JSONField(name = "manu")
    public String manu;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "sn")
    public String sn;
    @JSONField(name = "swv")
    public String swv;

    /**
     * Holds whatever list setServices is given, or null when the key is absent.
     */
    @JSONField(name = "services")
    public List<ServiceEntity> services;

    /**
     * @return bleMac
     */
    @JSONField(name = "bleMac")
    public String getBleMac() {
        return this.bleMac;
    }

    /**
     * @return devModel
     */
    @JSONField(name = "devModel")
    public String getDeviceModel() {
        return this.devModel;
    }

    /**
     * @return devName
     */
    @JSONField(name = "devName")
    public String getDeviceName() {
        return this.devName;
    }

    /**
     * @return deviceType
     */
    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return this.deviceType;
    }

    /**
     * @return fwv
     */
    @JSONField(name = "fwv")
    public String getFirmwareVersion() {
        // Method names expand the keys (fwv becomes FirmwareVersion, manu becomes Manufacturer,
        // devName becomes DeviceName), but the annotation keeps the JSON key. Renaming a method
        // therefore does not change the JSON.
        return this.fwv;
    }

    /**
     * @return hwv
     */
    @JSONField(name = "hwv")
    public String getHardwareVersion() {
        return this.hwv;
    }

    /**
     * @return homeId
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.homeId;
    }

    /**
     * @return mac
     */
    @JSONField(name = "mac")
    public String getMac() {
        return this.mac;
    }

    /**
     * @return manu
     */
    @JSONField(name = "manu")
    public String getManufacturer() {
        return this.manu;
    }

    /**
     * @return prodId
     */
    @JSONField(name = "prodId")
    public String getProductId() {
        return this.prodId;
    }

    /**
     * 获取services
     *
     * @return services
     */
    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        // Returns the stored list itself, so a caller's changes to it alter this entity's
        // services.
        return services;
    }

    /**
     * @return sn
     */
    @JSONField(name = "sn")
    public String getSn() {
        return this.sn;
    }

    /**
     * @return swv
     */
    @JSONField(name = "swv")
    public String getSoftwareVersion() {
        return this.swv;
    }

    /**
     * @return subProdId
     */
    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return this.subProdId;
    }

    /**
     * @param mac bleMac
     */
    @JSONField(name = "bleMac")
    public void setBleMac(String mac) {
        // The parameter is named mac, but it writes bleMac. The separate mac field is changed only
        // by setMac.
        this.bleMac = mac;
    }

    /**
     * @param model devModel
     */
    @JSONField(name = "devModel")
    public void setDeviceModel(String model) {
        this.devModel = model;
    }

    /**
     * @param name devName
     */
    @JSONField(name = "devName")
    public void setDeviceName(String name) {
        this.devName = name;
    }

    /**
     * @param type deviceType
     */
    @JSONField(name = "deviceType")
    public void setDeviceType(String type) {
        this.deviceType = type;
    }

    /**
     * @param version fwv
     */
    @JSONField(name = "fwv")
    public void setFirmwareVersion(String version) {
        this.fwv = version;
    }

    /**
     * @param version hwv
     */
    @JSONField(name = "hwv")
    public void setHardwareVersion(String version) {
        this.hwv = version;
    }

    /**
     * @param id homeId
     */
    @JSONField(name = "homeId")
    public void setHomeId(String id) {
        this.homeId = id;
    }

    /**
     * @param mac mac
     */
    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * @param manu manu
     */
    @JSONField(name = "manu")
    public void setManufacturer(String manu) {
        this.manu = manu;
    }

    /**
     * @param id prodId
     */
    @JSONField(name = "prodId")
    public void setProductId(String id) {
        this.prodId = id;
    }

    /**
     * @param entities entities
     */
    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> entities) {
        // Stores the caller's list reference without copying, so later changes to that list show
        // up here.
        this.services = entities;
    }

    /**
     * @param sn sn
     */
    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * @param version swv
     */
    @JSONField(name = "swv")
    public void setSoftwareVersion(String version) {
        this.swv = version;
    }

    /**
     * @param id subProdId
     */
    @JSONField(name = "subProdId")
    public void setSubProductId(String id) {
        this.subProdId = id;
    }
}
