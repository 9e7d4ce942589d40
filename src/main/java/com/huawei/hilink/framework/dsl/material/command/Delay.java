package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 延时配置
 *
 */
public class Delay {
    /**
     * Primitive int, so a missing id reads as 0.
     */
    @JSONField(name = "id")
    public int mId;

    /**
     * Primitive boolean, so a missing "enable" reads as false. The annotation pins the key to
     * "enable" rather than a name derived from getIsEnable.
     */
    @JSONField(name = "enable")
    public boolean mIsEnable;

    /**
     * start and end stay strings and are not parsed or compared here.
     */
    @JSONField(name = "start")
    public String mStart;

    @JSONField(name = "end")
    public String mEnd;

    /**
     * Null when the "target" key is absent.
     */
    @JSONField(name = "target")
    public String[] mTarget;

    /**
     * 结束点
     *
     * @return string end
     */
    @JSONField(name = "end")
    public String getEnd() {
        return mEnd;
    }

    /**
     * id
     *
     * @return int id
     */
    @JSONField(name = "id")
    public int getId() {
        return mId;
    }

    /**
     * enable
     *
     * @return boolean Enable
     */
    @JSONField(name = "enable")
    public boolean getIsEnable() {
        return mIsEnable;
    }

    /**
     * start
     *
     * @return string Start
     */
    @JSONField(name = "start")
    public String getStart() {
        return mStart;
    }

    /**
     * target
     *
     * @return target array
     */
    @JSONField(name = "target")
    public String[] getTarget() {
        return mTarget;
    }

    /**
     * set end
     *
     * @param end end
     */
    @JSONField(name = "end")
    public void setEnd(String end) {
        mEnd = end;
    }

    /**
     * set id
     *
     * @param id id
     */
    @JSONField(name = "id")
    public void setId(int id) {
        mId = id;
    }

    /**
     * set enable
     *
     * @param ret enable
     */
    @JSONField(name = "enable")
    public void setIsEnable(boolean ret) {
        mIsEnable = ret;
    }

    /**
     * set start
     *
     * @param ret start
     */
    @JSONField(name = "start")
    public void setStart(String ret) {
        mStart = ret;
    }

    /**
     * set target
     *
     * @param target target
     */
    @JSONField(name = "target")
    public void setTarget(String[] target) {
        mTarget = target;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing target array.
        return "Delay{" + "mId='" + mId + '\'' + ", mIsEnable='" + mIsEnable + '\''
                + ", mStart='" + mStart + '\'' + ", mEnd='" + mEnd + '\'' + ", target='"
                + Arrays.toString(mTarget) + '\'' + '}';
    }
}
