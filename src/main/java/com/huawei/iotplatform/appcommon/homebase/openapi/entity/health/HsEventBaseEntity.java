/*
 * Holds the three fields shared by events: eventId, eventType and occurTime. HsEventEntity extends
 * it and HealthEvent extends that, so each event object in HsSummaryEntity and HsSingleEventEntity
 * carries these keys.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class HsEventBaseEntity
{
    @JSONField(name = "eventId")
    public String eventId;

    @JSONField(name = "eventType")
    public String eventType;

    /**
     * Primitive long, so an event parsed without occurTime reports 0.
     */
    @JSONField(name = "occurTime")
    public long occurTime;

    @JSONField(name = "eventId")
    public String getEventId()
    {
        return this.eventId;
    }

    @JSONField(name = "eventType")
    public String getEventType()
    {
        return this.eventType;
    }

    @JSONField(name = "occurTime")
    public long getOccurTime()
    {
        return this.occurTime;
    }

    @JSONField(name = "eventId")
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    @JSONField(name = "eventType")
    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    @JSONField(name = "occurTime")
    public void setOccurTime(long occurTime)
    {
        this.occurTime = occurTime;
    }
}
