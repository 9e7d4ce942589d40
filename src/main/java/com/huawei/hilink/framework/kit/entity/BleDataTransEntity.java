/*
 * Holds one Bluetooth data exchange: the service and characteristic UUIDs that address it, a
 * String payload and an int status. fastjson maps each field to a JSON key of the same name, and
 * the getters and setters repeat those names, so reading and writing use the same keys. The fields
 * are public, so callers can set them directly without changing the serialized form.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Ble设备加解密实体信息类
 *
 */
public class BleDataTransEntity {
    @JSONField(name = "serviceUuid")
    public String serviceUuid;
    @JSONField(name = "characteristicUuid")
    public String characteristicUuid;
    @JSONField(name = "data")
    public String data;
    @JSONField(name = "status")
    public int status;

    @JSONField(name = "characteristicUuid")
    public String getCharacteristicUuid() {
        return characteristicUuid;
    }

    @JSONField(name = "data")
    public String getData() {
        return this.data;
    }

    @JSONField(name = "serviceUuid")
    public String getServiceUuid() {
        return serviceUuid;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "characteristicUuid")
    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    @JSONField(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    @JSONField(name = "serviceUuid")
    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        this.status = status;
    }
}
