/*
 * Holds a subsystem type, a language, a version and a block of profile content as four strings
 * with plain getters and setters. Nothing is validated or copied, and each field reads null until
 * its setter runs.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

public class SubsystemProfileTable {

    private String mType;

    private String mLanguage;

    private String mVersion;

    private String mProfileContent;

    public String getLanguage() {
        return this.mLanguage;
    }

    public String getProfileContent() {
        return this.mProfileContent;
    }

    public String getType() {
        return this.mType;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setProfileContent(String profileContent) {
        this.mProfileContent = profileContent;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
