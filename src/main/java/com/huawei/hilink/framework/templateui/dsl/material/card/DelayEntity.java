/*
 * One countdown entry bound from JSON: an integer id, the sid and para it depends on, and start
 * and end values kept as raw strings. Nothing here parses or compares start and end, so any format
 * check falls to whoever reads these values.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 倒计时条目
 */
public class DelayEntity {

    /**
     * id
     */
    @JSONField(name = "id")
    public int mId;

    /**
     * 依赖的sid
     */
    @JSONField(name = "sid")
    public String mSid;

    /**
     * 依赖的参数
     */
    @JSONField(name = "para")
    public String mPara;

    /**
     * 倒计时开始
     */
    @JSONField(name = "start")
    public String mStart;

    /**
     * 倒计时结束
     */
    @JSONField(name = "end")
    public String mEnd;

    @JSONField(name = "end")
    public String getEnd() {
        return mEnd;
    }

    /**
     * Returns 0 when the id key is missing, since an int field cannot be null. That 0 cannot be
     * told apart from an explicit id of 0.
     */
    @JSONField(name = "id")
    public int getId() {
        return mId;
    }

    @JSONField(name = "para")
    public String getPara() {
        return mPara;
    }

    @JSONField(name = "sid")
    public String getSid() {
        return mSid;
    }

    @JSONField(name = "start")
    public String getStart() {
        return mStart;
    }

    @JSONField(name = "end")
    public void setEnd(String end) {
        mEnd = end;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        mId = id;
    }

    @JSONField(name = "para")
    public void setPara(String para) {
        mPara = para;
    }

    @JSONField(name = "sid")
    public void setSid(String sid) {
        mSid = sid;
    }

    @JSONField(name = "start")
    public void setStart(String start) {
        mStart = start;
    }
}
