/*
 * Defines the fields shared by the card types that extend it and binds most of them to JSON keys
 * through fastjson's @JSONField, so the same key names are used when reading and writing.
 * Subclasses add their own command or content fields and wrap this class's toString text in their
 * own label. Fields without @JSONField are still public with accessors, so their JSON keys follow
 * fastjson's default naming rather than an explicit name.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * base card
 */
public class Card {
    /**
     * The field, getter and setter each repeat the same key name, so changing a key means changing
     * it in all three places.
     */
    @JSONField(name = "cardId")
    public String mCardId;
    @JSONField(name = "uiType")
    public String mUiType;
    @JSONField(name = "name")
    public String mName;
    @JSONField(name = "label")
    public String mLabel;
    public String groupType;
    /**
     * Numeric fields stay 0 when the JSON key is absent, since primitives keep their Java default.
     */
    @JSONField(name = "priority")
    public int mPriority;
    public float mGroupSpan;
    public String mCharacterId;
    @JSONField(name = "rank")
    public int mRank;
    public String mServiceId;
    @JSONField(name = "tips")
    public String mTips;
    /**
     * Boolean flags stay false when absent from the input.
     */
    public boolean mIsDisable;
    public int mValue;
    public boolean mIsLock;
    public boolean mIsHide;

    /**
     * get cardId
     *
     * @return cardId
     */
    @JSONField(name = "cardId")
    public String getCardId() {
        return mCardId;
    }

    public String getCharacterId() {
        return mCharacterId;
    }

    public float getGroupSpan() {
        return mGroupSpan;
    }

    public String getGroupType() {
        return groupType;
    }

    /**
     * getIsDisable and setIsDisable form a matching pair, so the flag is read and written under
     * one property name; the lock and hide flags follow the same pattern.
     */
    public boolean getIsDisable() {
        return this.mIsDisable;
    }

    public boolean getIsHide() {
        return this.mIsHide;
    }

    public boolean getIsLock() {
        return this.mIsLock;
    }

    /**
     * get view label
     *
     * @return label
     */
    @JSONField(name = "label")
    public String getLabel() {
        return mLabel;
    }

    /**
     * get view name
     *
     * @return name
     */
    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * get view priority
     *
     * @return priority
     */
    @JSONField(name = "priority")
    public int getPriority() {
        return mPriority;
    }

    /**
     * get view rank
     *
     * @return rank
     */
    @JSONField(name = "rank")
    public int getRank() {
        return mRank;
    }

    public String getServiceId() {
        return mServiceId;
    }

    /**
     * get view tips
     *
     * @return tips
     */
    @JSONField(name = "tips")
    public String getTips() {
        return mTips;
    }

    /**
     * get view type
     *
     * @return uiType
     */
    @JSONField(name = "uiType")
    public String getUiType() {
        return mUiType;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * set cardId
     *
     * @param cardId cardId
     */
    @JSONField(name = "cardId")
    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public void setCharacterId(String characterId) {
        mCharacterId = characterId;
    }

    public void setGroupSpan(float groupSpan) {
        mGroupSpan = groupSpan;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIsDisable(boolean isDisable) {
        mIsDisable = isDisable;
    }

    public void setIsHide(boolean isHide) {
        mIsHide = isHide;
    }

    public void setIsLock(boolean isLock) {
        mIsLock = isLock;
    }

    /**
     * set label
     *
     * @param label label
     */
    @JSONField(name = "label")
    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * set name
     *
     * @param name name
     */
    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    /**
     * set priority
     *
     * @param priority priority
     */
    @JSONField(name = "priority")
    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * set rank
     *
     * @param rank rank
     */
    @JSONField(name = "rank")
    public void setRank(int rank) {
        mRank = rank;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    /**
     * set tips
     *
     * @param tips tips
     */
    @JSONField(name = "tips")
    public void setTips(String tips) {
        mTips = tips;
    }

    /**
     * set uiType
     *
     * @param uiType uiType
     */
    @JSONField(name = "uiType")
    public void setUiType(String uiType) {
        mUiType = uiType;
    }

    public void setValue(int value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // Produces the comma-separated field list without braces or a class label, so subclasses
        // wrap it in their own "Name{...}" text; every value is quoted, numbers and booleans
        // included, and null fields print as null.
        return "mCardId='" + mCardId + '\''
            + ", mUiType='" + mUiType + '\''
            + ", mName='" + mName + '\''
            + ", mLabel='" + mLabel + '\''
            + ", mGroupType='" + groupType + '\''
            + ", mPriority='" + mPriority + '\''
            + ", mGroupSpan='" + mGroupSpan + '\''
            + ", mCharacterId='" + mCharacterId + '\''
            + ", mRank='" + mRank + '\''
            + ", mServiceId='" + mServiceId + '\''
            + ", mTips='" + mTips + '\''
            + ", mIsDisable='" + mIsDisable + '\''
            + ", mValue='" + mValue + '\''
            + ", mIsLock='" + mIsLock + '\''
            + ", mIsHide='" + mIsHide + '\'';
    }
}
