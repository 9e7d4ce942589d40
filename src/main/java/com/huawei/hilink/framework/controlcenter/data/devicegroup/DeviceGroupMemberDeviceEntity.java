/*
 * One entry of the "devIds" list in a device-group update message, holding a member id under "id"
 * and an integer code under "action". The action is 0 when the key is absent.
 */
package com.huawei.hilink.framework.controlcenter.data.devicegroup;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * class for DeviceGroup info
 */
public class DeviceGroupMemberDeviceEntity {
    @JSONField(name = "action")
    private int mAction;

    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "action")
    public int getAction() {
        return mAction;
    }

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "action")
    public void setAction(int action) {
        mAction = action;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        mId = id;
    }
}
