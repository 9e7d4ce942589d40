/*
 * Holds one detail record of a health event for fastjson binding: user id, event id, detail id,
 * detail type, occurrence time as a long, and event content as a string. HealthEvent keeps a list
 * of these under its "details" key, alongside the event-level eventId it inherits from
 * HsEventBaseEntity.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 事件中的详细数据
 */
public class EventDetails {
    /**
     * 事件中的用户ID
     */
    @JSONField(name = "userId")
    public String userId;

    /**
     * 事件的ID
     */
    @JSONField(name = "eventId")
    public String eventId;

    /**
     * 事件中的详细ID
     */
    @JSONField(name = "eventDetailId")
    public String eventDetailId;

    /**
     * 事件详细类别
     */
    @JSONField(name = "detailType")
    public String detailType;

    /**
     * 事件记录的时间
     */
    @JSONField(name = "occurTime")
    public long occurTime;

    /**
     * 事件的内容
     */
    @JSONField(name = "eventInfo")
    public String eventInfo;

    /**
     * detailType is a string, and this class checks it against no fixed set of values.
     */
    @JSONField(name = "detailType")
    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    @JSONField(name = "detailType")
    public String getDetailType() {
        return detailType;
    }

    @JSONField(name = "eventDetailId")
    public void setEventDetailId(String eventDetailId) {
        this.eventDetailId = eventDetailId;
    }

    @JSONField(name = "eventDetailId")
    public String getEventDetailId() {
        return eventDetailId;
    }

    @JSONField(name = "eventId")
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JSONField(name = "eventId")
    public String getEventId() {
        return eventId;
    }

    /**
     * eventInfo is a free-form string; any structure inside it is left to the caller to parse.
     */
    @JSONField(name = "eventInfo")
    public void setEventInfo(String eventInfo) {
        this.eventInfo = eventInfo;
    }

    @JSONField(name = "eventInfo")
    public String getEventInfo() {
        return eventInfo;
    }

    /**
     * occurTime is a primitive long, so a missing key leaves it at 0 rather than null.
     */
    @JSONField(name = "occurTime")
    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    @JSONField(name = "occurTime")
    public long getOccurTime() {
        return occurTime;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JSONField(name = "userId")
    public String getUserId() {
        return userId;
    }
}
