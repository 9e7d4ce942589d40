/*
 * Holds the attributes shared by the UI template models: layout hints (name, uiType, span, tag,
 * heightType, gravity), serviceId and characteristic identifiers paired with an int value and a
 * string value, and the disable and lock settings. Subclasses add their own widget fields. All
 * fields are public and also reachable through plain getters and setters, with no validation and
 * no defaults beyond Java's zero, false and null.
 */
package com.huawei.hilink.framework.template.model;

import com.huawei.hilink.framework.template.entity.DisableEntity;
import com.huawei.hilink.framework.template.entity.LockEntity;

import java.util.List;

/**
 * 基础模板实体类
 */
public class BaseModel {

    /**
     * Plain flag read and written through getIsDisable/setIsDisable; nothing here ties it to
     * disable or disableCondition.
     */
    public boolean isDisable;

    public String name;
    public String uiType;

    /**
     * Float, unlike the other layout hints, which are strings.
     */
    public float span;
    public String tag;
    public String heightType;

    public String gravity;
    /**
     * Stored by reference; setLockList does not copy, so later changes to the caller's list show
     * through.
     */
    public List<LockEntity> lockList;
    public DisableEntity disable;
    public String serviceId;
    public String characteristic;
    /**
     * 0 when unset; valueString is kept separately, and neither is derived from the other.
     */
    public int value;
    public String valueString;
    public String disableCondition;

    public String getCharacteristic() {
        return characteristic;
    }

    public DisableEntity getDisable() {
        return disable;
    }

    public String getDisableCondition() {
        return disableCondition;
    }

    public String getGravity() {
        return gravity;
    }

    public String getHeightType() {
        return heightType;
    }

    public boolean getIsDisable() {
        return isDisable;
    }

    public List<LockEntity> getLockList() {
        return lockList;
    }

    public String getName() {
        return name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public float getSpan() {
        return span;
    }

    public String getTag() {
        return tag;
    }

    public String getUiType() {
        return uiType;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return valueString;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    public void setDisableCondition(String disableCondition) {
        this.disableCondition = disableCondition;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSpan(float span) {
        this.span = span;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    @Override
    public String toString() {
        // Prints every field, including isDisable, each wrapped in single quotes under an
        // m-prefixed label, e.g. mSpan='1.0'.
        return "BaseModel{"
            + "mName='" + name + '\''
            + ", mUiType='" + uiType + '\''
            + ", mSpan='" + span + '\''
            + ", mTag='" + tag + '\''
            + ", mHeightType='" + heightType + '\''
            + ", mGravity='" + gravity + '\''
            + ", mLockList='" + lockList + '\''
            + ", mDisable='" + disable + '\''
            + ", mServiceId='" + serviceId + '\''
            + ", mCharacteristic='" + characteristic + '\''
            + ", mValue='" + value + '\''
            + ", mValueString='" + valueString + '\''
            + ", mIsDisable='" + isDisable + '\''
            + ", mDisableCondition='" + disableCondition + '\''
            + '}';
    }
}
