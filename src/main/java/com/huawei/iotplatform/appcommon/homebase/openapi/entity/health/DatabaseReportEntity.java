/*
 * Pairs a serviceId with a list of SumSleepReportEntity items, bound by the @JSONField names on
 * the public fields. The setter keeps the caller's list reference, so later changes to that list
 * show through this entity.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DatabaseReportEntity
{
    @JSONField(name = "serviceId")
    public String serviceId;

    @JSONField(name = "reportList")
    public List<SumSleepReportEntity> reportList;

    public List<SumSleepReportEntity> getReportList()
    {
        return this.reportList;
    }

    public String getServiceId()
    {
        return this.serviceId;
    }

    public void setReportList(List<SumSleepReportEntity> reportList)
    {
        this.reportList = reportList;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }
}
