/*
 * Flow group bound from JSON: an id, a label, a layout type, a span fraction, a height string, and
 * the array of Card objects shown in the group. A Page holds an array of these, so data runs from
 * Page to Group to Card. The card array is typed as the base Card, so it can hold any card
 * subclass in this package.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 功能流分组信息
 */
public class Group {
    /**
     * 分组ID
     */
    @JSONField(name = "groupId")
    public String mGroupId;

    /**
     * 分组名称
     */
    @JSONField(name = "label")
    public String mLabel;

    /**
     * 功能流分组布局类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 功能流分组在卡片中所占比例
     */
    @JSONField(name = "span")
    public float mSpan;

    /**
     * 功能流分组的高度
     */
    @JSONField(name = "height")
    public String mHeight;

    /**
     * 功能流卡片信息
     */
    @JSONField(name = "card")
    public Card[] mCards;

    public String mGroupListLocation;

    @JSONField(name = "card")
    public Card[] getCards() {
        return mCards;
    }

    @JSONField(name = "groupId")
    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupListLocation() {
        return mGroupListLocation;
    }

    @JSONField(name = "height")
    public String getHeight() {
        return mHeight;
    }

    @JSONField(name = "label")
    public String getLabel() {
        return mLabel;
    }

    /**
     * Returns 0.0 when the span key is absent, since the float field starts at zero.
     */
    @JSONField(name = "span")
    public float getSpan() {
        return mSpan;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "card")
    public void setCards(Card[] cards) {
        mCards = cards;
    }

    @JSONField(name = "groupId")
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupListLocation(String groupListLocation) {
        this.mGroupListLocation = groupListLocation;
    }

    @JSONField(name = "height")
    public void setHeight(String height) {
        mHeight = height;
    }

    @JSONField(name = "label")
    public void setLabel(String label) {
        mLabel = label;
    }

    @JSONField(name = "span")
    public void setSpan(float span) {
        mSpan = span;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    /**
     * Arrays.toString prints null for a missing card array. Otherwise it calls each card's own
     * toString, so subclass details appear in the output.
     */
    @Override
    public String toString() {
        return "Group{"
            + "mGroupId='"
            + mGroupId
            + '\''
            + ", mLabel='"
            + mLabel
            + '\''
            + ", mType='"
            + mType
            + '\''
            + ", mSpan='"
            + mSpan
            + '\''
            + ", mHeight='"
            + mHeight
            + '\''
            + ", mCards='"
            + Arrays.toString(mCards)
            + '\''
            + '}';
    }
}
