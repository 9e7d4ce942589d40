/*
 * Groups what a relation in the material JSON carries: a type string, a logic string, an array of
 * Condition objects, an array of target strings and an array of raw JSONObject target values.
 * Fastjson fills and writes it through the @JSONField names, and the Java names differ from the
 * keys: mConditions maps to "condition" and mTargets maps to "target". The targetValue entries
 * stay untyped JSONObject maps, so their inner keys are left to whatever code reads them.
 */
package com.huawei.hilink.framework.dsl.material.relation;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class Relation {
    /**
     * type
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * target value
     */
    @JSONField(name = "targetValue")
    public JSONObject[] mTargetValue;

    /**
     * condition
     */
    @JSONField(name = "condition")
    public Condition[] mConditions;

    /**
     * targets
     */
    @JSONField(name = "target")
    public String[] mTargets;

    /**
     * logic
     */
    @JSONField(name = "logic")
    public String mLogic;

    /**
     * get mConditions
     *
     * @return mConditions
     */
    @JSONField(name = "condition")
    public Condition[] getConditions() {
        // Returns the array as held, not a copy, so changes made through it reach this object.
        return mConditions;
    }

    /**
     * get mLogic
     *
     * @return mLogic
     */
    @JSONField(name = "logic")
    public String getLogic() {
        return mLogic;
    }

    /**
     * get mTargetValue
     *
     * @return mTargetValue
     */
    @JSONField(name = "targetValue")
    public JSONObject[] getTargetValue() {
        // Each element is a fastjson JSONObject, a map of the raw JSON and not a typed class.
        return mTargetValue;
    }

    /**
     * get mTargets
     *
     * @return mTargets
     */
    @JSONField(name = "target")
    public String[] getTargets() {
        return mTargets;
    }

    /**
     * get mType
     *
     * @return mType
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * set mConditions
     *
     * @param conditions mConditions
     */
    @JSONField(name = "condition")
    public void setConditions(Condition[] conditions) {
        mConditions = conditions;
    }

    /**
     * set mLogic
     *
     * @param logic mLogic
     */
    @JSONField(name = "logic")
    public void setLogic(String logic) {
        mLogic = logic;
    }

    /**
     * set mTargetValue
     *
     * @param targetValue mTargetValue
     */
    @JSONField(name = "targetValue")
    public void setTargetValue(JSONObject[] targetValue) {
        mTargetValue = targetValue;
    }

    /**
     * set mTargets
     *
     * @param targets mTargets
     */
    @JSONField(name = "target")
    public void setTargets(String[] targets) {
        // Stores the caller's array itself, so later changes to that array show up here.
        mTargets = targets;
    }

    /**
     * set mType
     *
     * @param type mType
     */
    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each array element by element, and prints null for a missing
        // array instead of throwing.
        return "Relation{" +
                "mType='" + mType + '\'' +
                ", mTargetValue='" + Arrays.toString(mTargetValue) + '\'' +
                ", mConditions='" + Arrays.toString(mConditions) + '\'' +
                ", mTargets='" + Arrays.toString(mTargets) + '\'' +
                ", mLogic='" + mLogic + '\'' +
                '}';
    }
}
