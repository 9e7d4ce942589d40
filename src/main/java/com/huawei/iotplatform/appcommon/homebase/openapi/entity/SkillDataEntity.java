/*
 * Holds one skill data item: a skillKey, a dataKey and an untyped dataValue, each bound to its own
 * JSON key by field and accessor.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class SkillDataEntity {
    @JSONField(name = "dataKey")
    public String dataKey;

    /**
     * dataValue is typed Object, so it holds whatever fastjson parsed for this key, such as a
     * String, a Number or a JSONObject. Callers check it with instanceof before casting.
     */
    @JSONField(name = "dataValue")
    public Object dataValue;

    @JSONField(name = "skillKey")
    public String skillKey;

    @JSONField(name = "dataKey")
    public String getDataKey() {
        return dataKey;
    }

    @JSONField(name = "dataValue")
    public Object getDataValue() {
        return dataValue;
    }

    @JSONField(name = "skillKey")
    public String getSkillKey() {
        return skillKey;
    }

    @JSONField(name = "dataKey")
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @JSONField(name = "dataValue")
    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    @JSONField(name = "skillKey")
    public void setSkillKey(String skillKey) {
        this.skillKey = skillKey;
    }
}
