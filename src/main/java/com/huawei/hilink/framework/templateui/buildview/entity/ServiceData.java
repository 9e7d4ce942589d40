/*
 * Pairs a service id and a characteristic id, both given to the constructor, with off and on value
 * strings that are set later and are null until then.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

/**
 * 每次返回的值存储
 */
public class ServiceData {
    public String mOffValue;
    public String mOnValue;

    // 设备服务对应的字段
    public String mSid;

    // 服务下的属性字段
    public String mCid;

    /**
     * Both ids must be supplied at creation, since only the on and off values have setters.
     */
    public ServiceData(String sid, String cid) {
        mSid = sid;
        mCid = cid;
    }

    public String getCid() {
        return mCid;
    }

    public String getOffValue() {
        return mOffValue;
    }

    public String getOnValue() {
        return mOnValue;
    }

    public String getSid() {
        return mSid;
    }

    public void setOffValue(String offValue) {
        mOffValue = offValue;
    }

    public void setOnValue(String onValue) {
        mOnValue = onValue;
    }
}
