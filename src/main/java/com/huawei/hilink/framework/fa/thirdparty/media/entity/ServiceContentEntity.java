/*
 * Holds one service card returned as context data, as nine plain String properties that fastjson
 * reads from and writes to JSON. Each private field, its getter and its setter carry the same
 * @JSONField name, so a JSON key is the property name without the m prefix. For example, key
 * "label" fills mLabel through setLabel. Nothing has a default or is checked, so any key missing
 * from the JSON leaves its field null.
 */
package com.huawei.hilink.framework.fa.thirdparty.media.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 上下文返回服务卡片实体类
 */
public class ServiceContentEntity {
    /**
     * Keep this name equal to the ones on getServiceName and setServiceName, since all three
     * describe the same JSON key; the same holds for every field below.
     */
    @JSONField(name = "serviceName")
    private String mServiceName;
    @JSONField(name = "packageName")
    private String mPackageName;
    @JSONField(name = "label")
    private String mLabel;
    @JSONField(name = "icon")
    private String mIcon;
    @JSONField(name = "version")
    private String mVersion;
    /**
     * The size is kept as text, not a number, so no parsing or unit conversion happens here.
     */
    @JSONField(name = "packageSize")
    private String mPackageSize;
    /**
     * Both URL fields are stored exactly as received; nothing here checks that they are
     * well-formed.
     */
    @JSONField(name = "downloadUrl")
    private String mDownloadUrl;
    @JSONField(name = "privacyUrl")
    private String mPrivacyUrl;
    /**
     * Kept as an opaque string; any structure inside it must be parsed by whoever reads it.
     */
    @JSONField(name = "extendInfo")
    private String mExtendInfo;

    @JSONField(name = "downloadUrl")
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @JSONField(name = "extendInfo")
    public String getExtendInfo() {
        return mExtendInfo;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "label")
    public String getLabel() {
        return mLabel;
    }

    @JSONField(name = "packageName")
    public String getPackageName() {
        return mPackageName;
    }

    @JSONField(name = "packageSize")
    public String getPackageSize() {
        return mPackageSize;
    }

    @JSONField(name = "privacyUrl")
    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    @JSONField(name = "serviceName")
    public String getServiceName() {
        return mServiceName;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    /**
     * Setters do no validation, so null or empty values are stored as given.
     */
    @JSONField(name = "downloadUrl")
    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    @JSONField(name = "extendInfo")
    public void setExtendInfo(String extendInfo) {
        this.mExtendInfo = extendInfo;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    @JSONField(name = "label")
    public void setLabel(String label) {
        this.mLabel = label;
    }

    @JSONField(name = "packageName")
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    @JSONField(name = "packageSize")
    public void setPackageSize(String packageSize) {
        this.mPackageSize = packageSize;
    }

    @JSONField(name = "privacyUrl")
    public void setPrivacyUrl(String privacyUrl) {
        this.mPrivacyUrl = privacyUrl;
    }

    @JSONField(name = "serviceName")
    public void setServiceName(String serviceName) {
        this.mServiceName = serviceName;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        this.mVersion = version;
    }
}
