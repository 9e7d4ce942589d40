/*
 * Holds the keys that every rule action shares: its id, its type string and a TransInfoEntity.
 * Subclasses add the keys of each action type, and all of them bind through @JSONField names.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;
import java.io.Serializable;

/**
 * Action of a rule; "type" selects the subclass that RuleParseUtil builds.
 */
public class BaseActionEntity implements Serializable {
    /**
     * The value 1L is also used by BaseActionResultEntity and the rule event classes; each class
     * checks only its own id during Java deserialization.
     */
    private static final long serialVersionUID = 1L;

    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "type")
    private String mType;

    /**
     * Bound from the nested "transInfo" object; it stays null when the key is absent.
     */
    @JSONField(name = "transInfo")
    private TransInfoEntity mTransInfo;

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        mId = id;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "transInfo")
    public TransInfoEntity getTransInfo() {
        return mTransInfo;
    }

    @JSONField(name = "transInfo")
    public void setTransInfo(TransInfoEntity transInfo) {
        mTransInfo = transInfo;
    }
}
