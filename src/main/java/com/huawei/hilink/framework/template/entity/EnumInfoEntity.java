/*
 * Holds one option of an enumerated control as fastjson reads it from and writes it to JSON. An
 * option carries the integer that goes into the JSON, the text shown for it, its display style,
 * its greyed-out settings and the lock rules tied to choosing it. Each JSON key is named on the
 * public field and again on its getter and setter. All three must keep the same name so the key
 * maps to one property. EnumTemplateCommand keeps a list of these under the key enumInfo.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 枚举类型下发数据、展示信息等基础类
 */
public class EnumInfoEntity {
    /**
     * enum 类型是 json 中实际的枚举项
     */
    @JSONField(name = "value")
    public int value;

    /**
     * 展示给用户的数据
     */
    @JSONField(name = "valueString")
    public String valueString;

    /**
     * 展示样式
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity displayItem;

    /**
     * 置灰设置
     */
    @JSONField(name = "disable")
    public DisableEntity disable;

    /**
     * 根据选择装进行加锁、解锁
     */
    @JSONField(name = "lock")
    public List<LockEntity> lockList;

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem() {
        return displayItem;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this option; it stays
     * null when the JSON has no lock key.
     */
    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    /**
     * value is a primitive int, so a missing value key leaves it at 0, which cannot be told apart
     * from an explicit 0.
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

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity displayItem) {
        this.displayItem = displayItem;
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
        return "EnumInfoEntity{" + "mDisplayItem='" + displayItem + '\''
            + ", mValue='" + value + '\'' + ", mValueString='" + valueString + '\''
            + ", mDisable='" + disable + '\'' + ", mLockList='" + lockList + '\'' + '}';
    }
}
