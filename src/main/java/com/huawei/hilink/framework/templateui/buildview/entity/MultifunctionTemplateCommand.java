/*
 * Command entry of a multifunction template, bound by fastjson. It holds one icon in four variants
 * (normal, disabled, night and disabled night), a list of lock rules and one disable rule. It has
 * the same lock and disable shape as the progress and increase/decrease commands, but a single
 * icon set and no numeric range. Each field and its getter and setter share the same JSON key.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MultifunctionTemplateCommand extends BaseTemplateCommand {
    /**
     * The icon variants are plain strings. Nothing here chooses between them, so the code that
     * draws the command decides which of the four fits the current enabled state and theme.
     */
    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "disableIcon")
    public String disableIcon;

    @JSONField(name = "iconNight")
    public String iconNight;

    @JSONField(name = "disableIconNight")
    public String disableIconNight;

    /**
     * Lock rules as LockEntity items, each a name with its properties. The list is null when the
     * key is absent.
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    /**
     * Single disable rule, or null when the JSON has no disable key.
     */
    @JSONField(name = "disable")
    public DisableEntity mDisable;

    @JSONField(name = "icon")
    public String getIcon() {
        return icon;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JSONField(name = "disableIcon")
    public String getDisableIcon() {
        return disableIcon;
    }

    @JSONField(name = "disableIcon")
    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    @JSONField(name = "iconNight")
    public String getIconNight() {
        return iconNight;
    }

    @JSONField(name = "iconNight")
    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    @JSONField(name = "disableIconNight")
    public String getDisableIconNight() {
        return disableIconNight;
    }

    @JSONField(name = "disableIconNight")
    public void setDisableIconNight(String disableIconNight) {
        this.disableIconNight = disableIconNight;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return mLockList;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.mLockList = lockList;
    }

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return mDisable;
    }


    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.mDisable = disable;
    }

    /**
     * Prints the four icons and then the locks and the disable rule.
     */
    @Override
    public String toString() {
        return "MultifunctionTemplateCommand{" +
                ", mIcon='" + icon +
                "', mDisableIcon='" + disableIcon +
                "', mIconNight='" + iconNight +
                "', mDisableIconNight='" + disableIconNight +
                "', mLockList='" + mLockList +
                "', mDisable='" + mDisable +
                '\'' +
                '}';
    }
}
