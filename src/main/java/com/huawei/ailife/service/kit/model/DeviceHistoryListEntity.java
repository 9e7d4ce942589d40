/*
 * Holds one page of device history records as fastjson maps them: the total count, the page
 * number, the page size, the record list under the key list, and a timeMills value. Each JSON key
 * is set on the public field and again on its getter and setter, so fastjson uses the same key
 * whether it reads the field or the accessors.
 */
package com.huawei.ailife.service.kit.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;

import java.util.List;

/**
 * 设备历史列表数据，参见{@link DeviceHistoryRequest}
 *
 */
public class DeviceHistoryListEntity {
    @JSONField(name = "totalCount")
    public long mTotalCount;

    @JSONField(name = "pageNo")
    public long mPageNo;

    @JSONField(name = "pageSize")
    public long mPageSize;

    /**
     * Left null when the JSON has no list key, since nothing here gives it a starting value.
     */
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> mDeviceHistoryEntities;

    /**
     * The JSON key is exactly timeMills; renaming it on only the field or only the accessors would
     * make them map to different keys.
     */
    @JSONField(name = "timeMills")
    public long mTimeMills;

    /**
     * 获取总条目数
     *
     * @return 总条目数
     */
    @JSONField(name = "totalCount")
    public long getTotalCount() {
        return mTotalCount;
    }

    /**
     * 获取请求页
     *
     * @return 请求页
     */
    @JSONField(name = "pageNo")
    public long getPageNo() {
        return mPageNo;
    }

    /**
     * 获取每页条目数
     *
     * @return 每页条目数
     */
    @JSONField(name = "pageSize")
    public long getPageSize() {
        return mPageSize;
    }

    /**
     * 获取数据列表
     *
     * @return List<DeviceHistoryEntity> 数据列表
     */
    @JSONField(name = "list")
    public List<DeviceHistoryEntity> getDeviceHistoryEntities() {
        return mDeviceHistoryEntities;
    }

    /**
     * 获取请求时间
     *
     * @return 请求时间
     */
    @JSONField(name = "timeMills")
    public long getTimeMills() {
        return mTimeMills;
    }

    /**
     * 设置
     *
     * @param totalCount long
     */
    @JSONField(name = "totalCount")
    public void setTotalCount(long totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * 设置
     *
     * @param pageNo long
     */
    @JSONField(name = "pageNo")
    public void setPageNo(long pageNo) {
        mPageNo = pageNo;
    }

    /**
     * 设置
     *
     * @param pageSize long
     */
    @JSONField(name = "pageSize")
    public void setPageSize(long pageSize) {
        mPageSize = pageSize;
    }

    /**
     * 设置
     *
     * @param deviceHistoryEntities List<DeviceHistoryEntity>
     */
    @JSONField(name = "list")
    public void setDeviceHistoryEntities(List<DeviceHistoryEntity> deviceHistoryEntities) {
        mDeviceHistoryEntities = deviceHistoryEntities;
    }

    /**
     * 设置
     *
     * @param timeMills long
     */
    @JSONField(name = "timeMills")
    public void setTimeMills(long timeMills) {
        mTimeMills = timeMills;
    }

    /**
     * Prints every field and wraps each value in single quotes, numbers included; the list is
     * printed through its own toString.
     */
    @Override
    public String toString() {
        return "DeviceHistoryListEntity{" + "totalCount='" + mTotalCount + '\'' + ", pageNo='"
                + mPageNo + '\'' + ", pageSize='" + mPageSize + '\'' + ", list='"
                + mDeviceHistoryEntities + '\'' + ", timeMills='" + mTimeMills + '\'' + '}';
    }
}
