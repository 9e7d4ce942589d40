/*
 * Holds one room record read from JSON: its id, name, description and a list of nested Members,
 * each a device id and name. fastjson fills and reads both classes through the @JSONField keys
 * repeated on each field and accessor. Both are Serializable with fixed serialVersionUIDs, so Java
 * serialization does not derive a new one when the class changes. The room's toString appends its
 * own fields directly, while each member's toString routes both of its values through helper
 * calls.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;
import java.util.List;

import unnamed.FuzzyAppender;

public class RoomMemberInfoEntity implements Serializable
{
    private static final long serialVersionUID = -1102729274103325791L;

    @JSONField(name = "description")
    private String mDescription;

    @JSONField(name = "id")
    private String mId;

    /**
     * Stays null when the JSON has no members key, and toString then prints null rather than an
     * empty list.
     */
    @JSONField(name = "members")
    private List<Members> mMembers;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "description")
    public String getDescription()
    {
        return mDescription;
    }

    @JSONField(name = "id")
    public String getId()
    {
        return mId;
    }

    @JSONField(name = "members")
    public List<Members> getMembers()
    {
        return mMembers;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return mName;
    }

    @JSONField(name = "description")
    public void setDescription(String description)
    {
        mDescription = description;
    }

    @JSONField(name = "id")
    public void setId(String id)
    {
        mId = id;
    }

    @JSONField(name = "members")
    public void setMembers(List<Members> members)
    {
        mMembers = members;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        mName = name;
    }

    @Override
    public String toString()
    {
        // Concatenating mMembers calls List.toString, which calls Members.toString on each
        // element, so the member text comes from the nested class.
        return "RoomMemberInfo{" + "id=" + mId + ", name='" + mName + ", description='" + mDescription + ", members='"
            + mMembers
            + "}";
    }

    /**
     * Static nested class, so members can be created and deserialized without an outer room
     * instance.
     */
    public static class Members implements Serializable
    {
        private static final long serialVersionUID = 6044020387879007192L;

        @JSONField(name = "devId")
        private String mDeviceId;

        @JSONField(name = "devName")
        private String mDeviceName;

        @JSONField(name = "devId")
        public String getDeviceId()
        {
            return mDeviceId;
        }

        @JSONField(name = "devName")
        public String getDeviceName()
        {
            return mDeviceName;
        }

        @JSONField(name = "devId")
        public void setDeviceId(String deviceId)
        {
            mDeviceId = deviceId;
        }

        @JSONField(name = "devName")
        public void setDeviceName(String deviceName)
        {
            mDeviceName = deviceName;
        }

        @Override
        public String toString()
        {
            StringBuffer buffer = new StringBuffer("Member{devId=");
            // The device id and the following devName label are handed, with this buffer, to
            // FuzzyAppender.appendFuzzed instead of being appended here.
            FuzzyAppender.appendFuzzed(mDeviceId, buffer, ", devName='");
            // The name is appended only after appendFuzzed returns, and it goes through
            // CommonLibUtil.fuzzyData rather than being appended as it is.
            return buffer.append(CommonLibUtil.fuzzyData(mDeviceName)).append("}").toString();
        }
    }
}
