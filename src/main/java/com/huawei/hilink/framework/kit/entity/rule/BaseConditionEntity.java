package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Condition of a rule; "type" selects the subclass that RuleParseUtil builds.
 */
public class BaseConditionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "type")
    private String mType;

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }
}
