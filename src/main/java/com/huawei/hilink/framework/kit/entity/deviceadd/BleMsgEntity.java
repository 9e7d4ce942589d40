/*
 * Holds one message keyed to a BLE service UUID and characteristic UUID, with a mac, a string
 * payload and an int type, mapped to JSON through @JSONField. Each field has a getter and a setter
 * annotated with the same key, and none of them validates or converts its value.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

public class BleMsgEntity {
    @JSONField(name = "characteristicUuid")
    public String characteristicUuid;

    /**
     * The payload is kept as a String. Any encoding of bytes into it is left to the code that
     * fills and reads it.
     */
    @JSONField(name = "data")
    public String data;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "serviceUuid")
    public String serviceUuid;

    /**
     * Primitive int, so it reads 0 when the key is absent. This class gives no meaning to any
     * particular value.
     */
    @JSONField(name = "type")
    public int type;

    /**
     * 获取characteristicUuid
     *
     * @return characteristicUuid
     */
    @JSONField(name = "characteristicUuid")
    public String getCharacteristicUuid() {
        return this.characteristicUuid;
    }

    /**
     * 获取data
     *
     * @return data
     */
    @JSONField(name = "data")
    public String getData() {
        return this.data;
    }

    /**
     * 获取mac
     *
     * @return mac
     */
    @JSONField(name = "mac")
    public String getMac() {
        return this.mac;
    }

    /**
     * 获取serviceUuid
     *
     * @return serviceUuid
     */
    @JSONField(name = "serviceUuid")
    public String getServiceUuid() {
        return this.serviceUuid;
    }

    /**
     * 获取type
     *
     * @return type
     */
    @JSONField(name = "type")
    public int getType() {
        return this.type;
    }

    /**
     * 设置characteristicUuid
     *
     * @param uuid uuid
     */
    @JSONField(name = "characteristicUuid")
    public void setCharacteristicUuid(String uuid) {
        // Both UUID setters take a parameter named uuid. Each one writes only its own field.
        this.characteristicUuid = uuid;
    }

    /**
     * 设置data
     *
     * @param data data
     */
    @JSONField(name = "data")
    public void setData(String data) {
        this.data = data;
    }

    /**
     * 设置mac
     *
     * @param mac mac
     */
    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 设置serviceUuid
     *
     * @param uuid uuid
     */
    @JSONField(name = "serviceUuid")
    public void setServiceUuid(String uuid) {
        this.serviceUuid = uuid;
    }

    /**
     * 设置type
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(int type) {
        this.type = type;
    }
}
