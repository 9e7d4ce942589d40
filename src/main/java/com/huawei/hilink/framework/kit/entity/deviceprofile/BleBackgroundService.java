/*
 * Maps the background-sync settings of a BLE device to JSON under the keys hashUid, syncSwitch and
 * syncList, with public fields that the annotated accessors also reach.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 后台任务
 */
public class BleBackgroundService {
    @JSONField(name = "hashUid")
    public String hashUid;
    /**
     * 后台任务总开关
     */
    @JSONField(name = "syncSwitch")
    public String syncSwitch;
    /**
     * 后台任务列表
     */
    @JSONField(name = "syncList")
    public List<String> syncList;

    @JSONField(name = "hashUid")
    public String getHashUid() {
        return hashUid;
    }

    @JSONField(name = "syncList")
    public List<String> getSyncList(){
        return syncList;
    }

    /**
     * The master switch is kept as a String, not a boolean, so its value passes through exactly as
     * the JSON holds it. Unlike most entities in this package, the class is not Serializable.
     */
    @JSONField(name = "syncSwitch")
    public String getSyncSwitch() {
        return syncSwitch;
    }

    @JSONField(name = "hashUid")
    public void setHashUid(String hashUid) {
        this.hashUid = hashUid;
    }

    @JSONField(name = "syncList")
    public void setSyncList(List<String> syncList) {
        this.syncList = syncList;
    }

    @JSONField(name = "syncSwitch")
    public void setSyncSwitch(String syncSwitch) {
        this.syncSwitch = syncSwitch;
    }
}
