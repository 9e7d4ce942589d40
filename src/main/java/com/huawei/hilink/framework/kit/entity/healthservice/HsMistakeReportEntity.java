/*
 * Adds an integer event state and a cloud-side service ID to the fields inherited from the event
 * base entity, and fastjson maps both under their annotated keys.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 错报漏报实体，继承HsEventBaseEntity, 扩展字段
 *
 */
public class HsMistakeReportEntity extends HsEventBaseEntity {
    /**
     * 事件状态
     */
    @JSONField(name = "active")
    public int active;

    /**
     * 云侧对应的服务ID
     */
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * active is a primitive int, so a payload that omits this key leaves it at 0 rather than null.
     */
    @JSONField(name = "active")
    public int getActive() {
        return active;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "active")
    public void setActive(int active) {
        this.active = active;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
