/*
 * Adds device operations on top of the HiLinkDeviceInfo record, and each operation returns a fixed
 * value: attach and detach return 0, getMetaData returns an empty string for any version,
 * getProfileData returns an empty list from CompatUtil, and isAttached returns false. sendCommand
 * does nothing, so its callback is never called. Every operation carries JSONField(serialize =
 * false), so fastjson leaves them out when it serializes the device.
 */
package com.huawei.ailife.service.openapi.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ailife.service.openapi.callback.CommandCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;
import java.util.Map;

public class HiLinkDevice extends HiLinkDeviceInfo {
    private static final String TAG = "HiLinkDevice";

    @JSONField(serialize = false)
    public int attach() {
        return 0;
    }

    @JSONField(serialize = false)
    public int detach() {
        return 0;
    }

    @JSONField(serialize = false)
    public String getMetaData(int metaVersion) {
        return "";
    }

    @JSONField(serialize = false)
    public List<ServiceEntity> getProfileData() {
        return CompatUtil.emptyList();
    }

    @JSONField(serialize = false)
    public boolean isAttached() {
        return false;
    }

    @JSONField(serialize = false)
    public void sendCommand(String str, Map<String, Object> map, CommandCallback commandCallback) {
    }
}
