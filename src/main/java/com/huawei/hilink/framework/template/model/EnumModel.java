/*
 * Extends the base template model with model-level icon settings and a list of DisplayItemModel
 * entries. Fields are public with pass-through accessors, and setUiList stores the caller's list
 * without copying.
 */
package com.huawei.hilink.framework.template.model;

import java.util.List;

/**
 * 枚举
 */
public class EnumModel extends BaseModel {
    /**
     * Model-level icon strings, separate from the per-item icons in uiList; the same-named fields
     * on DisplayItemModel are not kept in step with these.
     */
    public String icon;
    public String defaultIcon;
    public String disableIcon;

    public String iconText;
    public String iconTextColor;

    public List<DisplayItemModel> uiList;

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDisableIcon() {
        return disableIcon;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIconTextColor() {
        return iconTextColor;
    }

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setIconTextColor(String iconTextColor) {
        this.iconTextColor = iconTextColor;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        // Lists only this class's fields; inherited BaseModel fields such as name and value are
        // not printed.
        return "EnumModel{"
            + "mIcon='" + icon + '\''
            + ", mDefaultIcon='" + defaultIcon + '\''
            + ", mDisableIcon='" + disableIcon + '\''
            + ", mIconText='" + iconText + '\''
            + ", mIconTextColor='" + iconTextColor + '\''
            + ", mUiList='" + uiList + '\''
            + '}';
    }
}
