/*
 * Describes one detail entry tied to an event: its own eventDetailId, the eventId of the event, a
 * detailType, free-form eventInfo text, a userId and an occurTime. HealthEvent holds a list of
 * these under "details". Each field and each accessor is annotated with the field's own name, so
 * fastjson reads and writes the same key whichever it uses.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class EventDetails
{
    @JSONField(name = "detailType")
    public String detailType;

    @JSONField(name = "eventDetailId")
    public String eventDetailId;

    /**
     * Links this detail to an event through the same eventId key that HsEventBaseEntity uses.
     */
    @JSONField(name = "eventId")
    public String eventId;

    @JSONField(name = "eventInfo")
    public String eventInfo;

    /**
     * Primitive long, so when occurTime is absent from the JSON it stays 0.
     */
    @JSONField(name = "occurTime")
    public long occurTime;

    @JSONField(name = "userId")
    public String userId;

    @JSONField(name = "detailType")
    public String getDetailType()
    {
        return this.detailType;
    }

    @JSONField(name = "eventDetailId")
    public String getEventDetailId()
    {
        return this.eventDetailId;
    }

    @JSONField(name = "eventId")
    public String getEventId()
    {
        return this.eventId;
    }

    @JSONField(name = "eventInfo")
    public String getEventInfo()
    {
        return this.eventInfo;
    }

    @JSONField(name = "occurTime")
    public long getOccurTime()
    {
        return this.occurTime;
    }

    @JSONField(name = "userId")
    public String getUserId()
    {
        return this.userId;
    }

    @JSONField(name = "detailType")
    public void setDetailType(String detailType)
    {
        this.detailType = detailType;
    }

    @JSONField(name = "eventDetailId")
    public void setEventDetailId(String eventDetailId)
    {
        this.eventDetailId = eventDetailId;
    }

    @JSONField(name = "eventId")
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    @JSONField(name = "eventInfo")
    public void setEventInfo(String eventInfo)
    {
        this.eventInfo = eventInfo;
    }

    @JSONField(name = "occurTime")
    public void setOccurTime(long occurTime)
    {
        this.occurTime = occurTime;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
