/*
 * Holds a device profile's "bleBackgroundService" block: a hash uid, a list of strings and a
 * switch value, all kept as raw strings without parsing. The fields are public and are also
 * reachable through accessors mapped to the same JSON keys. The class does not override toString,
 * so printing an instance gives Object's default class-and-hash form.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BleBackgroundService
{
    @JSONField(name = "hashUid")
    public String hashUid;
    @JSONField(name = "syncList")
    public List<String> syncList;
    @JSONField(name = "syncSwitch")
    public String syncSwitch;

    @JSONField(name="hashUid")
    public String getHashUid()
    {
        return this.hashUid;
    }

    @JSONField(name="syncList")
    public List<String> getSyncList()
    {
        return this.syncList;
    }

    @JSONField(name="syncSwitch")
    public String getSyncSwitch()
    {
        return this.syncSwitch;
    }

    @JSONField(name="hashUid")
    public void setHashUid(String hashUid)
    {
        this.hashUid = hashUid;
    }

    @JSONField(name="syncList")
    public void setSyncList(List<String> syncList)
    {
        this.syncList = syncList;
    }

    @JSONField(name="syncSwitch")
    public void setSyncSwitch(String syncSwitch)
    {
        this.syncSwitch = syncSwitch;
    }
}
