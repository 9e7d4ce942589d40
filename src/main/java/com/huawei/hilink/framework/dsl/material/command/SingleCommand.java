/*
 * Command for a single choice that holds a service id, a characteristic id and exactly one Action,
 * read from the "sid", "cid" and "single" keys. Unlike ReversalCommand and EnumCommand, it stores
 * one Action object instead of an array.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取single的结构
 *
 */
public class SingleCommand extends Command {
    @JSONField(name = "cid")
    public String mCid;

    @JSONField(name = "sid")
    public String mSid;

    /**
     * A single Action mapped from the "single" key. It is null when absent and is exposed through
     * getSingle and setSingle.
     */
    @JSONField(name = "single")
    public Action mAction;

    /**
     * cid
     *
     * @return string cid
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return mCid;
    }

    /**
     * sid
     *
     * @return string sid
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mSid;
    }

    /**
     * single
     *
     * @return single action
     */
    @JSONField(name = "single")
    public Action getSingle() {
        return mAction;
    }

    /**
     * set cid
     *
     * @param ret cid
     */
    @JSONField(name = "cid")
    public void setCharacterId(String ret) {
        mCid = ret;
    }

    /**
     * set sid
     *
     * @param ret sid
     */
    @JSONField(name = "sid")
    public void setServiceId(String ret) {
        mSid = ret;
    }

    /**
     * set single
     *
     * @param single single
     */
    @JSONField(name = "single")
    public void setSingle(Action single) {
        mAction = single;
    }

    @Override
    public String toString() {
        // Prints the Action through its own toString, or "null" when no single action was parsed.
        return "SingleCommand{"
                + "mType='"
                + getType()
                + '\''
                + ", mCid='"
                + mCid
                + '\''
                + ", mSid='"
                + mSid
                + '\''
                + ", mSingle='"
                + mAction
                + '\''
                + '}';
    }
}
