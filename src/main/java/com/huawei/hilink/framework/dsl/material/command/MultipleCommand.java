/*
 * Command that wraps a single Multiple object read from the "multiple" key, alongside the
 * inherited type.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取multiple的结构
 *
 */
public class MultipleCommand extends Command {
    @JSONField(name = "multiple")
    public Multiple mMultiple;

    /**
     * Returns null when the JSON has no "multiple" key.
     */
    @JSONField(name = "multiple")
    public Multiple getMultiple() {
        return mMultiple;
    }

    @JSONField(name = "multiple")
    public void setMultiple(Multiple multiple) {
        this.mMultiple = multiple;
    }

    @Override
    public String toString() {
        return "MultipleCommand{" + "mType='" + getType() + '\'' + ", sMultiple='" + mMultiple + '\'' + '}';
    }
}
