/*
 * Describes one page of device history results: paging counters and a timeMills value as longs,
 * plus the DeviceHistoryEntity records under the JSON key "list". fastjson fills it through the
 * annotated fields or setters, and toString renders every field for logging.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 设备历史数据列表实体类
 *
 */
public class DeviceHistoryListEntity {
    @JSONField(name = "totalCount")
    public long mTotalCount;

    @JSONField(name = "pageNo")
    public long mPageNo;

    @JSONField(name = "pageSize")
    public long mPageSize;

    @JSONField(name = "timeMills")
    public long mTimeMills;

    /**
     * Null until set or deserialized; nothing here replaces an absent "list" with an empty list.
     */
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> mList;

    /**
     * The accessor name differs from the key, but the annotation keeps it bound to "list" both
     * when reading and when writing JSON.
     */
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> getDeviceHistoryEntities() {
        return mList;
    }

    @JSONField(name = "pageNo")
    public long getPageNo() {
        return mPageNo;
    }

    @JSONField(name = "pageSize")
    public long getPageSize() {
        return mPageSize;
    }

    @JSONField(name = "timeMills")
    public long getTimeMills() {
        return mTimeMills;
    }

    @JSONField(name = "totalCount")
    public long getTotalCount() {
        return mTotalCount;
    }

    @JSONField(name = "list")
    public void setDeviceHistoryEntities(List<DeviceHistoryEntity> entities) {
        this.mList = entities;
    }

    @JSONField(name = "pageNo")
    public void setPageNo(long pageNo) {
        this.mPageNo = pageNo;
    }

    @JSONField(name = "pageSize")
    public void setPageSize(long pageSize) {
        this.mPageSize = pageSize;
    }

    @JSONField(name = "timeMills")
    public void setTimeMills(long timeMills) {
        this.mTimeMills = timeMills;
    }

    @JSONField(name = "totalCount")
    public void setTotalCount(long totalCount) {
        this.mTotalCount = totalCount;
    }

    @Override
    public String toString() {
        // Wraps even the numeric values in quotes, for example totalCount='25'. The list part
        // relies on each element's own toString, and DeviceHistoryEntity defines none, so records
        // appear in the default Object form. A null list prints as list='null'.
        return "DeviceHistoryListEntity{" +
                "totalCount='" + mTotalCount + '\'' +
                ", pageNo='" + mPageNo + '\'' +
                ", pageSize='" + mPageSize + '\'' +
                ", list='" + mList + '\'' +
                ", timeMills='" + mTimeMills + '\'' +
                '}';
    }
}
