/*
 * Wraps an upgrade mode int and the list of sub-devices it applies to, mapped by fastjson to mode
 * and subDev. The setter keeps the list reference it is given.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.StringBuilderAppender;

public class WholeHouseUpgradeEntity {
    @JSONField(name = "mode")
    public int mMode;

    @JSONField(name = "subDev")
    public List<UpdateSubDeviceEntity> mSubDevices;

    @JSONField(name = "mode")
    public int getMode() {
        return mMode;
    }

    @JSONField(name = "subDev")
    public List<UpdateSubDeviceEntity> getSubDevices() {
        return mSubDevices;
    }

    @JSONField(name = "mode")
    public void setMode(int mode) {
        mMode = mode;
    }

    @JSONField(name = "subDev")
    public void setSubDevices(List<UpdateSubDeviceEntity> subDevices) {
        mSubDevices = subDevices;
    }

    @Override
    public String toString() {
        // The mode is appended directly, then the builder, the sub-device list and the closing
        // brace go to StringBuilderAppender to finish the text.
        return StringBuilderAppender.appendListAndChar(new StringBuilder("WholeHouseUpgradeEntity{mMode=").append(this.mMode).append(", mSubDevices="),
                this.mSubDevices, '}');
    }
}
