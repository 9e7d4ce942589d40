/*
 * Holds the keys shared by every executed-action result: when it ran, its id, its type and its
 * transInfo. Subclasses add the keys of each action type, and RuleEventObject keeps a list of
 * these results.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.TransInfoEntity;
import java.io.Serializable;

/**
 * Result of one executed rule action; "type" selects the subclass that RuleParseUtil builds.
 */
public class BaseActionResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw string from JSON; no date parsing happens here, so any format the sender
     * uses passes through unchanged.
     */
    @JSONField(name = "executeTime")
    private String mExecuteTime;

    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "transInfo")
    private TransInfoEntity mTransInfo;

    /**
     * Holds the same type strings as BaseActionEntity, such as DEVICE_CMD or DELAY, and decides
     * which subclass an item becomes.
     */
    @JSONField(name = "type")
    private String mType;

    @JSONField(name = "executeTime")
    public String getExecuteTime() {
        return mExecuteTime;
    }

    @JSONField(name = "executeTime")
    public void setExecuteTime(String executeTime) {
        mExecuteTime = executeTime;
    }

    @JSONField(name = "id")
    public String getId() {
        return mId;
    }

    @JSONField(name = "id")
    public void setId(String id) {
        mId = id;
    }

    @JSONField(name = "transInfo")
    public TransInfoEntity getTransInfo() {
        return mTransInfo;
    }

    @JSONField(name = "transInfo")
    public void setTransInfo(TransInfoEntity transInfo) {
        mTransInfo = transInfo;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }
}
