/*
 * Carries one home's room listing decoded from JSON: an error code, the home id and name, and a
 * list of RoomMemberInfoEntity rooms. fastjson maps each value through the @JSONField key set on
 * both the field and its accessors. toString builds nested output by relying on
 * RoomMemberInfoEntity.toString for each room.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.FuzzyAppender;

public class RoomMqttEntity implements Serializable
{
    private static final long serialVersionUID = -5039038088053599479L;

    /**
     * Primitive int, so a payload without errcode leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    @JSONField(name = "errcode")
    private int mErrorCode;

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "homeName")
    private String mHomeName;

    @JSONField(name = "roomMemberInfo")
    private List<RoomMemberInfoEntity> mRoomMemberInfo;

    @JSONField(name = "errcode")
    public int getErrorCode()
    {
        return mErrorCode;
    }

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return mHomeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName()
    {
        return mHomeName;
    }

    @JSONField(name = "roomMemberInfo")
    public List<RoomMemberInfoEntity> getRoomMemberInfo()
    {
        return mRoomMemberInfo;
    }

    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode)
    {
        mErrorCode = errorCode;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        mHomeId = homeId;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName)
    {
        mHomeName = homeName;
    }

    @JSONField(name = "roomMemberInfo")
    public void setRoomMemberInfo(List<RoomMemberInfoEntity> roomMemberInfo)
    {
        mRoomMemberInfo = roomMemberInfo;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("RoomMqttEntity{homeId=");
        // The home id goes to FuzzyAppender.appendFuzzed together with the buffer and the next
        // label. The home name and the room list are appended as they are, and appending the list
        // prints each room through its own toString.
        FuzzyAppender.appendFuzzed(mHomeId, buffer, ", homeName='");
        return buffer.append(mHomeName).append("', roomMemberInfo='").append(mRoomMemberInfo).append("', errcode='")
            .append(mErrorCode).append("}").toString();
    }
}
