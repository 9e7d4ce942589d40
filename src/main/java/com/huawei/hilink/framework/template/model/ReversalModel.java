/*
 * Extends the base template model with two display items, a ReversalEntity, and a normal and a
 * disabled icon string. All are set and read directly, with no check that both items are present.
 */
package com.huawei.hilink.framework.template.model;

import com.huawei.hilink.framework.template.entity.ReversalEntity;

/**
 * 反转模型类
 */
public class ReversalModel extends BaseModel {
    public DisplayItemModel displayItemModelOne;
    public DisplayItemModel displayItemModelTwo;
    /**
     * Null until setReversalEntity is called; toString prints it through its own toString.
     */
    public ReversalEntity reversalEntity;

    /**
     * Model-level icon pair, held alongside the icons inside each display item.
     */
    public String icon;
    public String disableIcon;

    public String getDisableIcon() {
        return disableIcon;
    }

    public DisplayItemModel getDisplayItemModelOne() {
        return displayItemModelOne;
    }

    public DisplayItemModel getDisplayItemModelTwo() {
        return displayItemModelTwo;
    }

    public String getIcon() {
        return icon;
    }

    public ReversalEntity getReversalEntity() {
        return reversalEntity;
    }

    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    public void setDisplayItemModelOne(DisplayItemModel displayItemModelOne) {
        this.displayItemModelOne = displayItemModelOne;
    }

    public void setDisplayItemModelTwo(DisplayItemModel displayItemModelTwo) {
        this.displayItemModelTwo = displayItemModelTwo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReversalEntity(ReversalEntity reversalEntity) {
        this.reversalEntity = reversalEntity;
    }

    @Override
    public String toString() {
        return "ReversalModel{"
            + "mDisplayItemModelOne='" + displayItemModelOne + '\''
            + ", mDisplayItemModelTwo='" + displayItemModelTwo + '\''
            + ", mIcon='" + icon + '\''
            + ", mDisableIcon='" + disableIcon + '\''
            + ", mReversalEntity='" + reversalEntity + '\''
            + '}';
    }
}
