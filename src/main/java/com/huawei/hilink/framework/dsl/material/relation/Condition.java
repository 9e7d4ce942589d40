/*
 * Pairs a scope string with a path string, both bound by fastjson to the JSON keys "scope" and
 * "path"; Relation holds these in an array under its "condition" key.
 */
package com.huawei.hilink.framework.dsl.material.relation;

import com.alibaba.fastjson.annotation.JSONField;

public class Condition {
    /**
     * This field has the same key as getScope and setScope, so the field and the accessors cannot
     * give two different JSON names.
     */
    @JSONField(name = "scope")
    public String mScope;

    @JSONField(name = "path")
    public String mPath;

    /**
     * get mPath
     *
     * @return mPath
     */
    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    /**
     * get mScope
     *
     * @return mScope
     */
    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    /**
     * set mPath
     *
     * @param path mPath
     */
    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    /**
     * set mScope
     *
     * @param scope mScope
     */
    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "mScope='" + mScope + '\'' +
                ", mPath='" + mPath + '\'' +
                '}';
    }
}
