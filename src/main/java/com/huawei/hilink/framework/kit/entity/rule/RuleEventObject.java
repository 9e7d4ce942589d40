/*
 * Holds the rule named in an execution event: its name, id and logic string, the reasons it fired,
 * and the results of its actions. Each list stays null when its key is absent.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * The rule that an execution event tells of, and its action results.
 */
public class RuleEventObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "ruleId")
    private String mRuleId;

    @JSONField(name = "logic")
    private String mLogic;

    /**
     * Plain strings passed through as sent; this class puts no meaning on them.
     */
    @JSONField(name = "reasons")
    private List<String> mReasons;

    /**
     * Declared with the base result type, so plain fastjson binding makes each item a
     * BaseActionResultEntity, and subclass keys such as deviceId are not kept on those items.
     */
    @JSONField(name = "actionResults")
    private List<BaseActionResultEntity> mActionResults;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "ruleId")
    public String getRuleId() {
        return mRuleId;
    }

    @JSONField(name = "ruleId")
    public void setRuleId(String ruleId) {
        mRuleId = ruleId;
    }

    @JSONField(name = "logic")
    public String getLogic() {
        return mLogic;
    }

    @JSONField(name = "logic")
    public void setLogic(String logic) {
        mLogic = logic;
    }

    @JSONField(name = "reasons")
    public List<String> getReasons() {
        return mReasons;
    }

    @JSONField(name = "reasons")
    public void setReasons(List<String> reasons) {
        mReasons = reasons;
    }

    @JSONField(name = "actionResults")
    public List<BaseActionResultEntity> getActionResults() {
        return mActionResults;
    }

    @JSONField(name = "actionResults")
    public void setActionResults(List<BaseActionResultEntity> actionResults) {
        mActionResults = actionResults;
    }
}
