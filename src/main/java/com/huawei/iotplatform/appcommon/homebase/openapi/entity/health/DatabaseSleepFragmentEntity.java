/*
 * Mirrors DatabaseSleepDetailEntity, but its list under "reportFragmentList" holds
 * SleepFragmentEntity.SleepFragment items for a service and serial number between startTime and
 * endTime. Only the fields carry @JSONField; the accessor names already match the keys, and the
 * accessors just read or replace the fields.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DatabaseSleepFragmentEntity
{

    @JSONField(name = "endTime")
    public long endTime;

    @JSONField(name = "reportFragmentList")
    public List<SleepFragmentEntity.SleepFragment> reportFragmentList;

    @JSONField(name = "serialNo")
    public String serialNo;

    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * startTime and endTime are longs that stay 0 when absent, so a bound of 0 means the key was
     * missing or was sent as 0.
     */
    @JSONField(name = "startTime")
    public long startTime;

    public long getEndTime()
    {
        return this.endTime;
    }

    public List<SleepFragmentEntity.SleepFragment> getReportFragmentList()
    {
        return this.reportFragmentList;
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

    public void setReportFragmentList(List<SleepFragmentEntity.SleepFragment> reportFragmentList)
    {
        this.reportFragmentList = reportFragmentList;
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
