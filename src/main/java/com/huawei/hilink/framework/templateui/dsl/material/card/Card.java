/*
 * Base record that fastjson fills for every flow card: an id, a control name, a UI type and a
 * label shared by all card kinds, plus two integer ordering values. Subclasses in this package add
 * their own command or content fields. Their toString calls super.toString to print these common
 * values first. Each key is declared on the field and again on its getter and setter, so all three
 * must change together.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 功能流卡片
 */
public class Card {

    /**
     * 卡片ID
     */
    @JSONField(name = "cardId")
    public String mCardId;

    /**
     * 控件名称
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * 控件UI类型
     */
    @JSONField(name = "uiType")
    public String mUiType;

    /**
     * 卡片名称
     */
    @JSONField(name = "label")
    public String mLabel;

    /**
     * 卡片展示的优先级
     */
    @JSONField(name = "priority")
    public int mPriority = Integer.MAX_VALUE;

    /**
     * 卡片展示顺序
     */
    @JSONField(name = "rank")
    public int mRank = Integer.MAX_VALUE;

    @JSONField(name = "cardId")
    public String getCardId() {
        return mCardId;
    }

    @JSONField(name = "label")
    public String getLabel() {
        return mLabel;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * Returns Integer.MAX_VALUE when the JSON had no priority key, because the field starts at
     * that value. In an ascending comparison such a card is never smaller than any other: a card
     * with priority 5 comes before one left at 2147483647.
     */
    @JSONField(name = "priority")
    public int getPriority() {
        return mPriority;
    }

    /**
     * Same default as priority: a missing rank key leaves Integer.MAX_VALUE.
     */
    @JSONField(name = "rank")
    public int getRank() {
        return mRank;
    }

    @JSONField(name = "uiType")
    public String getUiType() {
        return mUiType;
    }

    @JSONField(name = "cardId")
    public void setCardId(String mCardId) {
        this.mCardId = mCardId;
    }

    @JSONField(name = "label")
    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    @JSONField(name = "priority")
    public void setPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    @JSONField(name = "rank")
    public void setRank(int mRank) {
        this.mRank = mRank;
    }

    @JSONField(name = "uiType")
    public void setUiType(String mUiType) {
        this.mUiType = mUiType;
    }

    /**
     * Prints no class name and no braces, so each subclass can place this text inside its own
     * braces.
     */
    @Override
    public String toString() {
        return "mCardId='" + mCardId + '\'' + ", mName='" + mName + '\'' + ", mUiType='" + mUiType + '\''
            + ", mPriority='" + mPriority + '\'' + ", mRank='" + mRank + '\'';
    }
}
