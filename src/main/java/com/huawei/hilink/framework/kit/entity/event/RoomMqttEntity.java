/*
 * Carries a push about a home's rooms: an error code, the home id and name, and a list of
 * RoomMemberInfo entries read from "roomMemberInfo". fastjson annotations on the fields and
 * accessors bind each of these to its JSON key.
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 房间信息推送数据类
 */
public class RoomMqttEntity implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = -5039038088053599479L;

    /**
     * 错误码
     */
    @JSONField(name = "errcode")
    private int mErrorCode;

    /**
     * 家庭id
     */
    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * 家庭昵称
     */
    @JSONField(name = "homeName")
    private String mHomeName;

    /**
     * 房间成员
     */
    @JSONField(name = "roomMemberInfo")
    private List<RoomMemberInfo> mRoomMemberInfo;

    /**
     * Backed by a primitive int, so it reads 0 rather than null when never set.
     */
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return mErrorCode;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName() {
        return mHomeName;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when never set.
     */
    @JSONField(name = "roomMemberInfo")
    public List<RoomMemberInfo> getRoomMemberInfo() {
        return mRoomMemberInfo;
    }

    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.mHomeName = homeName;
    }

    @JSONField(name = "roomMemberInfo")
    public void setRoomMemberInfo(List<RoomMemberInfo> roomMemberInfo) {
        this.mRoomMemberInfo = roomMemberInfo;
    }

    @Override
    public String toString() {
        // The home name is printed as "*" and the home id is left out. Each room in the list
        // prints through RoomMemberInfo.toString, which masks its own names too.
        final StringBuilder stringBuilder = new StringBuilder("RoomMqttEntity{")
                .append(", homeName='")
                .append("*")
                .append("', roomMemberInfo='");
        stringBuilder.append(mRoomMemberInfo);
        stringBuilder.append("', errcode='");
        stringBuilder.append(mErrorCode);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
