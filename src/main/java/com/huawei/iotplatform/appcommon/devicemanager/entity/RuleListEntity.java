/*
 * Wraps the JSON key "rules", a list of nested RuleIdModel objects, each carrying a single rule id
 * under "ruleId". Both classes only store and return values, with fastjson annotations setting the
 * keys.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RuleListEntity implements Serializable {

    private static final long serialVersionUID = -3390803511495823015L;

    @JSONField(name = "rules")
    private List<RuleIdModel> mRules;

    @JSONField(name = "rules")
    public List<RuleIdModel> getRules() {
        return this.mRules;
    }

    @JSONField(name = "rules")
    public void setRules(List<RuleIdModel> rules) {
        this.mRules = rules;
    }

    /**
     * Being static, instances need no enclosing RuleListEntity.
     */
    public static class RuleIdModel implements Serializable {
        private static final long serialVersionUID = -285997111380385307L;
        @JSONField(name = "ruleId")
        private String mRuleId;

        @JSONField(name = "ruleId")
        public String getRuleId() {
            return this.mRuleId;
        }

        @JSONField(name = "ruleId")
        public void setRuleId(String ruleId) {
            this.mRuleId = ruleId;
        }
    }
}
