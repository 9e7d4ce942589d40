/*
 * Binds a palette reference from fastjson: a scope string that says how it is referenced and a
 * target string. Both stay null when their keys are missing, and toString prints both in quotes.
 */
package com.huawei.hilink.framework.templateui.dsl.material;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 功能流调色盘
 */
public class Variation {
    /**
     * 调色盘引用方式
     */
    @JSONField(name = "scope")
    public String mScope;

    /**
     * 调色盘
     */
    @JSONField(name = "target")
    public String mTarget;

    /**
     * Each accessor repeats the key declared on its field, so renaming a key means changing it in
     * both places to keep reading and writing in step.
     */
    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    @JSONField(name = "target")
    public String getTarget() {
        return mTarget;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    @JSONField(name = "target")
    public void setTarget(String target) {
        mTarget = target;
    }

    @Override
    public String toString() {
        return "Variation{" + "mScope='" + mScope + '\'' + ", mTarget='" + mTarget + '\'' + '}';
    }
}
