/*
 * Holds one variation command read from JSON: a scope string and a target list of SingleCommand
 * entries. The annotations on the fields and on the accessors bind each one to the same JSON key.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class VariationCommand {
    @JSONField(name = "scope")
    public String scope;
    @JSONField(name = "target")
    public List<SingleCommand> target;

    @JSONField(name = "scope")
    public String getScope() {
        return scope;
    }

    @JSONField(name = "target")
    public List<SingleCommand> getTarget() {
        return target;
    }

    @JSONField(name = "scope")
    public void setScope(String mScope) {
        this.scope = mScope;
    }

    @JSONField(name = "target")
    public void setTarget(List<SingleCommand> mTarget) {
        this.target = mTarget;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, and a null target prints as "null".
        return "VariationCommand{" + "mScope='" + scope + '\'' + ", mTarget='" + target + '\'' + '}';
    }
}
