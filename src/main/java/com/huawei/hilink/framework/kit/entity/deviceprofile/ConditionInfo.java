/*
 * Holds one condition as a type, a path, an operator and a comparison value, all kept as Strings
 * under JSON keys of the same names; ContentInfoEntity keeps a list of these.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.StringSuffixAppender;

public class ConditionInfo implements Serializable {
    private static final long serialVersionUID = -302241395829787240L;

    /**
     * 类型
     */
    @JSONField(name = "type")
    private String mType;

    /**
     * 路径
     */
    @JSONField(name = "path")
    private String mPath;

    /**
     * 操作符
     */
    @JSONField(name = "operator")
    private String mOperator;

    /**
     * 比较值
     */
    @JSONField(name = "value")
    private String mValue;

    @JSONField(name = "operator")
    public String getOperator() {
        return mOperator;
    }

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * The comparison value stays as text even when it is numeric, so any parsing or comparison
     * against the value at the path is left to the caller.
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    @JSONField(name = "operator")
    public void setOperator(String operator) {
        this.mOperator = operator;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.mPath = path;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        // Builds the labelled type, path and operator, then passes the builder, mValue and the
        // closing quote and brace to StringSuffixAppender.appendWithSuffix and returns its result.
        return StringSuffixAppender.appendWithSuffix(new StringBuilder().append("ConditionInfo{")
                .append("type='").append(mType)
                .append("', path='").append(mPath)
                .append("', operator='").append(mOperator)
                .append("', value='"), mValue, "'}");
    }
}
