/*
 * One countdown setting bound from JSON: a list of target strings under the target key. The list
 * is null when the key is absent.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 倒计时配置
 */
public class Delay {
    /**
     * 属性
     */
    @JSONField(name = "target")
    public List<String> mTarget;

    @JSONField(name = "target")
    public List<String> getTarget() {
        return mTarget;
    }

    @JSONField(name = "target")
    public void setTarget(List<String> target) {
        mTarget = target;
    }
}
