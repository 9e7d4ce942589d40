/*
 * Holds one function of a multifunction button, on top of BaseTemplateCommand. That function has
 * four icon tags (normal, disabled, night and night-disabled), the lock rules tied to it and its
 * greyed-out settings. All values are stored as parsed and none is checked here. Any icon tag may
 * be null when the JSON leaves its key out, so code picking the tag for the current state and day
 * or night mode needs a fallback.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 多功能按钮 map 功能信息
 */
public class MultifunctionTemplateCommand extends BaseTemplateCommand {

    /**
     * 图标标签
     */
    @JSONField(name = "icon")
    public String icon;

    /**
     * 置灰图标标签
     */
    @JSONField(name = "disableIcon")
    public String disableIcon;

    /**
     * 夜间模式图标标签
     */
    @JSONField(name = "iconNight")
    public String iconNight;

    /**
     * 夜间模式置灰图标标签
     */
    @JSONField(name = "disableIconNight")
    public String disableIconNight;

    /**
     * 根据选择装进行加锁、解锁
     */
    @JSONField(name = "lock")
    public List<LockEntity> lockList;

    /**
     * 置灰设置
     */
    @JSONField(name = "disable")
    public DisableEntity disable;

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    /**
     * disableIcon and disableIconNight are the greyed-out counterparts of icon and iconNight; each
     * pair is chosen by day or night mode.
     */
    @JSONField(name = "disableIcon")
    public String getDisableIcon() {
        return disableIcon;
    }

    @JSONField(name = "disableIconNight")
    public String getDisableIconNight() {
        return disableIconNight;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return icon;
    }

    @JSONField(name = "iconNight")
    public String getIconNight() {
        return iconNight;
    }

    /**
     * Returns the stored lock list itself, not a copy; null when the lock key is absent.
     */
    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    @JSONField(name = "disableIcon")
    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    @JSONField(name = "disableIconNight")
    public void setDisableIconNight(String disableIconNight) {
        this.disableIconNight = disableIconNight;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JSONField(name = "iconNight")
    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    @Override
    public String toString() {
        return "MultifunctionTemplateCommand{"
            + ", mIcon='" + icon + '\''
            + ", mDisableIcon='" + disableIcon + '\''
            + ", mIconNight='" + iconNight + '\''
            + ", mDisableIconNight='" + disableIconNight + '\'' + ", mLockList='"
            + lockList + '\'' + ", mDisable='" + disable + '\'' + '}';
    }
}
