package com.huawei.hilink.framework.dsl.material;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 根据变量匹配的结果
 *
 */
public class Variation {
    /**
     * The "target" key is declared on the field, getter and setter. A rename must change all
     * three, or writing and reading JSON can disagree.
     */
    @JSONField(name = "target")
    public String mTarget;

    @JSONField(name = "scope")
    public String mScope;

    /**
     * Gets the scope.
     *
     * @return scope
     */
    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    /**
     * Gets the target.
     *
     * @return target
     */
    @JSONField(name = "target")
    public String getTarget() {
        return mTarget;
    }

    /**
     * Sets the scope.
     *
     * @param scope scope
     */
    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    /**
     * Sets the target.
     *
     * @param target target
     */
    @JSONField(name = "target")
    public void setTarget(String target) {
        mTarget = target;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "Variation{" + "mTarget='" + mTarget + '\''
                + ", mScope='" + mScope + '\'' + '}';
    }
}
