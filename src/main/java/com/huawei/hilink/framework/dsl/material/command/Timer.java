package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * One scheduled entry bound by fastjson. The annotations fix each JSON key, so renaming a Java
 * member leaves the wire format unchanged, but a field and its accessors must keep the same
 * annotated name. Primitive fields keep their Java default when their key is absent: id and week
 * stay 0, enable stays false.
 */
public class Timer {
    /**
     * timer id
     */
    @JSONField(name = "id")
    public int mId;

    /**
     * definition of date of week
     */
    @JSONField(name = "week")
    public int mWeek;

    /**
     * enable or disable
     */
    @JSONField(name = "enable")
    public boolean mIsEnable;

    /**
     * definition of time start
     */
    @JSONField(name = "start")
    public String mStart;

    /**
     * definition of time end
     */
    @JSONField(name = "end")
    public String mEnd;

    /**
     * command
     */
    @JSONField(name = "command")
    public ReversalCommand mCommand;

    /**
     * target
     */
    @JSONField(name = "target")
    public String[] mTarget;

    /**
     * sid
     */
    @JSONField(name = "sid")
    public String mSid;

    /**
     * parameter
     */
    @JSONField(name = "para")
    public String mPara;

    /**
     * parameter value
     */
    @JSONField(name = "paraValue")
    public int mParaValue = -1;    // default value

    /**
     * get mCommand
     *
     * @return mCommand
     */
    @JSONField(name = "command")
    public ReversalCommand getCommand() {
        return mCommand;
    }

    /**
     * get mEnd
     *
     * @return mEnd
     */
    @JSONField(name = "end")
    public String getEnd() {
        return mEnd;
    }

    /**
     * get mId
     *
     * @return mId
     */
    @JSONField(name = "id")
    public int getId() {
        return mId;
    }

    /**
     * get mIsEnable
     *
     * @return mIsEnable
     */
    @JSONField(name = "enable")
    public boolean getIsEnable() {
        // The annotation pins the key to "enable"; without it the getter name would map to
        // "isEnable".
        return mIsEnable;
    }

    /**
     * get mPara
     *
     * @return mPara
     */
    @JSONField(name = "para")
    public String getPara() {
        return mPara;
    }

    /**
     * get mParaValue
     *
     * @return mParaValue
     */
    @JSONField(name = "paraValue")
    public int getParaValue() {
        // Stays -1 when "paraValue" is missing, so an explicit -1 in the JSON cannot be told apart
        // from an absent key.
        return mParaValue;
    }

    /**
     * get mSid
     *
     * @return mSid
     */
    @JSONField(name = "sid")
    public String getSid() {
        return mSid;
    }

    /**
     * get mStart
     *
     * @return mStart
     */
    @JSONField(name = "start")
    public String getStart() {
        // Start and end are kept as raw strings; no time format is checked here.
        return mStart;
    }

    /**
     * get mTarget
     *
     * @return mTarget
     */
    @JSONField(name = "target")
    public String[] getTarget() {
        // Returns the held array itself, not a copy, so changes by the caller show up in this
        // Timer.
        return mTarget;
    }

    /**
     * get mWeek
     *
     * @return mWeek
     */
    @JSONField(name = "week")
    public int getWeek() {
        return mWeek;
    }

    /**
     * set mCommand
     *
     * @param command mCommand
     */
    @JSONField(name = "command")
    public void setCommand(ReversalCommand command) {
        mCommand = command;
    }

    /**
     * set mEnd
     *
     * @param end mEnd
     */
    @JSONField(name = "end")
    public void setEnd(String end) {
        mEnd = end;
    }

    /**
     * set mId
     *
     * @param id mId
     */
    @JSONField(name = "id")
    public void setId(int id) {
        mId = id;
    }

    /**
     * set mIsEnable
     *
     * @param isEnable mIsEnable
     */
    @JSONField(name = "enable")
    public void setIsEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    /**
     * set mPara
     *
     * @param para mPara
     */
    @JSONField(name = "para")
    public void setPara(String para) {
        mPara = para;
    }

    /**
     * set mParaValue
     *
     * @param paraValue mParaValue
     */
    @JSONField(name = "paraValue")
    public void setParaValue(int paraValue) {
        mParaValue = paraValue;
    }

    /**
     * set mSid
     *
     * @param sid mSid
     */
    @JSONField(name = "sid")
    public void setSid(String sid) {
        mSid = sid;
    }

    /**
     * set mStart
     *
     * @param start mStart
     */
    @JSONField(name = "start")
    public void setStart(String start) {
        mStart = start;
    }

    /**
     * set mTarget
     *
     * @param target mTarget
     */
    @JSONField(name = "target")
    public void setTarget(String[] target) {
        mTarget = target;
    }

    /**
     * set mWeek
     *
     * @param week mWeek
     */
    @JSONField(name = "week")
    public void setWeek(int week) {
        mWeek = week;
    }

    /**
     * Arrays.toString lists the target entries, and prints "null" for a missing array instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "Timer{" +
                "mId='" + mId + '\'' +
                ", mWeek='" + mWeek + '\'' +
                ", mIsEnable='" + mIsEnable + '\'' +
                ", mStart='" + mStart + '\'' +
                ", mEnd='" + mEnd + '\'' +
                ", mCommand='" + mCommand +
                ", mTarget='" + Arrays.toString(mTarget) +
                ", mSid='" + mSid +
                ", mPara='" + mPara +
                ", mParaValue='" + mParaValue +
                '}';
    }
}
