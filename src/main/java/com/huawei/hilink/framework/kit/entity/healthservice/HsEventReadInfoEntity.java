/*
 * Forms the body of a request that marks an event as read, identifying the event by event id,
 * service id and occurrence time, with notifyType telling push notices apart from alarms. Each
 * field and its accessors share one @JSONField key.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 事件的已读列表 http请求必要body
 */
public class HsEventReadInfoEntity {
    /**
     * 事件的id,需要设置成已读的事件的id
     */
    @JSONField(name = "eventId")
    public String eventId;

    /**
     * 事件的serviceId,需要设置成已读的事件的serviceId
     */
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * 推送类型 区别推送，告警
     */
    @JSONField(name = "notifyType")
    public String notifyType;

    /**
     * 事件发生的时间，需要设置成已读的事件的发生时间
     */
    @JSONField(name = "occurTime")
    public long occurTime;

    @JSONField(name = "eventId")
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @JSONField(name = "eventId")
    public String getEventId() {
        return eventId;
    }

    /**
     * notifyType is a free string; this class checks no values.
     */
    @JSONField(name = "notifyType")
    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    @JSONField(name = "notifyType")
    public String getNotifyType() {
        return notifyType;
    }

    /**
     * occurTime is a primitive long, so an unset time goes out as 0 rather than being left out of
     * the body.
     */
    @JSONField(name = "occurTime")
    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    @JSONField(name = "occurTime")
    public long getOccurTime() {
        return occurTime;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return serviceId;
    }
}
