/*
 * Carries one batch of sleep detail entries for a service and serial number, bounded by startTime
 * and endTime. reportDetailList holds SleepDetailEntity.SleepDetail items, and fastjson maps each
 * public field by its @JSONField name. The accessors just read or replace the fields.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DatabaseSleepDetailEntity
{

    /**
     * Primitive long, so a JSON object without endTime leaves it at 0.
     */
    @JSONField(name = "endTime")
    public long endTime;

    @JSONField(name = "reportDetailList")
    public List<SleepDetailEntity.SleepDetail> reportDetailList;

    @JSONField(name = "serialNo")
    public String serialNo;

    @JSONField(name = "serviceId")
    public String serviceId;

    @JSONField(name = "startTime")
    public long startTime;

    public long getEndTime()
    {
        return this.endTime;
    }

    public List<SleepDetailEntity.SleepDetail> getReportDetailList()
    {
        return this.reportDetailList;
    }

    public String getSerialNo()
    {
        return this.serialNo;
    }

    public String getServiceId()
    {
        return this.serviceId;
    }

    public long getStartTime()
    {
        return this.startTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Stores the given list reference, so the caller and this entity share the same list.
     */
    public void setReportDetailList(List<SleepDetailEntity.SleepDetail> reportDetailList)
    {
        this.reportDetailList = reportDetailList;
    }

    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }
}
