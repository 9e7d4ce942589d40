/*
 * Models a room as described by two JSON shapes. One shape carries "id" and "name", the other
 * carries "roomId" and "value", and both end up in roomId and name. The "id" and "name" setters
 * store their response fields and also copy a non-null id or a non-empty name into roomId and
 * name. The direct setters for "roomId" and "value" ignore null or empty input. After binding,
 * roomId and name hold whichever usable value was set last. Callers read those two fields through
 * getId and getName.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberEntity;

import java.util.List;

public class RoomCloudEntity {

    /**
     * Raw value of the JSON key "id"; when non-null, its setter also copies it into roomId.
     */
    @JSONField(name = "id")
    public Long responseRoomId;

    /**
     * Raw value of the JSON key "name"; when non-empty, its setter also copies it into name.
     */
    @JSONField(name = "name")
    public String responseRoomName;

    /**
     * Room id used by getId, filled from either "roomId" or "id".
     */
    @JSONField(name = "roomId")
    public Long roomId;

    /**
     * Room name used by getName, bound to the key "value" and also filled from a non-empty "name".
     */
    @JSONField(name = "value")
    public String name;

    @JSONField(name = "zhValue")
    public String zhValue;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "i18nkey")
    public String i18nKey;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "floor")
    public String floor;

    @JSONField(name = "aliasNames")
    public List<String> aliasNames;

    @JSONField(name = "role")
    public String role;

    @JSONField(name = "roomType")
    public String roomType;

    @JSONField(name = "operations")
    public List<String> operations;

    @JSONField(name = "members")
    public List<MemberEntity> members;

    @JSONField(name = "aliasNames")
    public List<String> getAliasNames() {
        return aliasNames;
    }

    @JSONField(name = "description")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "floor")
    public String getFloor() {
        return floor;
    }

    /**
     * The getter's name differs from its JSON key: getId reads and writes the key "roomId".
     */
    @JSONField(name = "roomId")
    public Long getId() {
        return roomId;
    }

    /**
     * Bound to the key "i18nkey" even though the accessors are named for an initialize key.
     */
    @JSONField(name = "i18nkey")
    public String getInitializeKey() {
        return i18nKey;
    }

    @JSONField(name = "members")
    public List<MemberEntity> getMembers() {
        return members;
    }

    @JSONField(name = "value")
    public String getName() {
        return name;
    }

    @JSONField(name = "operations")
    public List<String> getOperations() {
        return operations;
    }

    @JSONField(name = "id")
    public Long getResponseRoomId() {
        return responseRoomId;
    }

    @JSONField(name = "name")
    public String getResponseRoomName() {
        return responseRoomName;
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "roomType")
    public String getRoomType() {
        return roomType;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "zhValue")
    public String getZhValue() {
        return zhValue;
    }

    /**
     * setAliasNames
     *
     * @param aliasNames 别名
     */
    @JSONField(name = "aliasNames")
    public void setAliasNames(List<String> aliasNames) {
        this.aliasNames = aliasNames;
    }

    /**
     * setDescription
     *
     * @param description 描述，JSON属性
     */
    @JSONField(name = "description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * setFloor
     *
     * @param floor 楼层
     */
    @JSONField(name = "floor")
    public void setFloor(String floor) {
        this.floor = floor;
    }

    @JSONField(name = "roomId")
    public void setId(Long id) {
        if (id != null) {
            this.roomId = id;
        }
    }

    @JSONField(name = "i18nkey")
    public void setInitializeKey(String initializeKey) {
        this.i18nKey = initializeKey;
    }

    @JSONField(name = "members")
    public void setMembers(List<MemberEntity> members) {
        this.members = members;
    }

    @JSONField(name = "value")
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    @JSONField(name = "operations")
    public void setOperations(List<String> operations) {
        this.operations = operations;
    }

    @JSONField(name = "id")
    public void setResponseRoomId(Long responseRoomId) {
        this.responseRoomId = responseRoomId;
        if (responseRoomId != null) {
            this.roomId = responseRoomId;
        }
    }

    @JSONField(name = "name")
    public void setResponseRoomName(String responseRoomName) {
        this.responseRoomName = responseRoomName;
        if (!TextUtils.isEmpty(responseRoomName)) {
            this.name = responseRoomName;
        }
    }

    /**
     * setRole
     *
     * @param role 角色
     */
    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "roomType")
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "zhValue")
    public void setZhValue(String zhValue) {
        this.zhValue = zhValue;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Room{");
        sb.append("mId=").append(roomId);
        sb.append(", mName='").append(name);
        sb.append(", mZhValue='").append(zhValue);
        sb.append(", mInitializeKey='").append(i18nKey);
        sb.append(", mType='").append(type);
        sb.append('\'').append(", mDescription='");
        sb.append(description).append('}');
        return sb.toString();
    }
}
