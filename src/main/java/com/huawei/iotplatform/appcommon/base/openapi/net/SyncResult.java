/*
 * Carries the outcome of a request: an integer code, a message and an optional typed payload, held
 * in public fields with matching accessors. A code of 0 counts as success, and one other fixed
 * code is what isExpired reports.
 */
package com.huawei.iotplatform.appcommon.base.openapi.net;

public class SyncResult<T> {

    public int mCode; // code 返回码
    public String mMsg; // msg 描述信息
    public T mData; // data 返回数据

    public SyncResult(int code, String msg) {
        // Delegates with a null payload, so getData returns null for results built from code and
        // message alone.
        this(code, msg, null);
    }

    public SyncResult(int code, String msg, T data) {
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * 返回码为过期码时返回true，否则为false
     */
    public boolean isExpired() {
        return mCode == 400000066;
    }

    /**
     * 判断请求是否成功 返回码为0时返回true，否则为false
     */
    public boolean isSuccess() {
        return mCode == 0;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "SyncResult{" +
                "mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }
}
