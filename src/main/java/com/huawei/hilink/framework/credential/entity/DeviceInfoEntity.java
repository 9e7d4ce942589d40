/*
 * Describes one device record that fastjson reads and writes through the JSONField keys. Fields
 * and their getter/setter pairs are bound to the same keys. putFrom starts as "harmonyShare", so a
 * record whose JSON lacks that key keeps this value.
 */
package com.huawei.hilink.framework.credential.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import androidx.annotation.NonNull;

/**
 * 设备的实体类
 */
public class DeviceInfoEntity {
    @JSONField(name = "devId")
    public String devId;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "devType")
    public String devType;

    @JSONField(name = "prodId")
    public String prodId;

    /**
     * Has the same value as Constants.PUT_HARMONY_SHARE; a parsed JSON value replaces it through
     * setPupFrom.
     */
    @JSONField(name = "putFrom")
    public String putFrom = "harmonyShare";

    @JSONField(name = "shared")
    public String shared;

    @JSONField(name = "udid")
    public String udid;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @JSONField(name = "devType")
    public String getDevType() {
        return devType;
    }

    @JSONField(name = "devType")
    public void setDevType(String devType) {
        this.devType = devType;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return prodId;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @JSONField(name = "putFrom")
    public String getPutFrom() {
        return putFrom;
    }

    /**
     * The JSONField annotation, not the method name, binds this setter to the putFrom key during
     * parsing.
     */
    @JSONField(name = "putFrom")
    public void setPupFrom(String putFrom) {
        this.putFrom = putFrom;
    }

    @JSONField(name = "shared")
    public String getShared() {
        return shared;
    }

    @JSONField(name = "shared")
    public void setShared(String shared) {
        this.shared = shared;
    }

    @JSONField(name = "udid")
    public String getUdid() {
        return udid;
    }

    @JSONField(name = "udid")
    public void setUdid(String udid) {
        this.udid = udid;
    }

    @JSONField(name = "userId")
    public String getUserId() {
        return userId;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Every field is printed as it is except homeId, which first passes through
     * CommonLibUtil.fuzzyData. Code that logs this object relies on that difference.
     */
    @NonNull
    @Override
    public String toString() {
        return "DeviceInfoEntity{" + "mDevId='" + devId + '\'' + ", mDevType='" + devType
            + '\'' + ", mProdId='" + prodId + '\'' + ", mShared='" + shared + '\'' + ", mUdid='"
            + udid + '\'' + ", mUserId='" + userId + '\''
            + ", mPutFrom='" + putFrom + '\'' + ", mHomeId='" + CommonLibUtil.fuzzyData(homeId) + '\'' + '}';
    }
}
