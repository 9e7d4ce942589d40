/*
 * Wraps the devInfo array of a share push message, which fastjson parses from the message JSON.
 */
package com.huawei.hilink.framework.credential.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 首选设备信息通知实体
 */
public class ShareToHiChainMessageEntity {
    @JSONField(name = "devInfo")
    public List<ShareToHiChainDeviceEntity> devInfo;

    @JSONField(name = "devInfo")
    public List<ShareToHiChainDeviceEntity> getDevInfo() {
        return devInfo;
    }

    @JSONField(name = "devInfo")
    public void setDevInfo(List<ShareToHiChainDeviceEntity> devInfo) {
        this.devInfo = devInfo;
    }
}
