/*
 * Carries the parameters of a sleep-report query: serial number, service id, source and a
 * start/end time range. Only the fields carry @JSONField, and their names match the accessors, so
 * fastjson uses the same keys either way.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

// 读取睡眠报告请求
public class SleepRequestEntity
{
    // 查询的开始时间戳
    public long getStartTime()
    {
        return startTime;
    }

    // 查询的结束时间戳
    public long getEndTime()
    {
        return endTime;
    }

    public String getSerialNo()
    {
        return serialNo;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public int getSource()
    {
        return source;
    }

    public void setEndTime(long l)
    {
        endTime = l;
    }

    public void setSerialNo(String s)
    {
        serialNo = s;
    }

    public void setServiceId(String s)
    {
        serviceId = s;
    }

    public void setSource(int i)
    {
        source = i;
    }

    public void setStartTime(long l)
    {
        startTime = l;
    }

    public SleepRequestEntity()
    {
        // source starts at 1, so a request sent without calling setSource carries source 1, not 0.
        source = 1;
    }

    @JSONField(
        name = "serialNo"
    )
    public String serialNo;
    
    @JSONField(
        name = "serviceId"
    )
    public String serviceId;
    
    @JSONField(
        name = "source"
    )
    public int source;
    
    @JSONField(
        name = "startTime"
    )
    public long startTime;
    
    /**
     * The range is passed on as given; nothing checks that endTime is not before startTime.
     */
    @JSONField(
        name = "endTime"
    )
    public long endTime;
}
