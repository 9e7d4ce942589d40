/*
 * Holds a list of HealthEvent objects under "events" together with a PageInfo under "pageInfo".
 * Because the list type is HealthEvent, each event keeps its "details" entries, unlike the
 * HsEventEntity list in HsSummaryEntity.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HsSingleEventEntity
{

    @JSONField(name = "events")
    public List<HealthEvent> events;

    @JSONField(name = "pageInfo")
    public PageInfo pageInfo;

    @JSONField(name = "events")
    public List<HealthEvent> getEventList()
    {
        return this.events;
    }

    @JSONField(name = "pageInfo")
    public PageInfo getPageInfo()
    {
        return this.pageInfo;
    }

    @JSONField(name = "events")
    public void setEventList(List<HealthEvent> events)
    {
        this.events = events;
    }

    @JSONField(name = "pageInfo")
    public void setPageInfo(PageInfo pageInfo)
    {
        this.pageInfo = pageInfo;
    }
}
