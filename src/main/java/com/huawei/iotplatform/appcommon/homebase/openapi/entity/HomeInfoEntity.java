/*
 * Describes one home record that travels both as JSON through fastjson and through Java
 * serialization. The private fields keep an m prefix, while annotations on the fields and
 * accessors map them to JSON keys. The nested MergeInfo and Summary objects hold an ownerHomeId
 * and a memberNum value. toString builds a one-line summary of selected fields and passes only the
 * address point through CommonLibUtil.fuzzyData. No accessor validates or copies its argument.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so instances can be stored or passed with Java serialization. Both nested types are
 * Serializable too, but mThirdIds only serializes if the concrete List placed in it does.
 */
public class HomeInfoEntity
    implements Serializable
{

    /**
     * Keeps earlier serialized instances readable after compatible field changes; changing this
     * value makes previously serialized forms fail to load.
     */
    private static final long serialVersionUID = 5340831758441413791L;
    @JSONField(name = "address")
    private String mAddress;
    @JSONField(name = "addressPoint")
    private String mAddressPoint;
    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;
    @JSONField(name = "description")
    private String mDescription;
    /**
     * Unlike the other fields, this JSON key keeps the m prefix, and the getter and setter for it
     * carry no annotation of their own.
     */
    @JSONField(name = "mExtendRole")
    private String mExtendRole;
    @JSONField(name = "homeId")
    private String mHomeId;
    /**
     * The field itself has no annotation; its JSON key homeType comes only from the annotated
     * getter and setter.
     */
    private String mHomeType;
    @JSONField(name = "hubDeviceId")
    private String mHubDeviceId;
    @JSONField(name = "mergeInfo")
    private MergeInfo mMergeInfo;
    /**
     * A primitive boolean, so it reads false rather than null when the key is absent. The accessor
     * is named isMerged but is mapped to the merged key.
     */
    @JSONField(name = "merged")
    private boolean mIsMerged;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "role")
    private String mRole;
    @JSONField(name = "summary")
    private Summary mSummary;
    @JSONField(name = "thirdIds")
    private List<String> mThirdIds;

    @JSONField(name = "address")
    public String getAddress()
    {
        return mAddress;
    }

    @JSONField(name = "addressPoint")
    public String getAddressPoint()
    {
        return mAddressPoint;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus()
    {
        return mConfirmStatus;
    }

    @JSONField(name = "description")
    public String getDescription()
    {
        return mDescription;
    }

    public String getExtendRole()
    {
        return mExtendRole;
    }

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return mHomeId;
    }

    @JSONField(name = "homeType")
    public String getHomeType()
    {
        return mHomeType;
    }

    @JSONField(name = "hubDeviceId")
    public String getHubDeviceId()
    {
        return mHubDeviceId;
    }

    @JSONField(name = "mergeInfo")
    public MergeInfo getMergeInfo()
    {
        return mMergeInfo;
    }

    @JSONField(name = "name")
    public String getName()
    {
        return mName;
    }

    @JSONField(name = "role")
    public String getRole()
    {
        return mRole;
    }

    @JSONField(name = "summary")
    public Summary getSummary()
    {
        return mSummary;
    }

    @JSONField(name = "thirdIds")
    public List<String> getThirdIds()
    {
        return mThirdIds;
    }

    @JSONField(name = "merged")
    public boolean isMerged()
    {
        return mIsMerged;
    }

    @JSONField(name = "address")
    public void setAddress(String address)
    {
        mAddress = address;
    }

    @JSONField(name = "addressPoint")
    public void setAddressPoint(String addressPoint)
    {
        mAddressPoint = addressPoint;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String confirmStatus)
    {
        mConfirmStatus = confirmStatus;
    }

    @JSONField(name = "description")
    public void setDescription(String description)
    {
        mDescription = description;
    }

    public void setExtendRole(String extendRole)
    {
        mExtendRole = extendRole;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        mHomeId = homeId;
    }

    @JSONField(name = "homeType")
    public void setHomeType(String homeType)
    {
        mHomeType = homeType;
    }

    @JSONField(name = "hubDeviceId")
    public void setHubDeviceId(String hubDeviceId)
    {
        mHubDeviceId = hubDeviceId;
    }

    @JSONField(name = "mergeInfo")
    public void setMergeInfo(MergeInfo mergeInfo)
    {
        mMergeInfo = mergeInfo;
    }

    @JSONField(name = "merged")
    public void setMerged(boolean isMerged)
    {
        mIsMerged = isMerged;
    }

    @JSONField(name = "name")
    public void setName(String name)
    {
        mName = name;
    }

    @JSONField(name = "role")
    public void setRole(String role)
    {
        mRole = role;
    }

    @JSONField(name = "summary")
    public void setSummary(Summary summary)
    {
        mSummary = summary;
    }

    @JSONField(name = "thirdIds")
    public void setThirdIds(List<String> thirdIds)
    {
        mThirdIds = thirdIds;
    }

    /**
     * Prints homeId, name, the merged flag, description, role, confirm status, address and address
     * point in that order, each in single quotes. Hub device id, home type, extend role, third
     * ids, merge info and summary are left out. Null fields print as the text null. For example,
     * homeId h1, name Home, merged false and everything else null gives
     * HomeInfoEntity{homeId='h1', name='Home', isMerged='false', description='null', role='null',
     * confirmStatus='null', address='null', addressPoint='…'}, where the last value is whatever
     * fuzzyData returns for null.
     */
    @Override
    public String toString()
    {
        StringBuilder obj = new StringBuilder("HomeInfoEntity{homeId='");
        obj.append(mHomeId);
        obj.append("'");
        obj.append(", name='");
        obj.append(mName);
        obj.append("'");
        obj.append(", isMerged='");
        obj.append(mIsMerged);
        obj.append("'");
        obj.append(", description='");
        obj.append(mDescription);
        obj.append("'");
        obj.append(", role='");
        obj.append(mRole);
        obj.append("'");
        obj.append(", confirmStatus='");
        obj.append(mConfirmStatus);
        obj.append("'");
        obj.append(", address='");
        obj.append(mAddress);
        obj.append("'");
        obj.append(", addressPoint='");
        // Only the address point goes through CommonLibUtil.fuzzyData before being appended; the
        // plain address two lines above is printed unchanged.
        obj.append(CommonLibUtil.fuzzyData(mAddressPoint));
        obj.append("'");
        obj.append('}');
        return obj.toString();
    }

    /**
     * Wraps a single ownerHomeId value under the mergeInfo key. It is Serializable with its own
     * version id so the outer object can serialize it, and toString does not include it.
     */
    public static class MergeInfo
        implements Serializable
    {
        private static final long serialVersionUID = 5173139493181519096L;
        @JSONField(name = "ownerHomeId")
        private String mOwnerHomeId;

        @JSONField(name = "ownerHomeId")
        public String getOwnerHomeId()
        {
            return mOwnerHomeId;
        }

        @JSONField(name = "ownerHomeId")
        public void setOwnerHomeId(String ownerHomeId)
        {
            mOwnerHomeId = ownerHomeId;
        }
    }

    /**
     * Wraps the member count as a String, exactly as received. Callers must parse it themselves
     * and handle null or non-numeric text.
     */
    public static class Summary
        implements Serializable
    {
        private static final long serialVersionUID = 4412104605831858437L;
        @JSONField(name = "memberNum")
        private String mMemberNum;

        @JSONField(name = "memberNum")
        public String getMemberNum()
        {
            return mMemberNum;
        }

        @JSONField(name = "memberNum")
        public void setMemberNum(String memberNum)
        {
            mMemberNum = memberNum;
        }
    }
}
