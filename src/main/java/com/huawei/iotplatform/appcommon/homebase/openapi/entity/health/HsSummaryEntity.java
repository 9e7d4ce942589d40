/*
 * Gathers a whole summary response into one object: the service's BaseInfo, the cared-for persons,
 * device information, a list of events with a count, the home, per-event-type room lists under
 * "roomInfo", and service contacts. Each part is its own entity type in this package, which
 * fastjson fills from the nested JSON objects and arrays by their @JSONField keys. Some accessor
 * names differ from their keys (getBeCaredList, getEventList, getRoomInfoMap), but every
 * annotation names the key, so the wire format follows the keys.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HsSummaryEntity
{

    /**
     * Typed as the nested BaseInfoEntity.BaseInfo, so the service fields sit directly under
     * "baseInfo" without the extra wrapping object that BaseInfoEntity adds.
     */
    @JSONField(name = "baseInfo")
    public BaseInfoEntity.BaseInfo baseInfo;

    @JSONField(name = "beCaredPerson")
    public List<BeCaredPersonInfo> beCaredPerson;

    @JSONField(name = "deviceInfos")
    public HsDeviceInfosEntity deviceInfos;

    /**
     * Elements are HsEventEntity, not HealthEvent, so a "details" array inside an event here maps
     * to no field.
     */
    @JSONField(name = "events")
    public List<HsEventEntity> events;

    /**
     * Starts at -1, so when the JSON has no eventsCount key the value stays -1 and differs from a
     * reported count of 0.
     */
    @JSONField(name = "eventsCount")
    public int eventsCount = -1;

    @JSONField(name = "homeInfo")
    public HsHomeInfoEntity homeInfo;

    /**
     * The field is named roomInfoMap but the key is "roomInfo"; its value is an object of room
     * lists keyed by event type, as laid out in RoomInfoMap.
     */
    @JSONField(name = "roomInfo")
    public RoomInfoMap roomInfoMap;
    
    /**
     * Service contact.
     */
    @JSONField(name = "serviceContact")
    public List<ServiceContactInfo> serviceContact;

    @JSONField(name = "baseInfo")
    public BaseInfoEntity.BaseInfo getBaseInfo()
    {
        return this.baseInfo;
    }

    @JSONField(name = "beCaredPerson")
    public List<BeCaredPersonInfo> getBeCaredList()
    {
        return this.beCaredPerson;
    }

    @JSONField(name = "deviceInfos")
    public HsDeviceInfosEntity getDeviceInfos()
    {
        return this.deviceInfos;
    }

    @JSONField(name = "events")
    public List<HsEventEntity> getEventList()
    {
        return this.events;
    }

    @JSONField(name = "eventsCount")
    public int getEventsCount()
    {
        return this.eventsCount;
    }

    @JSONField(name = "homeInfo")
    public HsHomeInfoEntity getHomeInfo()
    {
        return this.homeInfo;
    }

    @JSONField(name = "roomInfo")
    public RoomInfoMap getRoomInfoMap()
    {
        return this.roomInfoMap;
    }
    /**
     * 获取 service contact.
     *
     * @return the service contact
     */
    @JSONField(name = "serviceContact")
    public List<ServiceContactInfo> getServiceContact()
    {
        return serviceContact;
    }

    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfoEntity.BaseInfo baseInfo)
    {
        this.baseInfo = baseInfo;
    }

    @JSONField(name = "beCaredPerson")
    public void setBeCaredPerson(List<BeCaredPersonInfo> beCaredPerson)
    {
        this.beCaredPerson = beCaredPerson;
    }

    @JSONField(name = "deviceInfos")
    public void setDeviceInfos(HsDeviceInfosEntity deviceInfos)
    {
        this.deviceInfos = deviceInfos;
    }

    @JSONField(name = "events")
    public void setEventList(List<HsEventEntity> events)
    {
        this.events = events;
    }

    @JSONField(name = "eventsCount")
    public void setEventsCount(int eventsCount)
    {
        this.eventsCount = eventsCount;
    }

    @JSONField(name = "homeInfo")
    public void setHomeInfo(HsHomeInfoEntity homeInfo)
    {
        this.homeInfo = homeInfo;
    }

    @JSONField(name = "roomInfo")
    public void setRoomInfoMap(RoomInfoMap roomInfoMap)
    {
        this.roomInfoMap = roomInfoMap;
    }
    /**
     * 设置 service contact.
     *
     * @param serviceContact the service contact
     */
    @JSONField(name = "serviceContact")
    public void setServiceContact(List<ServiceContactInfo> serviceContact)
    {
        this.serviceContact = serviceContact;
    }
}
