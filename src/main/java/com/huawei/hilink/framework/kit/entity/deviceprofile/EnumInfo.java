/*
 * Holds one allowed value of an enumerated device-profile property: a number with English and
 * Chinese texts, mapped to and from JSON by the keys on each field and accessor.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One allowed value of an enumerated characteristic or attribute in a device profile, with its
 * English and Chinese descriptions.
 */
public class EnumInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 4962986546132000788L;

    /**
     * 枚举值
     */
    @JSONField(name = "enumVal")
    private int mEnumValue;

    /**
     * 英文描述
     */
    @JSONField(name = "descEn")
    private String mEnglishDesc;

    /**
     * 中文描述
     */
    @JSONField(name = "descCh")
    private String mChineseDesc;

    /**
     * An absent enumVal leaves the int at 0, so 0 from the JSON and no value look the same.
     */
    @JSONField(name = "enumVal")
    public int getEnumValue() {
        return mEnumValue;
    }

    @JSONField(name = "enumVal")
    public void setEnumValue(int enumValue) {
        this.mEnumValue = enumValue;
    }

    /**
     * Returns null when the JSON had no descEn key.
     */
    @JSONField(name = "descEn")
    public String getEnglishDesc() {
        return mEnglishDesc;
    }

    @JSONField(name = "descEn")
    public void setEnglishDesc(String englishDesc) {
        this.mEnglishDesc = englishDesc;
    }

    @JSONField(name = "descCh")
    public String getChineseDesc() {
        return mChineseDesc;
    }

    @JSONField(name = "descCh")
    public void setChineseDesc(String chineseDesc) {
        this.mChineseDesc = chineseDesc;
    }

    @Override
    public String toString() {
        // Each description is shown in quotes, and a null one prints as 'null'.
        return "EnumInfo{enumVal=" + mEnumValue + ", descEn='" + mEnglishDesc + "', descCh='" + mChineseDesc + "'}";
    }
}
