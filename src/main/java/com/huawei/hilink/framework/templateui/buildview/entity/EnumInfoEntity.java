/*
 * Describes one enumerated option: how it is displayed, its value as an int and as a string, a
 * contained SID and characteristic, two lists of contained values, and its own disable and lock
 * entries. The disable and lock members use the same DisableEntity and LockEntity types as
 * DelayTemplateCommand, so an option can carry such entries separately from the command that holds
 * it. fastjson binds each key through the field and its annotated accessors. Absent keys leave
 * value at 0 and every other member null.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了命令模板信息
 *
 */
public class EnumInfoEntity
{
    /**
     * 显示信息
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity mDisplayItem;

    /**
     * 维度值枚举值
     */
    @JSONField(name = "value")
    public int mValue;

    /**
     * 维度值字符串
     */
    @JSONField(name = "valueString")
    public String mValueString;

    /**
     * 组件 SID
     */
    @JSONField(name = "containSid")
    public String mContainSid;

    /**
     * 上报属性
     */
    @JSONField(name = "containCharacteristic")
    public String mContainCharacteristic;

    /**
     * 上报值与UI组件的映射
     */
    @JSONField(name = "containValue")
    public List<String> mContainValue;

    /**
     * Bound from "containValueString" and kept apart from containValue; either list may be present
     * without the other.
     */
    @JSONField(name = "containValueString")
    public List<String> mContainValueString;

    /**
     * 置灰与高亮信息
     */
    @JSONField(name = "disable")
    public DisableEntity mDisable;

    /**
     * 亮灯与灭灯信息
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    @JSONField(name = "containCharacteristic")
    public String getContainCharacteristic()
    {
        return mContainCharacteristic;
    }

    @JSONField(name = "containSid")
    public String getContainSid()
    {
        return mContainSid;
    }

    @JSONField(name = "containValue")
    public List<String> getContainValue()
    {
        return mContainValue;
    }

    @JSONField(name = "containValueString")
    public List<String> getContainValueString()
    {
        return mContainValueString;
    }

    /**
     * An option's disable entry is its own object, separate from any disable entry on the
     * enclosing command.
     */
    @JSONField(name = "disable")
    public DisableEntity getDisable()
    {
        return mDisable;
    }

    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem()
    {
        return mDisplayItem;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList()
    {
        return mLockList;
    }

    /**
     * Returns 0 when "value" was absent, the same as an explicit 0.
     */
    @JSONField(name = "value")
    public int getValue()
    {
        return mValue;
    }

    @JSONField(name = "valueString")
    public String getValueString()
    {
        return mValueString;
    }

    @JSONField(name = "containCharacteristic")
    public void setContainCharacteristic(String containCharacteristic)
    {
        mContainCharacteristic = containCharacteristic;
    }

    @JSONField(name = "containSid")
    public void setContainSid(String containSid)
    {
        mContainSid = containSid;
    }

    /**
     * Replaces the list reference as passed, with the strings in their JSON order.
     */
    @JSONField(name = "containValue")
    public void setContainValue(List<String> containValue)
    {
        mContainValue = containValue;
    }

    @JSONField(name = "containValueString")
    public void setContainValueString(List<String> containValueString)
    {
        mContainValueString = containValueString;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable)
    {
        mDisable = disable;
    }

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity displayItem)
    {
        mDisplayItem = displayItem;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList)
    {
        mLockList = lockList;
    }

    @JSONField(name = "value")
    public void setValue(int value)
    {
        mValue = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString)
    {
        mValueString = valueString;
    }

    @Override
    public String toString()
    {
        // The output covers the display item, both values, disable and lock, but not the contain
        // fields. The SID, characteristic and contained values therefore do not appear in logs.
        StringBuilder stringBuilder =
                new StringBuilder("EnumInfoEntity{mDisplayItem='").append(mDisplayItem).append("', mValue='")
                        .append(mValue)
                        .append("', mValueString='")
                        .append(mValueString)
                        .append("', mDisable='")
                        .append(mDisable)
                        .append("', mLockList='")
                        .append(mLockList)
                        .append("'}");
        return stringBuilder.toString();
    }
}
