/*
 * Pairs a room ID with its display name, mapped to JSON under roomId and roomName. RoomInfoMap
 * groups lists of these by event type.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * RoomInfo
 *
 */
public class RoomInfo {

    /**
     * 房间id
     */
    @JSONField(name = "roomId")
    public String roomId;

    /**
     * 房间名称
     */
    @JSONField(name = "roomName")
    public String roomName;

    /**
     * Both fields are public and are also set through the setters below.
     */
    @JSONField(name = "roomId")
    public String getRoomId() {
        return roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return roomName;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}
