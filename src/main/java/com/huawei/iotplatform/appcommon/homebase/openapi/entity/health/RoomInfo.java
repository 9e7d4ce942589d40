/*
 * Holds a room's id and name; RoomInfoMap keeps lists of these under five event-type keys. Field
 * and accessor annotations use the same keys, so fastjson maps "roomId" and "roomName" directly
 * onto the fields.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class RoomInfo
{
    @JSONField(name = "roomId")
    public String roomId;

    @JSONField(name = "roomName")
    public String roomName;

    @JSONField(name = "roomId")
    public String getRoomId()
    {
        return this.roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName()
    {
        return this.roomName;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }
}
