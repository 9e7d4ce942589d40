/*
 * Groups room lists by event type, with one JSON key and one List of RoomInfo for each of five
 * types, all filled by fastjson. Any key missing from the payload leaves its list null, so callers
 * must check each list before use.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * RoomInfoMap
 *
 */
public class RoomInfoMap {

    /**
     * 跌倒房间信息List
     */
    @JSONField(name = "fallDetectionEvent")
    public List<RoomInfo> fallDetectionEvent;

    /**
     * 坠床检测房间信息List
     */
    @JSONField(name = "fallBedDetEvent")
    public List<RoomInfo> fallBedDetEvent;

    /**
     * 离床超时房间信息List
     */
    @JSONField(name = "outBedTimeoutEvt")
    public List<RoomInfo> outBedTimeoutEvt;

    /**
     * 停留检测房间信息List
     */
    @JSONField(name = "stayDetEvent")
    public List<RoomInfo> stayDetEvent;

    /**
     * 起床检测房间信息List
     */
    @JSONField(name = "getupDetEvent")
    public List<RoomInfo> getupDetEvent;

    /**
     * Getter names such as getFallBedRoomInfo do not follow the field names. The annotation on
     * each accessor is what ties it to its JSON key rather than to a key derived from the method
     * name, so keep the annotations when renaming.
     */
    @JSONField(name = "fallBedDetEvent")
    public List<RoomInfo> getFallBedRoomInfo() {
        return fallBedDetEvent;
    }

    @JSONField(name = "fallDetectionEvent")
    public List<RoomInfo> getFallRoomInfo() {
        return fallDetectionEvent;
    }

    @JSONField(name = "getupDetEvent")
    public List<RoomInfo> getGetupRoomInfo() {
        return getupDetEvent;
    }

    @JSONField(name = "outBedTimeoutEvt")
    public List<RoomInfo> getOutBedRoomInfo() {
        return outBedTimeoutEvt;
    }

    @JSONField(name = "stayDetEvent")
    public List<RoomInfo> getStayRoomInfo() {
        return stayDetEvent;
    }

    /**
     * Each setter stores the caller's list as is, so later changes to that list show through this
     * map.
     */
    @JSONField(name = "fallBedDetEvent")
    public void setFallBedRoomInfo(List<RoomInfo> fallBedDetEvent) {
        this.fallBedDetEvent = fallBedDetEvent;
    }

    @JSONField(name = "fallDetectionEvent")
    public void setFallRoomInfo(List<RoomInfo> fallDetectionEvent) {
        this.fallDetectionEvent = fallDetectionEvent;
    }

    @JSONField(name = "getupDetEvent")
    public void setGetupRoomInfo(List<RoomInfo> getupDetEvent) {
        this.getupDetEvent = getupDetEvent;
    }

    @JSONField(name = "outBedTimeoutEvt")
    public void setOutBedRoomInfo(List<RoomInfo> outBedTimeoutEvt) {
        this.outBedTimeoutEvt = outBedTimeoutEvt;
    }

    @JSONField(name = "stayDetEvent")
    public void setStayRoomInfo(List<RoomInfo> stayDetEvent) {
        this.stayDetEvent = stayDetEvent;
    }

}
