package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * A scope string with a list of single commands under the JSON key "target". Both stay null when
 * their keys are absent.
 */
public class VariationCommand {
    /**
     * definition of scope
     */
    @JSONField(name = "scope")
    public String mScope;

    /**
     * definition of target
     */
    @JSONField(name = "target")
    public SingleCommand[] mTarget;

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
     * get mTarget
     *
     * @return mTarget
     */
    @JSONField(name = "target")
    public SingleCommand[] getTarget() {
        // Hands out the held array, not a copy.
        return mTarget;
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

    /**
     * set mTarget
     *
     * @param target mTarget
     */
    @JSONField(name = "target")
    public void setTarget(SingleCommand[] target) {
        mTarget = target;
    }

    /**
     * Arrays.toString shows each command rather than the array identity.
     */
    @Override
    public String toString() {
        return "VariationCommand{" +
                "mScope='" + mScope + '\'' +
                ", mTarget='" + Arrays.toString(mTarget) + '\'' +
                '}';
    }
}
