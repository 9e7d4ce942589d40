/*
 * Extends HsEventEntity with a list of EventDetails under the JSON key "details", so one object
 * carries the base event fields, the card fields and the per-detail records.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 事件的实体类
 */
public class HealthEvent extends HsEventEntity {
    /**
     * 事件的详细数据
     */
    @JSONField(name = "details")
    public List<EventDetails> eventDetails;

    @JSONField(name = "details")
    public void setEventDetails(List<EventDetails> healthEvents) {
        this.eventDetails = healthEvents;
    }

    @JSONField(name = "details")
    public List<EventDetails> getEventDetails() {
        return eventDetails;
    }
}
