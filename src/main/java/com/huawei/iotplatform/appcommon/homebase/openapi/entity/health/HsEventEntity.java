/*
 * Extends HsEventBaseEntity with per-event state: active and readFlag integers, a description
 * under the JSON key "desc", the deviceId and roomId, and an integer status. HsSummaryEntity lists
 * these under "events", and HealthEvent extends this class to add detail entries.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class HsEventEntity extends HsEventBaseEntity
{

    @JSONField(name = "active")
    public int active;

    /**
     * The Java name is description but the key is "desc"; the field and both getDescription and
     * setDescription are annotated with "desc", so the value is read and written under "desc".
     */
    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "deviceId")
    public String deviceId;

    /**
     * readFlag and active are plain ints, so an absent key reads as 0.
     */
    @JSONField(name = "readFlag")
    public int readFlag;

    @JSONField(name = "roomId")
    public String roomId;

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "active")
    public int getActive()
    {
        return this.active;
    }

    @JSONField(name = "desc")
    public String getDescription()
    {
        return this.description;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId()
    {
        return this.deviceId;
    }

    @JSONField(name = "readFlag")
    public int getReadFlag()
    {
        return this.readFlag;
    }

    @JSONField(name = "roomId")
    public String getRoomId()
    {
        return this.roomId;
    }

    public int getStatus()
    {
        return this.status;
    }

    @JSONField(name = "active")
    public void setActive(int active)
    {
        this.active = active;
    }

    @JSONField(name = "desc")
    public void setDescription(String description)
    {
        this.description = description;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    @JSONField(name = "readFlag")
    public void setReadFlag(int readFlag)
    {
        this.readFlag = readFlag;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
