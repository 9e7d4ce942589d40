/*
 * Per-device template record bound to the JSON keys devName, devType, prodId, version, disable,
 * block and templateUIInfo, through fastjson annotations on both the public fields and their
 * accessors. The template UI info arrives as one String and is stored unparsed. Its toString
 * passes the device name and the UI info through CommonLibUtil.fuzzyHalfData before printing them.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * 设备模板实体.
 */
public class BaseTemplateProfileEntity {
    /**
     * 模板常量 devName
     */
    @JSONField(name = "devName")
    public String mDevName;

    /**
     * 模板常量 devType
     */
    @JSONField(name = "devType")
    public String mDevType;

    /**
     * 模板常量 prodId
     */
    @JSONField(name = "prodId")
    public String mProdId;

    /**
     * 模板常量 version
     */
    @JSONField(name = "version")
    public String mVersion;

    /**
     * 模板常量 disable
     */
    @JSONField(name = "disable")
    public int mDisable;

    /**
     * 模板常量 block
     */
    @JSONField(name = "block")
    public String mBlock;

    /**
     * 模板常量 templateUIInfo
     */
    @JSONField(name = "templateUIInfo")
    public String mTemplateUiInfo;

    @JSONField(name = "block")
    public String getBlock() {
        return mBlock;
    }

    @JSONField(name = "devName")
    public String getDevName() {
        return mDevName;
    }

    @JSONField(name = "devType")
    public String getDevType() {
        return mDevType;
    }

    /**
     * Disable is a primitive int, so a record parsed without a disable key reads 0, the same as an
     * explicit 0.
     */
    @JSONField(name = "disable")
    public int getDisable() {
        return mDisable;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return mProdId;
    }

    @JSONField(name = "templateUIInfo")
    public String getTemplateUiInfo() {
        return mTemplateUiInfo;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "block")
    public void setBlock(String block) {
        mBlock = block;
    }

    @JSONField(name = "devName")
    public void setDevName(String devName) {
        mDevName = devName;
    }

    @JSONField(name = "devType")
    public void setDevType(String devType) {
        mDevType = devType;
    }

    @JSONField(name = "disable")
    public void setDisable(int disable) {
        mDisable = disable;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    @JSONField(name = "templateUIInfo")
    public void setTemplateUiInfo(String templateUiInfo) {
        mTemplateUiInfo = templateUiInfo;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * The log text starts with DeviceDetailProfileEntity rather than this class name, so searches
     * in logs must use that prefix. The text leaves out mDisable.
     */
    @Override
    public String toString() {
        // String.valueOf on the builder yields its text. The device name and templateUIInfo go
        // through CommonLibUtil.fuzzyHalfData, while type, product, version and block are appended
        // as they are.
        return String.valueOf(new StringBuilder()
                .append("DeviceDetailProfileEntity{")
                .append("mDevName=")
                .append(CommonLibUtil.fuzzyHalfData(mDevName))
                .append(",mDevType=")
                .append(mDevType)
                .append(",mProdId=")
                .append(mProdId)
                .append(",mVersion=")
                .append(mVersion)
                .append(",mBlock=")
                .append(mBlock)
                .append(",mTemplateUiInfo=")
                .append(CommonLibUtil.fuzzyHalfData(mTemplateUiInfo))
                .append("}"));
    }
}
