/*
 * Maps one device-category record in fastjson, with a device type, a name, an English name
 * ("NameEn") and an integer ability. The JSON keys are capitalised and set through the annotations
 * on both fields and accessors. toString gives a readable form for logs.
 */
package com.huawei.hilink.framework.controlcenter.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceCategoryEntity {
    @JSONField(name = "Ability")
    private int mAbility = -1;

    @JSONField(name = "DeviceType")
    private String mDeviceType;

    @JSONField(name = "Name")
    private String mTypeName;

    @JSONField(name = "NameEn")
    private String mTypeNameEn;

    @JSONField(name = "Ability")
    public int getAbility() {
        return mAbility;
    }

    @JSONField(name = "DeviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "Name")
    public String getTypeName() {
        return mTypeName;
    }

    @JSONField(name = "NameEn")
    public String getTypeNameEn() {
        return mTypeNameEn;
    }

    @JSONField(name = "Ability")
    public void setAbility(int ability) {
        mAbility = ability;
    }

    @JSONField(name = "DeviceType")
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    @JSONField(name = "Name")
    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    @JSONField(name = "NameEn")
    public void setTypeNameEn(String typeNameEn) {
        mTypeNameEn = typeNameEn;
    }

    @Override
    public String toString() {
        // All four fields are printed unmasked, unlike the masked output of
        // HiPlayDeviceCardEntity.toString.
        final StringBuilder sb = new StringBuilder("DeviceCategoryEntity{");
        sb.append("Name='").append(mTypeName).append('\'');
        sb.append("NameEn='").append(mTypeNameEn).append('\'');
        sb.append(",DeviceType ='").append(mDeviceType).append('\'');
        sb.append(", Ability='").append(mAbility).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
