/*
 * Represents one rule event: the rule id and name, a logic string, a list of reason strings and a
 * list of BaseActionResultEntity results. The accessors are unannotated and match the field keys
 * by name. toString puts the scalar fields and reasons into a StringBuilder, then passes it, the
 * action result list and a closing '}' to StringBuilderAppender.appendListAndChar, whose return
 * value is the final text.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.StringBuilderAppender;

public class RuleEventEntity implements Serializable
{
    private static final long serialVersionUID = -3355703522311480066L;

    @JSONField(name = "actionResults")
    private List<BaseActionResultEntity> mActionResults;

    @JSONField(name = "logic")
    private String mLogic;

    @JSONField(name = "name")
    private String mName;

    /**
     * Either list stays null when its key is missing from the JSON, and a null reasons list prints
     * as null in toString.
     */
    @JSONField(name = "reasons")
    private List<String> mReasons;

    @JSONField(name = "ruleId")
    private String mRuleId;

    public List<BaseActionResultEntity> getActionResults()
    {
        return mActionResults;
    }

    public String getLogic()
    {
        return mLogic;
    }

    public String getName()
    {
        return mName;
    }

    public List<String> getReasons()
    {
        return mReasons;
    }

    public String getRuleId()
    {
        return mRuleId;
    }

    public void setActionResults(List<BaseActionResultEntity> actionResults)
    {
        mActionResults = actionResults;
    }

    public void setLogic(String logic)
    {
        mLogic = logic;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setReasons(List<String> reasons)
    {
        mReasons = reasons;
    }

    public void setRuleId(String ruleId)
    {
        mRuleId = ruleId;
    }

    @Override
    public String toString()
    {
        // The builder already ends with the actionResults label when it is handed over, so
        // whatever the helper writes for the list follows that label.
        return StringBuilderAppender.appendListAndChar(new StringBuilder("RuleEventEntity{name='").append(mName)
            .append("', ruleId='").append(mRuleId).append("', logic='").append(mLogic).append("', reasons=")
            .append(mReasons).append(", actionResults="), mActionResults, '}');
    }
}
