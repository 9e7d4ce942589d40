package com.huawei.hilink.framework.dsl.template.timer.model;

import android.text.TextUtils;

/**
 * One timer capability item. mIsSwitch starts true, and mValue stays -1 until set. Switch items
 * built by ParseTimerFunctionTask never set it.
 */
public class FunctionItemModel {
    /**
     * Indicates whether a capability item is switched.
     */
    public boolean mIsSwitch = true;
    /**
     * Indicates whether a capability item is selected.
     */
    public boolean mIsSelected;
    /**
     * Device capability ID, string type.
     */
    public String mServiceId;
    /**
     * Characteristic ID of the capability item.
     */
    public String mCharacteristicId;
    /**
     * Display name of the capability item.
     */
    public String mName;
    /**
     * Device value in the integer format.
     */
    public int mValue = -1;

    public String getCharacterId() {
        return mCharacteristicId;
    }

    public String getName() {
        return this.mName;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * All three fields must match. TextUtils.equals treats two nulls as equal, so items with unset
     * IDs match a null query.
     */
    public boolean isSame(String serviceId, String characterId, int value) {
        return TextUtils.equals(serviceId, mServiceId)
            && TextUtils.equals(characterId, mCharacteristicId)
            && value == mValue;
    }

    /**
     * Check whether the cap item is selected.
     *
     * @return Check the capability item.
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    public boolean isSwitch() {
        return this.mIsSwitch;
    }

    public void setCharacterId(String characterId) {
        this.mCharacteristicId = characterId;
    }

    public void setIsSwitch(boolean isSwitched) {
        this.mIsSwitch = isSwitched;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Set whether to select the cap item.
     *
     * @param isSelected Property.
     */
    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

    /**
     * Get the capability item string.
     *
     * @return Capability
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FunctionItemModel{'");
        sb.append(", mIsSwitch='").append(mIsSwitch).append('\'');
        sb.append(", mIsSelected='").append(mIsSelected).append('\'');
        sb.append(", mServiceId='").append(mServiceId).append('\'');
        sb.append(", mCharacterId='").append(mCharacteristicId).append('\'');
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mValue='").append(mValue);
        return sb.toString();
    }
}
