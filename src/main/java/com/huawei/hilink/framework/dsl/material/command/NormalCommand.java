/*
 * Basic command that carries a service id, a characteristic id and one integer value, read from
 * the "sid", "cid" and "value" keys. Its type comes from the inherited Command field.
 * ColourCommand holds an array of these as its colour entries.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 普通命令的结构
 *
 */
public class NormalCommand extends Command {
    @JSONField(name = "sid")
    public String mSid;

    @JSONField(name = "cid")
    public String mCid;

    /**
     * An int, not a String, so the value stays 0 when the key is absent and cannot be told apart
     * from an explicit 0.
     */
    @JSONField(name = "value")
    public int mValue;

    /**
     * cid
     *
     * @return 特征字符串
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return mCid;
    }

    /**
     * sid
     *
     * @return 服务id
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mSid;
    }

    /**
     * value
     *
     * @return 值
     */
    @JSONField(name = "value")
    public int getValue() {
        return mValue;
    }

    /**
     * 设置cid
     *
     * @param cid cid
     */
    @JSONField(name = "cid")
    public void setCharacterId(String cid) {
        mCid = cid;
    }

    /**
     * 设置sid
     *
     * @param sid sid
     */
    @JSONField(name = "sid")
    public void setServiceId(String sid) {
        mSid = sid;
    }

    /**
     * 设置value
     *
     * @param value value
     */
    @JSONField(name = "value")
    public void setValue(int value) {
        mValue = value;
    }

    /**
     * Prints the inherited type through getType and then the three own fields.
     */
    @Override
    public String toString() {
        return "NormalCommand{" + "mType='" + getType() + '\''
                + ", mSid='" + mSid + '\''
                + ", mCid='" + mCid + '\''
                + ", mValue='" + mValue + '\''
                + '}';
    }
}
