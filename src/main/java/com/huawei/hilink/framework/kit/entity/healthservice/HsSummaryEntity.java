/*
 * Aggregates a health-service summary response: the cared-for person's base info, home, devices,
 * events, per-event-type room lists, cared-for persons and service contacts. fastjson fills each
 * field from the key named in its annotation. Getters and setters hand nested objects and lists
 * over as held, without copying, so changes through them alter this entity. eventsCount starts at
 * -1, so a response that omits the count can be told apart from one that reports zero.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 健康服务汇总实体
 *
 */
public class HsSummaryEntity {

    /**
     * 被关怀人基本信息
     */
    @JSONField(name = "baseInfo")
    public BaseInfoEntity.BaseInfo baseInfo;

    /**
     * 家庭信息
     */
    @JSONField(name = "homeInfo")
    public HsHomeInfoEntity homeInfo;

    /**
     * 设备和房间信息
     */
    @JSONField(name = "deviceInfos")
    public HsDeviceInfosEntity deviceInfos;

    /**
     * 健康事件
     */
    @JSONField(name = "events")
    public List<HsEventEntity> events;

    /**
     * 房间信息map
     */
    @JSONField(name = "roomInfo")
    public RoomInfoMap roomInfo;

    /**
     * 被关怀人信息
     */
    @JSONField(name = "beCaredPerson")
    public List<BeCaredPersonInfo> beCaredPerson;

    /**
     * 服务联系人信息
     */
    @JSONField(name = "serviceContact")
    public List<ServiceContactInfo> serviceContact;

    /**
     * 事件数量
     */
    @JSONField(name = "eventsCount")
    public int eventsCount = -1;

    @JSONField(name = "baseInfo")
    public BaseInfoEntity.BaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * getBeCaredList and setBeCaredPerson have different names, but both are pinned to the key
     * beCaredPerson, so renaming either method does not change the JSON shape.
     */
    @JSONField(name = "beCaredPerson")
    public List<BeCaredPersonInfo> getBeCaredList() {
        return beCaredPerson;
    }

    @JSONField(name = "deviceInfos")
    public HsDeviceInfosEntity getDeviceInfos() {
        return deviceInfos;
    }

    /**
     * Like getRoomInfoMap, this accessor's name differs from its key, and the annotation keeps the
     * key as events.
     */
    @JSONField(name = "events")
    public List<HsEventEntity> getEventList() {
        return events;
    }

    /**
     * Returns -1 when the payload had no eventsCount key, because only a key that is present
     * overwrites the field's initial value.
     */
    @JSONField(name = "eventsCount")
    public int getEventsCount() {
        return eventsCount;
    }

    @JSONField(name = "homeInfo")
    public HsHomeInfoEntity getHomeInfo() {
        return homeInfo;
    }

    /**
     * The annotation maps this to roomInfo, not to the roomInfoMap that the method name would
     * give.
     */
    @JSONField(name = "roomInfo")
    public RoomInfoMap getRoomInfoMap() {
        return roomInfo;
    }

    @JSONField(name = "serviceContact")
    public List<ServiceContactInfo> getServiceContact() {
        return serviceContact;
    }

    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfoEntity.BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    @JSONField(name = "beCaredPerson")
    public void setBeCaredPerson(List<BeCaredPersonInfo> beCaredPerson) {
        this.beCaredPerson = beCaredPerson;
    }

    @JSONField(name = "deviceInfos")
    public void setDeviceInfos(HsDeviceInfosEntity deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    @JSONField(name = "events")
    public void setEventList(List<HsEventEntity> events) {
        this.events = events;
    }

    @JSONField(name = "eventsCount")
    public void setEventsCount(int eventsCount) {
        this.eventsCount = eventsCount;
    }

    @JSONField(name = "homeInfo")
    public void setHomeInfo(HsHomeInfoEntity homeInfo) {
        this.homeInfo = homeInfo;
    }

    @JSONField(name = "roomInfo")
    public void setRoomInfoMap(RoomInfoMap roomInfo) {
        this.roomInfo = roomInfo;
    }

    @JSONField(name = "serviceContact")
    public void setServiceContact(List<ServiceContactInfo> serviceContact) {
        this.serviceContact = serviceContact;
    }

}
