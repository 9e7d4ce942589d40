/*
 * Holds one room parsed from cloud JSON, accepting two naming schemes for the same identity:
 * "roomId" with "value", and "id" with "name". The second scheme's setters keep their own copy and
 * also overwrite the primary id and name. As a result, getId and getName return whichever non-null
 * or non-empty value fastjson set last. The other fields, such as type, description, i18nkey,
 * zhValue, operations, members, role, floor, aliases and room type, are stored as given.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberEntity;

import java.io.Serializable;
import java.util.List;

public class RoomCloudEntity implements Serializable
{
    private static final long serialVersionUID = 6995885220473585481L;
    
    /**
     * mId and mName are written by their own setters and also by setResponseRoomId and
     * setResponseRoomName.
     */
    @JSONField(name = "roomId")
    private Long mId;
    
    @JSONField(name = "value")
    private String mName;

    @JSONField(name = "name")
    private String mResponseName;

    @JSONField(name = "id")
    private Long mResponseId;

    @JSONField(name = "type")
    private String mType;
    
    @JSONField(name = "description")
    private String mDescription;
    
    @JSONField(name = "i18nkey")
    private String mInitializeKey;
    
    @JSONField(name = "zhValue")
    private String mZhValue;
    
    @JSONField(name = "operations")
    private List<String> mOperations;
    
    @JSONField(name = "members")
    private List<MemberEntity> mMembers;
    
    @JSONField(name = "role")
    private String mRole;
    
    @JSONField(name = "floor")
    private String mFloor;
    
    @JSONField(name = "aliasNames")
    private List<String> mAliasNames;
    
    @JSONField(name = "roomType")
    private String mRoomType;
    
    public RoomCloudEntity()
    {
    }
    
    @JSONField(name = "aliasNames")
    public List<String> getAliasNames()
    {
        return mAliasNames;
    }
    
    @JSONField(name = "description")
    public String getDescription()
    {
        return mDescription;
    }
    
    @JSONField(name = "floor")
    public String getFloor()
    {
        return mFloor;
    }
    
    /**
     * Each pair has its own annotated getter, so written JSON carries both "roomId" and "id", and
     * both "value" and "name".
     */
    @JSONField(name = "roomId")
    public Long getId()
    {
        return mId;
    }
    
    @JSONField(name = "i18nkey")
    public String getInitializeKey()
    {
        return mInitializeKey;
    }
    
    @JSONField(name = "members")
    public List<MemberEntity> getMembers()
    {
        return mMembers;
    }
    
    @JSONField(name = "value")
    public String getName()
    {
        return mName;
    }
    
    @JSONField(name = "operations")
    public List<String> getOperations()
    {
        return mOperations;
    }

    @JSONField(name = "id")
    public Long getResponseRoomId() {
        return mResponseId;
    }

    @JSONField(name = "name")
    public String getResponseRoomName() {
        return mResponseName;
    }

    @JSONField(name = "role")
    public String getRole()
    {
        return mRole;
    }
    
    @JSONField(name = "roomType")
    public String getRoomType()
    {
        return mRoomType;
    }
    
    @JSONField(name = "type")
    public String getType()
    {
        return mType;
    }
    
    @JSONField(name = "zhValue")
    public String getZhValue()
    {
        return mZhValue;
    }
    
    @JSONField(name = "aliasNames")
    public void setAliasNames(List<String> aliasNames)
    {
        this.mAliasNames = aliasNames;
    }
    
    @JSONField(name = "description")
    public void setDescription(String description)
    {
        this.mDescription = description;
    }
    
    @JSONField(name = "floor")
    public void setFloor(String floor)
    {
        this.mFloor = floor;
    }
    
    /**
     * Ignores null, so an explicit "roomId": null keeps any id already set, for example one copied
     * from "id".
     */
    @JSONField(name = "roomId")
    public void setId(Long id)
    {
        if (null != id)
        {
            this.mId = id;
        }
    }
    
    @JSONField(name = "i18nkey")
    public void setInitializeKey(String initializeKey)
    {
        this.mInitializeKey = initializeKey;
    }
    
    @JSONField(name = "members")
    public void setMembers(List<MemberEntity> members)
    {
        this.mMembers = members;
    }
    
    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so only a non-empty name
     * replaces the current one.
     */
    @JSONField(name = "value")
    public void setName(String name)
    {
        if (!TextUtils.isEmpty(name))
        {
            this.mName = name;
        }
    }
    
    @JSONField(name = "operations")
    public void setOperations(List<String> operations)
    {
        this.mOperations = operations;
    }

    /**
     * For example, {"id":7,"name":"Kitchen"} with no roomId or value gives getResponseRoomId() 7,
     * getId() 7 and getName() "Kitchen". With {"roomId":3,"id":7}, getId() is 3 or 7 depending on
     * which setter runs last, while getResponseRoomId() stays 7.
     */
    @JSONField(name = "id")
    public void setResponseRoomId(Long id) {
        // Stored even when null, unlike the copy into mId below.
        this.mResponseId = id;
        if (null != mResponseId) {
            this.mId = mResponseId;
        }
    }

    /**
     * Same pattern as setResponseRoomId: mResponseName keeps the raw value, and mName is
     * overwritten only when that value is non-empty.
     */
    @JSONField(name = "name")
    public void setResponseRoomName(String name) {
        this.mResponseName = name;
        if (!TextUtils.isEmpty(mResponseName)) {
            this.mName = mResponseName;
        }
    }

    @JSONField(name = "role")
    public void setRole(String role)
    {
        this.mRole = role;
    }
    
    @JSONField(name = "roomType")
    public void setRoomType(String roomType)
    {
        this.mRoomType = roomType;
    }
    
    @JSONField(name = "type")
    public void setType(String type)
    {
        this.mType = type;
    }
    
    @JSONField(name = "zhValue")
    public void setZhValue(String zhValue)
    {
        this.mZhValue = zhValue;
    }
    
    @Override
    public String toString()
    {
        // The summary covers id, name, zhValue, i18n key, type and description only. It leaves out
        // the lists, role, floor, room type and the response id and name.
        StringBuffer sb = new StringBuffer();
        sb.append("Room{");
        sb.append("mId=");
        sb.append(mId);
        sb.append(", mName='");
        sb.append(mName);
        sb.append(", mZhValue='");
        sb.append(mZhValue);
        sb.append(", mInitializeKey='");
        sb.append(mInitializeKey);
        sb.append(", mType='");
        sb.append(mType);
        sb.append("', mDescription='");
        sb.append(mDescription);
        sb.append("', mDevices=");
        sb.append("}");
        
        return sb.toString();
    }
}
