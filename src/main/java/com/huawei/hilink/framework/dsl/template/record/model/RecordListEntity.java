/*
 * Wraps one device history entry with an integer view type that the record adapters read to decide
 * how a row is shown. The fields are public, and the accessors read and write them with no checks.
 */
package com.huawei.hilink.framework.dsl.template.record.model;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;

/**
 * 播报历史列表项实体类。
 */
public class RecordListEntity {
    /**
     * 播报历史实体。
     */
    public DeviceHistoryEntity deviceHistoryEntity;

    /**
     * 播报类型。
     */
    public int recordViewType;

    public DeviceHistoryEntity getDeviceHistoryEntity() {
        return deviceHistoryEntity;
    }

    public int getRecordViewType() {
        return recordViewType;
    }

    public void setDeviceHistoryEntity(DeviceHistoryEntity deviceHistoryEntity) {
        this.deviceHistoryEntity = deviceHistoryEntity;
    }

    public void setRecordViewType(int recordViewType) {
        this.recordViewType = recordViewType;
    }
}
