/*
 * Holds the identifying and version fields of a device detail config table, each mapped onto a
 * JSON key of the same name by fastjson annotations. The getters and setters only store and return
 * values, and toString joins all five fields into one log line.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base entity of a device detail config table.
 */
public class BaseDetailConfigTableEntity {
    @JSONField(name = "prodId")
    public String prodId;

    @JSONField(name = "devName")
    public String devName;

    @JSONField(name = "devType")
    public String devType;

    @JSONField(name = "version")
    public String version;

    /**
     * Stays 0 when the JSON has no versionCode key, because nothing else assigns it.
     */
    @JSONField(name = "versionCode")
    public int versionCode = 0;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // BaseTemplateProfileEntity puts this text inside its own toString output, so changing the
        // format here changes that output too.
        return "BaseDetailConfigTableEntity{" + "mDevName='" + devName + "\'"
            + ", mDevType='" + devType
            + "\'" + ", mProdId='" + prodId + "\'" + ", mVersion='" + version + "\'" + ", mVersionCode='"
            + versionCode + "\'" + '}';
    }
}
