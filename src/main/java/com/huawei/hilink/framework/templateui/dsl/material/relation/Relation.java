/*
 * Carries one relation rule that fastjson parses from a relation config. Its conditions are
 * evaluated against cached service data and combined by the logic field. When they are met, the
 * type decides what happens to each card listed in target or, through its cardId key, in
 * targetValue. The accessors only read and write the fields, using the same JSON key as the field.
 */
package com.huawei.hilink.framework.templateui.dsl.material.relation;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Relation {
    /**
     * DISABLE/LOCK/HIDE/ENABLE
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 条件集合
     */
    @JSONField(name = "condition")
    public List<Condition> mConditions;

    /**
     * AND/OR
     */
    @JSONField(name = "logic")
    public String mLogic;

    /**
     * 目标卡片ID列表
     */
    @JSONField(name = "target")
    public List<String> mTargets;

    /**
     * 目标值列表
     */
    @JSONField(name = "targetValue")
    public List<JSONObject> mTargetValue;

    @JSONField(name = "type")
    public String getType( ) {
        return mType;
    }

    @JSONField(name = "condition")
    public List<Condition> getConditions( ) {
        return mConditions;
    }

    /**
     * RelationParser treats only the exact value AND as requiring every condition. Any other
     * value, null included, behaves as OR, where one met condition is enough.
     */
    @JSONField(name = "logic")
    public String getLogic( ) {
        return mLogic;
    }

    /**
     * Each entry is tied to a card by its cardId key and may also carry sid, cid and value keys.
     * RelationParser reads those keys to build ENABLE value arrays and LOCK services.
     */
    @JSONField(name = "targetValue")
    public List<JSONObject> getTargetValue( ) {
        return mTargetValue;
    }

    @JSONField(name = "target")
    public List<String> getTargets( ) {
        return mTargets;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "condition")
    public void setConditions(List<Condition> conditions) {
        mConditions = conditions;
    }

    @JSONField(name = "logic")
    public void setLogic(String logic) {
        mLogic = logic;
    }

    @JSONField(name = "targetValue")
    public void setTargetValue(List<JSONObject> targetValue) {
        mTargetValue = targetValue;
    }

    @JSONField(name = "target")
    public void setTargets(List<String> targets) {
        mTargets = targets;
    }

    @Override
    public String toString( ) {
        return "Relation{" + "mType='" + mType + '\'' + ", mConditions='" + mConditions + '\'' + ", mLogic='" + mLogic
            + '\'' + ", mTargets='" + mTargets + '\'' + ", mTargetValue='" + mTargetValue + '\'' + '}';
    }
}
