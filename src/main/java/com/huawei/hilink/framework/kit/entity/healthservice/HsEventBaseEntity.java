/*
 * Holds the fields shared by health-service events (id, type and occurrence time) for fastjson
 * binding. HsEventEntity extends it and HealthEvent extends that, so these three keys appear in
 * the JSON of both subclasses.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 安康的事件基础实体类
 */
public class HsEventBaseEntity {
    /**
     * 事件的id
     */
    @JSONField(name = "eventId")
    public String eventId;

    /**
     * 事件发生的时间
     */
    @JSONField(name = "occurTime")
    public long occurTime;

    /**
     * 事件的类型
     */
    @JSONField(name = "eventType")
    public String eventType;

    @JSONField(name = "eventId")
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JSONField(name = "eventId")
    public String getEventId() {
        return eventId;
    }

    @JSONField(name = "eventType")
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @JSONField(name = "eventType")
    public String getEventType() {
        return eventType;
    }

    /**
     * occurTime is a primitive long; when the key is absent it stays 0.
     */
    @JSONField(name = "occurTime")
    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    @JSONField(name = "occurTime")
    public long getOccurTime() {
        return occurTime;
    }
}
