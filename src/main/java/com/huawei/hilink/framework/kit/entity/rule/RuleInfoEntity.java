/*
 * Holds one rule as exchanged in JSON: its identity, text, status, logic and trigger settings,
 * plus a list of conditions, a time range and a list of actions. Each property is a plain field
 * with a getter and a setter, mapped to its JSON key by JSONField. The add-to-desktop flag is the
 * exception. It is kept both in this class and in the attached RuleTransInfoEntity; the setter
 * writes both copies and the getter prefers the attached object.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * RuleInfo body
 */
public class RuleInfoEntity implements Serializable {
    /**
     * Fixed so Java serialization uses this number instead of one derived from the class shape;
     * changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2841634578558170174L;

    /**
     * rule_id
     */
    @JSONField(name = "ruleId")
    private String mRuleId;

    /**
     * rule name
     */
    @JSONField(name = "name")
    private String mName;

    /**
     * rule description
     */
    @JSONField(name = "description")
    private String mDescription;

    /**
     * rule status
     */
    @JSONField(name = "status")
    private String mStatus;

    /**
     * arithmetic type
     */
    @JSONField(name = "logic")
    private String mLogic;

    /**
     * Immediate trigger switch
     */
    @JSONField(name = "matchNow")
    private String mMatchNow;

    /**
     * rule type
     */
    @JSONField(name = "ruleType")
    private Integer mRuleType;

    /**
     * operation object
     */
    @JSONField(name = "executor")
    private String mExecutor;

    /**
     * create rule user
     */
    @JSONField(name = "author")
    private String mAuthor;

    /**
     * time zone
     */
    @JSONField(name = "timezone")
    private String mTimezone;

    /**
     * Boxed, so it stays null until it is set.
     */
    @JSONField(name = "sceneId")
    private Long mSceneId;

    /**
     * rule conditions list
     */
    @JSONField(name = "conditions")
    private List<BaseConditionEntity> mConditions;

    /**
     * rule trigger time
     */
    @JSONField(name = "timeRange")
    private TimeRangeEntity mTimeRange;

    /**
     * rule action list
     */
    @JSONField(name = "actions")
    private List<BaseActionEntity> mActions;

    /**
     * Added to desktop switches
     */
    @JSONField(name = "addShortCutToMyhome")
    private Boolean mIsAddShortCutToMyhome;

    /**
     * Both reserved values are boxed Integers with their own JSON keys; this class only stores and
     * returns them.
     */
    @JSONField(name = "reserved1")
    private Integer mReserved1;

    @JSONField(name = "reserved")
    private Integer mReserved;

    /**
     * Extended fields
     */
    @JSONField(name = "transInfo")
    private RuleTransInfoEntity mTransInfo;

    /**
     * Rule bit map id
     */
    private Integer mRuleBitmapId;

    /**
     * Returns the stored list itself, so a caller's edits to it change this rule's actions.
     */
    public List<BaseActionEntity> getActions() {
        return mActions;
    }

    /**
     * Get add shortcut to my home boolean.
     *
     * @return the boolean
     */
    @JSONField(name = "addShortCutToMyhome")
    public Boolean getAddShortCutToMyHome() {
        // When an extension object is attached, its flag wins even if it differs from
        // mIsAddShortCutToMyhome. For example, after setTransInfo replaces the object, this
        // returns the new object's value and not the one last passed to setAddShortCutToMyHome.
        if (null != mTransInfo) {
            return mTransInfo.getAddShortCutToMyHome();
        }
        // Reached only while there is no extension object, which holds until
        // setAddShortCutToMyHome or setTransInfo installs one.
        return mIsAddShortCutToMyhome;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public List<BaseConditionEntity> getConditions() {
        return mConditions;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExecutor() {
        return mExecutor;
    }

    public String getLogic() {
        return mLogic;
    }

    public String getMatchNow() {
        return mMatchNow;
    }

    public String getName() {
        return mName;
    }

    public Integer getReserved() {
        return mReserved;
    }

    public Integer getReserved1() {
        return mReserved1;
    }

    /**
     * Neither this field nor its accessors carry a JSONField annotation, so its JSON key is not
     * pinned the way the others are.
     */
    public Integer getRuleBitmapId() {
        return mRuleBitmapId;
    }

    public String getRuleId() {
        return mRuleId;
    }

    public Integer getRuleType() {
        return mRuleType;
    }

    public Long getSceneId() {
        return mSceneId;
    }

    public String getStatus() {
        return mStatus;
    }

    public TimeRangeEntity getTimeRange() {
        return mTimeRange;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public RuleTransInfoEntity getTransInfo() {
        return mTransInfo;
    }

    /**
     * Stores the caller's list reference and makes no copy; setConditions does the same.
     */
    public void setActions(List<BaseActionEntity> actions) {
        mActions = actions;
    }

    /**
     * Sets add short cut to my home.
     *
     * @param isAddShortCutToMyhome the is add short cut to myhome
     */
    @JSONField(name = "addShortCutToMyhome")
    public void setAddShortCutToMyHome(Boolean isAddShortCutToMyhome) {
        // Updating the existing extension object keeps its other contents. The else branch creates
        // one so that the getter, which reads the extension object first, reports this value.
        if (null != mTransInfo) {
            mTransInfo.setAddShortCutToMyHome(isAddShortCutToMyhome);
        } else {
            RuleTransInfoEntity transInfoEntity = new RuleTransInfoEntity();
            transInfoEntity.setAddShortCutToMyHome(isAddShortCutToMyhome);
            setTransInfo(transInfoEntity);
        }
        // The local copy is kept in step too, so after setTransInfo(null) the getter falls back to
        // the value set here.
        mIsAddShortCutToMyhome = isAddShortCutToMyhome;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setConditions(List<BaseConditionEntity> conditions) {
        mConditions = conditions;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setExecutor(String executor) {
        mExecutor = executor;
    }

    public void setLogic(String logic) {
        mLogic = logic;
    }

    public void setMatchNow(String matchNow) {
        mMatchNow = matchNow;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setReserved(Integer reserved) {
        mReserved = reserved;
    }

    public void setReserved1(Integer reserved1) {
        mReserved1 = reserved1;
    }

    public void setRuleBitmapId(Integer ruleBitmapId) {
        mRuleBitmapId = ruleBitmapId;
    }

    public void setRuleId(String ruleId) {
        mRuleId = ruleId;
    }

    public void setRuleType(Integer ruleType) {
        mRuleType = ruleType;
    }

    public void setSceneId(Long sceneId) {
        mSceneId = sceneId;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTimeRange(TimeRangeEntity timeRange) {
        mTimeRange = timeRange;
    }

    public void setTimezone(String timezone) {
        mTimezone = timezone;
    }

    /**
     * Replaces the extension object outright. From then on, the add-to-desktop flag the getter
     * reports comes from this object, or from the local field if this is null.
     */
    public void setTransInfo(RuleTransInfoEntity transInfo) {
        mTransInfo = transInfo;
    }
}
