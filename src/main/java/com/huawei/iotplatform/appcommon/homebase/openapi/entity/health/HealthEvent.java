/*
 * Extends HsEventEntity, and through it HsEventBaseEntity, adding a "details" list of
 * EventDetails. The accessors are named getEventDetails and setEventDetails but stay on the
 * "details" key.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HealthEvent extends HsEventEntity
{
    @JSONField(name = "details")
    public List<EventDetails> details;

    @JSONField(name = "details")
    public List<EventDetails> getEventDetails()
    {
        return this.details;
    }

    @JSONField(name = "details")
    public void setEventDetails(List<EventDetails> details)
    {
        this.details = details;
    }
}
