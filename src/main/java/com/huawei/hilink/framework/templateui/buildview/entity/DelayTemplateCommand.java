/*
 * Holds one entry of a delay template's command data as bound by fastjson: hour and minute bounds,
 * a step, a list of enumerated options, the delay text, the switch text, lock entries and a
 * disable entry. Each public field and its getter and setter carry the same JSONField name, so a
 * JSON key reaches the same member whether fastjson binds through the field or through the
 * accessors. Values are stored exactly as parsed, with no range checks. An absent key leaves an
 * int at 0 and a reference at null. toString gathers every field into one line for logs.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了延时UI模板中command字段下的信息
 *
 */
public class DelayTemplateCommand extends BaseTemplateCommand
{
    /**
     * 小时延时最大值
     */
    @JSONField(name = "hourMax")
    public int mHourMax;

    /**
     * 小时延时最小值
     */
    @JSONField(name = "hourMin")
    public int mHourMin;

    /**
     * 分钟延时最大值
     */
    @JSONField(name = "minuteMax")
    public int mMinuteMax;

    /**
     * 分钟延时最小值
     */
    @JSONField(name = "minuteMin")
    public int mMinuteMin;

    /**
     * 延时步长
     */
    @JSONField(name = "step")
    public int mStep;

    /**
     * 枚举信息 List
     */
    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> mEnumInfoEntityList;

    /**
     * 实际延时时间
     */
    @JSONField(name = "delayInfo")
    public DynamicTextEntity mDynamicTextEntity;

    /**
     * 开始延时/取消延时文案
     */
    @JSONField(name = "switchInfo")
    public DynamicTextEntity mSwitchDynamicTextEntity;

    /**
     * 锁定信息列表
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    /**
     * 置灰信息
     */
    @JSONField(name = "disable")
    public DisableEntity mDisable;

    @JSONField(name = "disable")
    public DisableEntity getDisable()
    {
        return mDisable;
    }

    /**
     * Without this annotation fastjson would derive the property name "dynamicTextEntity" from the
     * method name, so serializing through the getter would write a different key. The annotation
     * keeps the key as "delayInfo".
     */
    @JSONField(name = "delayInfo")
    public DynamicTextEntity getDynamicTextEntity()
    {
        return mDynamicTextEntity;
    }

    /**
     * Each element is an EnumInfoEntity, which itself nests display, disable and lock data, so the
     * whole option tree is bound in one parse.
     */
    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> getEnumInfoEntityList()
    {
        return mEnumInfoEntityList;
    }

    /**
     * Returns 0 when "hourMax" was absent, the same as an explicit 0, so this value alone cannot
     * tell the two apart.
     */
    @JSONField(name = "hourMax")
    public int getHourMax()
    {
        return mHourMax;
    }

    @JSONField(name = "hourMin")
    public int getHourMin()
    {
        return mHourMin;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList()
    {
        return mLockList;
    }

    @JSONField(name = "minuteMax")
    public int getMinuteMax()
    {
        return mMinuteMax;
    }

    @JSONField(name = "minuteMin")
    public int getMinuteMin()
    {
        return mMinuteMin;
    }

    /**
     * Stored as given, so a missing or zero step arrives here as 0. Anything that divides or
     * counts by it must handle 0.
     */
    @JSONField(name = "step")
    public int getStep()
    {
        return mStep;
    }

    @JSONField(name = "switchInfo")
    public DynamicTextEntity getSwitchDynamicTextEntity()
    {
        return mSwitchDynamicTextEntity;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable)
    {
        mDisable = disable;
    }

    @JSONField(name = "delayInfo")
    public void setDynamicTextEntity(DynamicTextEntity dynamicTextEntity)
    {
        mDynamicTextEntity = dynamicTextEntity;
    }

    @JSONField(name = "enumInfo")
    public void setEnumInfoEntityList(List<EnumInfoEntity> enumInfoEntityList)
    {
        mEnumInfoEntityList = enumInfoEntityList;
    }

    @JSONField(name = "hourMax")
    public void setHourMax(int hourMax)
    {
        mHourMax = hourMax;
    }

    @JSONField(name = "hourMin")
    public void setHourMin(int hourMin)
    {
        mHourMin = hourMin;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList)
    {
        mLockList = lockList;
    }

    @JSONField(name = "minuteMax")
    public void setMinuteMax(int minuteMax)
    {
        mMinuteMax = minuteMax;
    }

    @JSONField(name = "minuteMin")
    public void setMinuteMin(int minuteMin)
    {
        mMinuteMin = minuteMin;
    }

    @JSONField(name = "step")
    public void setStep(int step)
    {
        mStep = step;
    }

    @JSONField(name = "switchInfo")
    public void setSwitchDynamicTextEntity(DynamicTextEntity switchDynamicTextEntity)
    {
        mSwitchDynamicTextEntity = switchDynamicTextEntity;
    }

    @Override
    public String toString()
    {
        // Null lists and entities print as "null", and list contents print through each element's
        // own toString, so a full dump can nest several levels.
        StringBuilder stringBuilder =
                new StringBuilder("DelayTemplateCommand{mHourMax='").append(mHourMax).append("'mHourMin='")
                        .append(mHourMin).append("'mMinuteMax='").append(mMinuteMax).append("'mMinuteMin='")
                        .append(mMinuteMin).append("'mStep='").append(mStep).append("'mEnumInfoEntityList='")
                        .append(mEnumInfoEntityList).append("'mDynamicTextEntity='").append(mDynamicTextEntity)
                        .append("'mSwitchDynamicTextEntity='").append(mSwitchDynamicTextEntity).append("'")
                        .append(", mDisable=").append("'").append(mDisable).append("'").append(", mLockList=").append("'")
                        .append(mLockList);

        return stringBuilder.append("'}").toString();
    }
}
