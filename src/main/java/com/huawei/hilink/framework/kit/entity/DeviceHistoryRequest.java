/*
 * Carries the parameters of a device history query and turns them into an Android Bundle. Callers
 * set values on the nested Builder and call build to copy them into a request. They then call
 * createBundleParam to get the key/value form, and may adjust the request through its setters in
 * between. Unlike the response entities, it has no fastjson annotations; the Bundle is its only
 * wire form.
 */
package com.huawei.hilink.framework.kit.entity;

import android.os.Bundle;

/**
 * 设备历史数据查询请求类
 *
 */
public class DeviceHistoryRequest {
    public String mDeviceId;

    public long mPageNo;

    public long mPageSize;

    public String mStartTime;

    public String mEndTime;

    public String mServiceId;

    public String mCharacter;

    /**
     * Copies every builder field once, so later calls on the same Builder do not change a request
     * already built, and one builder can produce several requests.
     */
    public DeviceHistoryRequest(Builder builder) {
        mDeviceId = builder.mDeviceId;
        mPageNo = builder.mPageNo;
        mPageSize = builder.mPageSize;
        mStartTime = builder.mStartTime;
        mEndTime = builder.mEndTime;
        mServiceId = builder.mServiceId;
        mCharacter = builder.mCharacter;
    }

    /**
     * 构建参数
     *
     * @return Bundle
     */
    public Bundle createBundleParam() {
        // Each value goes in under a fixed key: deviceId, pageNo, pageSize, startTime, endTime,
        // serviceId, character. String fields that were never set are stored as null entries
        // rather than left out. For example, new Builder().deviceId("d1").build() yields pageNo 0
        // and pageSize 10 with startTime null.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);
        // Both page values are written with putLong, so a reader must use getLong for these two
        // keys.
        bundle.putLong("pageNo", mPageNo);
        bundle.putLong("pageSize", mPageSize);
        bundle.putString("startTime", mStartTime);
        bundle.putString("endTime", mEndTime);
        bundle.putString("serviceId", mServiceId);
        bundle.putString("character", mCharacter);
        return bundle;
    }

    /**
     * 获取Character字段
     *
     * @return Character字段
     */
    public String getCharacter() {
        return mCharacter;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public String getEndTime() {
        return mEndTime;
    }

    /**
     * 获取分页号
     *
     * @return 分页号
     */
    public long getPageNo() {
        return mPageNo;
    }

    /**
     * 获取分页大小
     *
     * @return 分页大小
     */
    public long getPageSize() {
        return mPageSize;
    }

    /**
     * 获取服务ID
     *
     * @return 服务ID
     */
    public String getServiceId() {
        return mServiceId;
    }

    /**
     * 获取查询开始时间
     *
     * @return 查询开始时间
     */
    public String getStartTime() {
        return mStartTime;
    }

    /**
     * 设置Character字段
     */
    public void setCharacter(String character) {
        this.mCharacter = character;
    }

    /**
     * 设置设备ID
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    /**
     * 设置结束时间
     */
    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    /**
     * 设置分页号
     */
    public void setPageNo(int pageNo) {
        // Takes an int and widens it into the long field, so a page number above Integer.MAX_VALUE
        // can only be set through the Builder.
        this.mPageNo = pageNo;
    }

    /**
     * 设置分页大小
     */
    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    /**
     * 设置服务ID
     */
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    /**
     * 设置查询开始时间
     */
    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public static class Builder {
        public String mDeviceId;

        /**
         * With these defaults, a request whose paging is never set asks for page 0 with 10
         * entries.
         */
        public long mPageNo = 0;

        public long mPageSize = 10;

        public String mStartTime;

        public String mEndTime;

        public String mServiceId;

        public String mCharacter;

        /**
         * Each call creates a new request from the builder's current values.
         */
        public DeviceHistoryRequest build() {
            return new DeviceHistoryRequest(this);
        }

        public Builder character(String character) {
            this.mCharacter = character;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder endTime(String endTime) {
            this.mEndTime = endTime;
            return this;
        }

        public Builder pageNo(long pageNo) {
            this.mPageNo = pageNo;
            return this;
        }

        public Builder pageSize(long pageSize) {
            this.mPageSize = pageSize;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.mServiceId = serviceId;
            return this;
        }

        public Builder startTime(String startTime) {
            this.mStartTime = startTime;
            return this;
        }
    }
}
