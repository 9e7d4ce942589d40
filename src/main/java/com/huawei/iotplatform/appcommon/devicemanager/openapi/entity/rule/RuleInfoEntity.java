/*
 * Holds a rule definition in flat form: actions, conditions, time range and similar parts are
 * Strings rather than nested objects, alongside boxed numbers, a scene id and a
 * RuleTransInfoEntity. Most members are plain field access whose keys match the accessor names.
 * The shortcut flag appears both here and inside RuleTransInfoEntity under the same
 * addShortCutToMyhome key. The two copies are set separately, and nothing here keeps them in step.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RuleInfoEntity implements Serializable
{
    private static final long serialVersionUID = 2841634578558170174L;

    /**
     * Actions and conditions arrive as raw Strings. This class does not parse them, so any
     * structure inside is left to the caller.
     */
    @JSONField(name = "actions")
    private String mActions;

    /**
     * Boxed Boolean, so an absent key leaves null, which is distinct from false.
     */
    @JSONField(name = "addShortCutToMyhome")
    private Boolean mIsAddShortCutToMyhome;

    @JSONField(name = "author")
    private String mAuthor;

    @JSONField(name = "conditions")
    private String mConditions;

    @JSONField(name = "description")
    private String mDescription;

    @JSONField(name = "executor")
    private String mExecutor;

    @JSONField(name = "logic")
    private String mLogic;

    @JSONField(name = "matchNow")
    private String mMatchNow;

    @JSONField(name = "name")
    private String mName;

    /**
     * Boxed Integer like the other numeric fields, so missing values stay null. Unboxing one into
     * an int without a null check throws NullPointerException.
     */
    @JSONField(name = "reserved")
    private Integer mReserved;

    @JSONField(name = "reserved1")
    private Integer mReserved1;

    private Integer mRuleBitmapId;

    @JSONField(name = "ruleId")
    private String mRuleId;

    @JSONField(name = "ruleType")
    private Integer mRuleType;

    /**
     * Long rather than long, so a missing sceneId reads as null instead of 0.
     */
    @JSONField(name = "sceneId")
    private Long mSceneId;

    @JSONField(name = "status")
    private String mStatus;

    @JSONField(name = "timeRange")
    private String mTimeRange;

    @JSONField(name = "timezone")
    private String mTimezone;

    @JSONField(name = "transInfo")
    private RuleTransInfoEntity mTransInfo;

    public String getActions()
    {
        return mActions;
    }

    /**
     * The getter spells MyHome with a capital H, while the key has a lowercase h. This annotation
     * and the matching one on the setter pin the key to addShortCutToMyhome instead of the name
     * fastjson would derive from the method.
     */
    @JSONField(name = "addShortCutToMyhome")
    public Boolean getAddShortCutToMyHome()
    {
        return mIsAddShortCutToMyhome;
    }

    public String getAuthor()
    {
        return mAuthor;
    }

    public String getConditions()
    {
        return mConditions;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getExecutor()
    {
        return mExecutor;
    }

    public String getLogic()
    {
        return mLogic;
    }

    public String getMatchNow()
    {
        return mMatchNow;
    }

    public String getName()
    {
        return mName;
    }

    public Integer getReserved()
    {
        return mReserved;
    }

    public Integer getReserved1()
    {
        return mReserved1;
    }

    public Integer getRuleBitmapId()
    {
        return mRuleBitmapId;
    }

    public String getRuleId()
    {
        return mRuleId;
    }

    public Integer getRuleType()
    {
        return mRuleType;
    }

    public Long getSceneId()
    {
        return mSceneId;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getTimeRange()
    {
        return mTimeRange;
    }

    public String getTimezone()
    {
        return mTimezone;
    }

    public RuleTransInfoEntity getTransInfo()
    {
        return mTransInfo;
    }

    public void setActions(String actions)
    {
        mActions = actions;
    }

    @JSONField(name = "addShortCutToMyhome")
    public void setAddShortCutToMyHome(Boolean isAddShortCutToMyhome)
    {
        mIsAddShortCutToMyhome = isAddShortCutToMyhome;
    }

    public void setAuthor(String author)
    {
        mAuthor = author;
    }

    public void setConditions(String conditions)
    {
        mConditions = conditions;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    public void setExecutor(String executor)
    {
        mExecutor = executor;
    }

    public void setLogic(String logic)
    {
        mLogic = logic;
    }

    public void setMatchNow(String matchNow)
    {
        mMatchNow = matchNow;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setReserved(Integer reserved)
    {
        mReserved = reserved;
    }

    public void setReserved1(Integer reserved1)
    {
        mReserved1 = reserved1;
    }

    public void setRuleBitmapId(Integer ruleBitmapId)
    {
        mRuleBitmapId = ruleBitmapId;
    }

    public void setRuleId(String ruleId)
    {
        mRuleId = ruleId;
    }

    public void setRuleType(Integer ruleType)
    {
        mRuleType = ruleType;
    }

    public void setSceneId(Long sceneId)
    {
        mSceneId = sceneId;
    }

    public void setStatus(String status)
    {
        mStatus = status;
    }

    public void setTimeRange(String timeRange)
    {
        mTimeRange = timeRange;
    }

    public void setTimezone(String timezone)
    {
        mTimezone = timezone;
    }

    public void setTransInfo(RuleTransInfoEntity transInfo)
    {
        mTransInfo = transInfo;
    }
}
