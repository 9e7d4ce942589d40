/*
 * Describes a downloadable package version for one product: its category, product id, status,
 * version string and integer version code, each bound to a JSON key through annotated fields and
 * accessors. Public constants give a status value and two category names, and toString writes a
 * log line in which the product id and category pass through FuzzyAppender.
 */
package com.huawei.iotplatform.appcommon.devicemanager.profile.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.FuzzyAppender;

/**
 * 设备下载包版本信息
 *
 */
public class DeviceVersionInfoTable implements Serializable {

    /**
     * version info table status 0 true
     */
    public static final int VERSION_INFO_TABLE_STATUS_TRUE = 0;

    /**
     * Category names; the category field takes any string, and nothing in this class checks it
     * against these constants.
     */
    public static final String CATEGORY_NAME = "android";

    public static final String CATEGORY_BETA_NAME = "android_beta";

    private static final long serialVersionUID = 6780243431284961823L;

    @JSONField(name = "category")
    private String mCategory;

    @JSONField(name = "prodId")
    private String mProductId;

    /**
     * An int with default 0, so a message without "status" leaves it equal to
     * VERSION_INFO_TABLE_STATUS_TRUE.
     */
    @JSONField(name = "status")
    private int mStatus;

    @JSONField(name = "version")
    private String mVersion;

    /**
     * An int here, unlike the string version code of DeviceVersionEntity, so this class does no
     * numeric check of its own.
     */
    @JSONField(name = "versionCode")
    private int mVersionCode;

    @JSONField(name = "category")
    public String getCategory() {
        return mCategory;
    }

    @JSONField(name = "prodId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "versionCode")
    public int getVersionCode() {
        return mVersionCode;
    }

    @JSONField(name = "category")
    public void setCategory(String category) {
        mCategory = category;
    }

    @JSONField(name = "prodId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        mStatus = status;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        mVersion = version;
    }

    @JSONField(name = "versionCode")
    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    @Override
    public String toString() {
        // The product id and category are passed to FuzzyAppender along with the label that
        // follows them; version, version code and status are appended directly, and the string
        // ends with '}'.
        StringBuffer stringBuffer = new StringBuffer("DeviceVersionInfoTable{prodId=\'");
        FuzzyAppender.appendFuzzed(mProductId, stringBuffer, "\', version=\'");
        stringBuffer.append(mVersion);
        stringBuffer.append("\', versionCode=\'");
        stringBuffer.append(mVersionCode);
        stringBuffer.append("\', category=\'");
        FuzzyAppender.appendFuzzed(mCategory, stringBuffer, "\', status=\'");
        return stringBuffer.append(mStatus).append('}').toString();
    }
}
