/*
 * One filter element inside a filter card, bound from JSON. It holds a control name and the
 * remaining life both as a percent string and as a days string. It also holds a NormalCommand
 * under reset, a link that names a related UI element, a tips string and a float under unit. The
 * remaining-life values stay strings, so any arithmetic on them needs the caller to parse them
 * first.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 滤芯型卡片内元素滤芯信息
 */
public class FilterElementContent {

    /**
     * 控件名称
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * 滤芯剩余寿命（%）
     */
    @JSONField(name = "leftPercent")
    public String mLeftPercent;

    /**
     * 滤芯剩余寿命天数
     */
    @JSONField(name = "leftTime")
    public String mLeftTime;

    /**
     * 重置滤芯命令
     */
    @JSONField(name = "reset")
    public NormalCommand mReset;

    /**
     * 用来指定滤芯关联UI的name
     */
    @JSONField(name = "link")
    public String mLink;

    /**
     * 滤芯信息tips，展示详情
     */
    @JSONField(name = "tips")
    public String mTips;

    /**
     * 滤网寿命常量
     */
    @JSONField(name = "unit")
    public float mUnit;

    /**
     * Returned as the string given in JSON; a value of 80 stays text until something parses it.
     */
    @JSONField(name = "leftPercent")
    public String getLeftPercent() {
        return mLeftPercent;
    }

    @JSONField(name = "leftTime")
    public String getLeftTime() {
        return mLeftTime;
    }

    @JSONField(name = "link")
    public String getLink() {
        return mLink;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * Null when there is no reset key, so callers should check before issuing the reset.
     */
    @JSONField(name = "reset")
    public NormalCommand getReset() {
        return mReset;
    }

    @JSONField(name = "tips")
    public String getTips() {
        return mTips;
    }

    /**
     * Returns 0.0 when the unit key is missing, since a float field starts at zero. This cannot be
     * told apart from an explicit 0.
     */
    @JSONField(name = "unit")
    public float getUnit() {
        return mUnit;
    }

    @JSONField(name = "leftPercent")
    public void setLeftPercent(String mLeftPercent) {
        this.mLeftPercent = mLeftPercent;
    }

    @JSONField(name = "leftTime")
    public void setLeftTime(String mLeftTime) {
        this.mLeftTime = mLeftTime;
    }

    /**
     * Stored as given; nothing here checks that the named UI element exists.
     */
    @JSONField(name = "link")
    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    @JSONField(name = "reset")
    public void setReset(NormalCommand mReset) {
        this.mReset = mReset;
    }

    @JSONField(name = "tips")
    public void setTips(String mTips) {
        this.mTips = mTips;
    }

    @JSONField(name = "unit")
    public void setUnit(float mUnit) {
        this.mUnit = mUnit;
    }

    @Override
    public String toString() {
        return "FilterElementContent{"
            + "mName='"
            + mName
            + '\''
            + ", mLeftPercent='"
            + mLeftPercent
            + '\''
            + ", mLeftTime='"
            + mLeftTime
            + '\''
            + ", mReset='"
            + mReset
            + '\''
            + ", mLink='"
            + mLink
            + '\''
            + ", mTips='"
            + mTips
            + '\''
            + '}';
    }
}
