/*
 * One state of a two-state toggle setting. It holds the integer sent in the JSON, its shown text,
 * four icon tags for normal, disabled, night and night-disabled states, the icon width and height,
 * lock rules and greyed-out settings. ReversalTemplateCommand keeps these in a list under the key
 * reversal. This class does not limit that list to two entries. Every value is stored as parsed.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 两态收满设置实体类
 */
public class ReversalEntity {
    /**
     * 枚举类型 json 中实际的枚举项
     */
    @JSONField(name = "value")
    public int value;

    /**
     * 展示给用户的数据
     */
    @JSONField(name = "valueString")
    public String valueString;

    /**
     * 正常状态图标标签
     */
    @JSONField(name = "icon")
    public String icon;

    /**
     * 不可编辑状态下图标标签
     */
    @JSONField(name = "disableIcon")
    public String disableIcon;

    /**
     * 夜间模式正常状态图标标签
     */
    @JSONField(name = "iconNight")
    public String iconNight;

    /**
     * 夜间模式不可编辑状态下图标标签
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

    /**
     * 按钮图标的 ICON 宽度
     */
    @JSONField(name = "iconWidth")
    public int iconWidth;

    /**
     * 按钮图标的 ICON 高度
     */
    @JSONField(name = "iconHeight")
    public int iconHeight;

    /**
     * Returns the greyed-out setting as stored; null when the disable key is absent.
     */
    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    /**
     * disableIcon and disableIconNight are the greyed-out counterparts of icon and iconNight; any
     * of the four is null when its key is missing.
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

    /**
     * iconHeight and iconWidth are separate int keys and each parses to 0 when absent; no unit is
     * set in this class.
     */
    @JSONField(name = "iconHeight")
    public int getIconHeight() {
        return iconHeight;
    }

    @JSONField(name = "iconNight")
    public String getIconNight() {
        return iconNight;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * Returns the stored lock list itself, not a copy; null when the lock key is absent.
     */
    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    /**
     * The integer that identifies this state in the JSON; a missing key gives 0.
     */
    @JSONField(name = "value")
    public int getValue() {
        return value;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return valueString;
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

    @JSONField(name = "iconHeight")
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    @JSONField(name = "iconNight")
    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    @Override
    public String toString() {
        return "ReversalEntity{" + "mValue='" + value + '\''
            + ", mValueString='" + valueString + '\'' + ", mIcon='" + icon + '\''
            + ", mDisableIcon='" + disableIcon + '\'' + ", mIconNight='" + iconNight + '\''
            + ", mDisableIconNight='" + disableIconNight + '\'' + ", mLockList='" + lockList + '\''
            + ", mDisable='" + disable + '\'' + ", mIconWidth='" + iconWidth + '\'' + ", mIconHeight='" + iconHeight
            + '\'' + '}';
    }
}
