/*
 * Toggle command that holds a service id, a characteristic id and an array of Action choices, read
 * from the "sid", "cid" and "reversal" keys. Unlike EnumCommand, its entries are plain Action
 * objects with no nested child commands.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 获取reversal的结构
 *
 */
public class ReversalCommand extends Command {
    @JSONField(name = "sid")
    public String mSid;

    @JSONField(name = "cid")
    public String mCid;

    /**
     * Actions keep their JSON array order. The field stays null when "reversal" is absent.
     */
    @JSONField(name = "reversal")
    public Action[] mReversal;

    /**
     * reversal selection
     *
     * @return reversal actions
     */
    @JSONField(name = "reversal")
    public Action[] getReversal() {
        return mReversal;
    }

    /**
     * set reversal
     *
     * @param reversal reversal
     */
    @JSONField(name = "reversal")
    public void setReversal(Action[] reversal) {
        mReversal = reversal;
    }

    /**
     * cid
     *
     * @return cid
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
     * set cid
     *
     * @param ret ret
     */
    @JSONField(name = "cid")
    public void setCharacterId(String ret) {
        mCid = ret;
    }

    /**
     * set sid
     *
     * @param ret ret
     */
    @JSONField(name = "sid")
    public void setServiceId(String ret) {
        mSid = ret;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no reversal array was parsed.
        return "ReversalCommand{" + "mType='" + getType() + '\''
                + ", mSid='" + mSid + '\''
                + ", mCid='" + mCid + '\'' + ", mReversal='" + Arrays.toString(mReversal) + '\'' + '}';
    }
}
