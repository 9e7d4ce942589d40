/*
 * Wraps a single nullable Boolean flag under the addShortCutToMyhome key, and serves as the
 * transInfo part of RuleInfoEntity. The getter and setter are annotated because their MyHome
 * spelling differs in case from the key.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RuleTransInfoEntity implements Serializable
{
    private static final long serialVersionUID = 5874894758638438524L;

    @JSONField(name = "addShortCutToMyhome")
    private Boolean mIsAddShortCutToMyhome;

    @JSONField(name = "addShortCutToMyhome")
    public Boolean getAddShortCutToMyHome()
    {
        return mIsAddShortCutToMyhome;
    }

    @JSONField(name = "addShortCutToMyhome")
    public void setAddShortCutToMyHome(Boolean isAddShortCutToMyhome)
    {
        mIsAddShortCutToMyhome = isAddShortCutToMyhome;
    }
}
