/*
 * Holds one quick menu entry of a device profile as a serializable JSON bean. The switch, the
 * display contents and the offline text each map to their own key, and each is null when the JSON
 * leaves it out.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One quick menu entry of a device profile: the switch it toggles, the texts it shows and the
 * text shown while the device is offline.
 */
public class QuickMenuInfo implements Serializable {
    /**
     * A fixed id, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = -1012347476159146915L;

    /**
     * 开关信息
     */
    @JSONField(name = "switchInfo")
    private SwitchInfo mSwitchInfo;

    /**
     * 显示内容
     */
    @JSONField(name = "content")
    private List<ContentInfoEntity> mContent;

    /**
     * 离线信息
     */
    @JSONField(name = "offlineInfo")
    private OfflineInfo mOfflineInfo;

    @JSONField(name = "switchInfo")
    public SwitchInfo getSwitchInfo() {
        return mSwitchInfo;
    }

    @JSONField(name = "switchInfo")
    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.mSwitchInfo = switchInfo;
    }

    /**
     * Null, not an empty list, when the JSON has no content key.
     */
    @JSONField(name = "content")
    public List<ContentInfoEntity> getContent() {
        return mContent;
    }

    @JSONField(name = "content")
    public void setContent(List<ContentInfoEntity> content) {
        this.mContent = content;
    }

    /**
     * Null when the entry has no offlineInfo, so callers check before reading its text.
     */
    @JSONField(name = "offlineInfo")
    public OfflineInfo getOfflineInfo() {
        return mOfflineInfo;
    }

    @JSONField(name = "offlineInfo")
    public void setOfflineInfo(OfflineInfo offlineInfo) {
        this.mOfflineInfo = offlineInfo;
    }

    @Override
    public String toString() {
        // Builds the text from each member's own toString, and null members print as null.
        return "QuickMenuInfo{switchInfo=" + mSwitchInfo + ", content=" + mContent + ", offlineInfo=" + mOfflineInfo
                + '}';
    }
}
