/*
 * Enum selector command that adds a service id, a characteristic id and an array of EnumAction
 * options to the inherited type. These are read from the "sid", "cid" and "enum" keys. Each option
 * may carry a child EnumCommand, so one instance can describe a tree of selectors.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 枚举选择器的结构
 *
 */
public class EnumCommand extends Command {
    /**
     * Service id taken from the "sid" key. It is returned by getServiceId.
     */
    @JSONField(name = "sid")
    public String mSid;

    /**
     * Characteristic id taken from the "cid" key. It is returned by getCharacterId.
     */
    @JSONField(name = "cid")
    public String mCid;

    /**
     * Options keep the order of the JSON array. The field stays null when "enum" is absent.
     */
    @JSONField(name = "enum")
    public EnumAction[] mEnumActions;

    /**
     * 枚举选项
     *
     * @return 枚举选项
     */
    @JSONField(name = "enum")
    public EnumAction[] getEnum() {
        return mEnumActions;
    }

    /**
     * 设置枚举选项
     *
     * @param enumStr 枚举选项
     */
    @JSONField(name = "enum")
    public void setEnum(EnumAction[] enumStr) {
        mEnumActions = enumStr;
    }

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
        // Arrays.toString prints "null" for a missing option array, so logging never fails on
        // absent options.
        return "EnumCommand{"
                + "mType='"
                + getType()
                + '\''
                + ", mSid='"
                + mSid
                + '\''
                + ", mCid='"
                + mCid
                + '\''
                + ", enum='"
                + Arrays.toString(mEnumActions)
                + '\''
                + '}';
    }
}
