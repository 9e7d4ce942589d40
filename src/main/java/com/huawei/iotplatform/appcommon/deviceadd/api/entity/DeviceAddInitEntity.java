/*
 * Holds the language and country given to device adding, as a bean that fastjson reads and writes
 * under the keys "language" and "country".
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The init setting given to device adding: the app's language and country.
 */
public class DeviceAddInitEntity {
    @JSONField(name = "language")
    private String mLanguage;

    @JSONField(name = "country")
    private String mCountry;

    /**
     * The field and its accessors carry the same key, so renaming the getter or setter leaves the
     * JSON key unchanged.
     */
    @JSONField(name = "language")
    public String getLanguage() {
        return mLanguage;
    }

    @JSONField(name = "language")
    public void setLanguage(String language) {
        mLanguage = language;
    }

    @JSONField(name = "country")
    public String getCountry() {
        return mCountry;
    }

    @JSONField(name = "country")
    public void setCountry(String country) {
        mCountry = country;
    }
}
