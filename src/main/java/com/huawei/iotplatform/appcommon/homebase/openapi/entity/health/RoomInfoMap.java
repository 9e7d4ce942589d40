/*
 * Groups lists of RoomInfo by event type. Each of the five fields takes its list from a JSON key
 * that names an event (fallBedDetEvent, fallDetectionEvent, getupDetEvent, outBedTimeoutEvt,
 * stayDetEvent), while the Java names end in RoomInfo. Both fields and accessors carry the event
 * keys, so renaming a field leaves the wire format unchanged. HsSummaryEntity holds one of these
 * under "roomInfo".
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RoomInfoMap
{

    @JSONField(name = "fallBedDetEvent")
    public List<RoomInfo> fallBedRoomInfo;

    @JSONField(name = "fallDetectionEvent")
    public List<RoomInfo> fallRoomInfo;

    @JSONField(name = "getupDetEvent")
    public List<RoomInfo> getupRoomInfo;

    /**
     * This key ends in "Evt", not "Event" like the other four.
     */
    @JSONField(name = "outBedTimeoutEvt")
    public List<RoomInfo> outBedRoomInfo;

    /**
     * For example, {"stayDetEvent":[{"roomId":"r1","roomName":"Hall"}]} fills stayRoomInfo with
     * one RoomInfo and leaves the other four lists null.
     */
    @JSONField(name = "stayDetEvent")
    public List<RoomInfo> stayRoomInfo;

    @JSONField(name = "fallBedDetEvent")
    public List<RoomInfo> getFallBedRoomInfo()
    {
        return this.fallBedRoomInfo;
    }

    @JSONField(name = "fallDetectionEvent")
    public List<RoomInfo> getFallRoomInfo()
    {
        return this.fallRoomInfo;
    }

    @JSONField(name = "getupDetEvent")
    public List<RoomInfo> getGetupRoomInfo()
    {
        return this.getupRoomInfo;
    }

    @JSONField(name = "outBedTimeoutEvt")
    public List<RoomInfo> getOutBedRoomInfo()
    {
        return this.outBedRoomInfo;
    }

    @JSONField(name = "stayDetEvent")
    public List<RoomInfo> getStayRoomInfo()
    {
        return this.stayRoomInfo;
    }

    @JSONField(name = "fallBedDetEvent")
    public void setFallBedRoomInfo(List<RoomInfo> fallBedRoomInfo)
    {
        this.fallBedRoomInfo = fallBedRoomInfo;
    }

    @JSONField(name = "fallDetectionEvent")
    public void setFallRoomInfo(List<RoomInfo> fallRoomInfo)
    {
        this.fallRoomInfo = fallRoomInfo;
    }

    @JSONField(name = "getupDetEvent")
    public void setGetupRoomInfo(List<RoomInfo> getupRoomInfo)
    {
        this.getupRoomInfo = getupRoomInfo;
    }

    @JSONField(name = "outBedTimeoutEvt")
    public void setOutBedRoomInfo(List<RoomInfo> outBedRoomInfo)
    {
        this.outBedRoomInfo = outBedRoomInfo;
    }

    @JSONField(name = "stayDetEvent")
    public void setStayRoomInfo(List<RoomInfo> stayRoomInfo)
    {
        this.stayRoomInfo = stayRoomInfo;
    }
}
