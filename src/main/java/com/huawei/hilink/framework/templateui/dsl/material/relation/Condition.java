/*
 * Holds one relation condition, which fastjson binds from the path, scope and type keys.
 * RelationParser reads the path to look up a device value and tests that value against the scope.
 */
package com.huawei.hilink.framework.templateui.dsl.material.relation;

import com.alibaba.fastjson.annotation.JSONField;

public class Condition {
    /**
     * 条件字段名称
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 条件字段值
     */
    @JSONField(name = "scope")
    public String mScope;

    /**
     * When this equals BIT, RelationParser.isConditionMatched tests the scope with
     * ModelParser.isMatchBitScope. Any other value, null included, uses ModelParser.isMatchScope.
     */
    @JSONField(name = "type")
    public String mType;

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString( ) {
        return "Condition{" + "mPath='" + mPath + '\'' + ", mScope='" + mScope + '\'' + '}';
    }
}
