/*
 * Holds three int values, action, flag and version, each mapped by fastjson to a JSON key of the
 * same name. Because they are primitives, a key missing from the input leaves its field at 0.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Ble设备发现设备广播包数据内的客户端相关信息类
 *
 */
public class ClientInfoEntity {
    @JSONField(name = "action")
    public int action;
    @JSONField(name = "flag")
    public int flag;
    @JSONField(name = "version")
    public int version;

    @JSONField(name = "action")
    public int getAction() {
        return action;
    }

    @JSONField(name = "flag")
    public int getFlag() {
        return flag;
    }

    @JSONField(name = "version")
    public int getVersion() {
        return version;
    }

    @JSONField(name = "action")
    public void setAction(int action) {
        this.action = action;
    }

    @JSONField(name = "flag")
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JSONField(name = "version")
    public void setVersion(int version) {
        this.version = version;
    }
}
