/*
 * Carries one page of one-off health events together with the paging state returned alongside it,
 * which fastjson fills from the keys events and pageInfo.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 一次性事件列表实体
 *
 */
public class HsSingleEventEntity {
    /**
     * 一次性事件列表
     */
    @JSONField(name = "events")
    public List<HealthEvent> events;

    /**
     * 分页属性
     */
    @JSONField(name = "pageInfo")
    public PageInfo pageInfo;

    /**
     * The method is named getEventList, but the annotation keeps the JSON key as events. The list
     * is returned as held, not copied.
     */
    @JSONField(name = "events")
    public List<HealthEvent> getEventList() {
        return events;
    }

    @JSONField(name = "pageInfo")
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @JSONField(name = "events")
    public void setEventList(List<HealthEvent> events) {
        this.events = events;
    }

    @JSONField(name = "pageInfo")
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
