/*
 * Carries stored configuration for one product id as six free-form strings: profile, Ifttt,
 * version and chat menu content, plus a language. Setters assign without validation or copying,
 * and every field reads null until it is set.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

public class DeviceConfigTable {
    private String mProductId;

    private String mProfileContent;

    private String mIftttContent;

    private String mLanguage;

    private String mVersionContent;

    /**
     * Backs getChatMenuContent and setChatMenuContent, whose names are spelled differently from
     * this field, so search by the accessor names when tracing where it is used.
     */
    private String mChatMenuConetnt;

    public String getChatMenuContent() {
        return this.mChatMenuConetnt;
    }

    public String getIftttContent() {
        return this.mIftttContent;
    }

    public String getLanguage() {
        return this.mLanguage;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public String getProfileContent() {
        return this.mProfileContent;
    }

    public String getVersionContent() {
        return this.mVersionContent;
    }

    public void setChatMenuContent(String chatMenuConetnt) {
        this.mChatMenuConetnt = chatMenuConetnt;
    }

    public void setIftttContent(String iftttContent) {
        this.mIftttContent = iftttContent;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public void setProfileContent(String profileContent) {
        this.mProfileContent = profileContent;
    }

    public void setVersionContent(String versionContent) {
        this.mVersionContent = versionContent;
    }
}
