/*
 * Holds one HiLink device record that fastjson maps to and from JSON through the @JSONField names
 * on both the fields and the accessors, and that can also go through Java serialization. Two
 * nested types carry a child device's id and gateway, and the user a device was handed over from.
 * Sorting orders entities by device name, with named entities before unnamed ones, and then by
 * device id. Equality compares id and name, while hashCode returns one constant for every
 * instance. toString passes id, name and gateway through FuzzyAppendUtil.appendFuzzy and appends
 * the other fields directly.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.ComparatorUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import unnamed.FuzzyAppendUtil;

/**
 * hilink device
 *
 */
public class HiLinkDeviceEntity implements Serializable, Comparable<HiLinkDeviceEntity> {
    /**
     * Java deserialization checks this value, so changing it makes instances serialized before the
     * change fail to load.
     */
    private static final long serialVersionUID = 8211599399697008927L;

    /**
     * Returned when this entity sorts before the argument; compareTo negates it to +1 for the
     * opposite case.
     */
    private static final int COMPARE_RESULT_SMALL = -1;

    /**
     * Every instance hashes to this value, so two equal entities always share a hash whatever
     * fields equals compares.
     */
    private static final int HASH_CODE_NUM = 42;

    /**
     * Initial capacity of the toString buffer; StringBuffer grows past it if the text is longer.
     */
    private static final int STRING_BUFFER_LEN = 1024;

    /**
     * The same field is also read and written through the "deviceId" accessors further down, so
     * either JSON key fills mDevId.
     */
    @JSONField(name = "devId")
    private String mDevId;

    @JSONField(name = "devName")
    private String mDeviceName;

    @JSONField(name = "devTags")
    private Map<String, String> mDevTags;

    @JSONField(name = "status")
    private String mStatus;

    @JSONField(name = "gatewayId")
    private String mGatewayId;

    @JSONField(name = "nodeType")
    private String mNodeType;

    @JSONField(name = "familyGroupIds")
    private List<String> mFamilyGroupIds;

    /**
     * Boxed Long, so it stays null when the JSON has no roomId, unlike mRedPointFlag.
     */
    @JSONField(name = "roomId")
    private Long mRoomId;

    @JSONField(name = "roomName")
    private String mRoomName;

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "homeType")
    private String mHomeType;

    @JSONField(name = "homeName")
    private String mHomeName;

    @JSONField(name = "deviceRole")
    private String mDeviceRole;

    @JSONField(name = "homeRole")
    private String mHomeRole;

    @JSONField(name = "registryTime")
    private String mRegistryTime;

    @JSONField(name = "role")
    private String mRole;

    /**
     * The "devIds" key holds objects with an id and a gateway id, not plain id strings.
     */
    @JSONField(name = "devIds")
    private List<ChildrenDeviceEntity> mChildrenDeviceIds;

    @JSONField(name = "operations")
    private List<String> mOperations;

    @JSONField(name = "deviceHandoverInfo")
    private DeviceHandoverInfo mDeviceHandoverInfo;

    /**
     * Primitive int, so it is 0 when the JSON omits the key.
     */
    @JSONField(name = "redPointFlag")
    private int mRedPointFlag;

    @JSONField(name = "devInfo")
    private DeviceInfoEntity mDevInfo;

    @JSONField(name = "roomAliasNames")
    private List<String> mRoomAliasNames;

    @JSONField(name = "deviceAliasNames")
    private List<String> mDeviceAliasNames;

    @JSONField(name = "thirdPartyId")
    private String mThirdPartyId;

    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    @JSONField(name = "devId")
    public String getDevId() {
        return mDevId;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.mDevId = devId;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    @JSONField(name = "devTags")
    public Map<String, String> getDevTags() {
        return mDevTags;
    }

    @JSONField(name = "devTags")
    public void setDevTags(Map<String, String> devTags) {
        this.mDevTags = devTags;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return mStatus;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }

    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return mGatewayId;
    }

    @JSONField(name = "gatewayId")
    public void setGatewayId(String gatewayId) {
        this.mGatewayId = gatewayId;
    }

    @JSONField(name = "nodeType")
    public String getNodeType() {
        return mNodeType;
    }

    @JSONField(name = "nodeType")
    public void setNodeType(String nodeType) {
        this.mNodeType = nodeType;
    }

    @JSONField(name = "familyGroupIds")
    public List<String> getFamilyGroupIds() {
        return mFamilyGroupIds;
    }

    @JSONField(name = "familyGroupIds")
    public void setFamilyGroupIds(List<String> familyGroupIds) {
        this.mFamilyGroupIds = familyGroupIds;
    }

    @JSONField(name = "roomId")
    public Long getRoomId() {
        return mRoomId;
    }

    @JSONField(name = "roomId")
    public void setRoomId(Long roomId) {
        this.mRoomId = roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return mRoomName;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName() {
        return mHomeName;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.mHomeName = homeName;
    }

    @JSONField(name = "deviceRole")
    public String getDeviceRole() {
        return mDeviceRole;
    }

    @JSONField(name = "deviceRole")
    public void setDeviceRole(String deviceRole) {
        this.mDeviceRole = deviceRole;
    }

    @JSONField(name = "homeRole")
    public String getHomeRole() {
        return mHomeRole;
    }

    @JSONField(name = "homeRole")
    public void setHomeRole(String homeRole) {
        this.mHomeRole = homeRole;
    }

    @JSONField(name = "registryTime")
    public String getRegistryTime() {
        return mRegistryTime;
    }

    @JSONField(name = "registryTime")
    public void setRegistryTime(String registryTime) {
        this.mRegistryTime = registryTime;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.mRole = role;
    }

    @JSONField(name = "devIds")
    public List<ChildrenDeviceEntity> getChildrenDeviceIds() {
        return mChildrenDeviceIds;
    }

    @JSONField(name = "devIds")
    public void setChildrenDeviceIds(List<ChildrenDeviceEntity> childrenDeviceIds) {
        this.mChildrenDeviceIds = childrenDeviceIds;
    }

    public List<String> getOperations() {
        return mOperations;
    }

    public void setOperations(List<String> operations) {
        this.mOperations = operations;
    }

    @JSONField(name = "deviceHandoverInfo")
    public DeviceHandoverInfo getDeviceHandoverInfo() {
        return mDeviceHandoverInfo;
    }

    @JSONField(name = "deviceHandoverInfo")
    public void setDeviceHandoverInfo(DeviceHandoverInfo deviceHandoverInfo) {
        this.mDeviceHandoverInfo = deviceHandoverInfo;
    }

    @JSONField(name = "redPointFlag")
    public int getRedPointFlag() {
        return mRedPointFlag;
    }

    @JSONField(name = "redPointFlag")
    public void setRedPointFlag(int redPointFlag) {
        this.mRedPointFlag = redPointFlag;
    }

    @JSONField(name = "devInfo")
    public DeviceInfoEntity getDeviceInfo() {
        return mDevInfo;
    }

    @JSONField(name = "devInfo")
    public void setDeviceInfo(DeviceInfoEntity devInfo) {
        this.mDevInfo = devInfo;
    }

    @JSONField(name = "roomAliasNames")
    public List<String> getRoomAliasNames() {
        return mRoomAliasNames;
    }

    @JSONField(name = "roomAliasNames")
    public void setRoomAliasNames(List<String> roomAliasNames) {
        this.mRoomAliasNames = roomAliasNames;
    }

    @JSONField(name = "deviceAliasNames")
    public List<String> getDeviceAliasNames() {
        return mDeviceAliasNames;
    }

    @JSONField(name = "deviceAliasNames")
    public void setDeviceAliasNames(List<String> deviceAliasNames) {
        this.mDeviceAliasNames = deviceAliasNames;
    }

    /**
     * Returns "" when no device info is present, whereas getDeviceType returns null in that case.
     * It carries no serialize=false, so fastjson treats it as an ordinary getter when writing
     * JSON.
     */
    public String getProdId() {
        return mDevInfo != null ? mDevInfo.getProductId() : "";
    }

    /**
     * Derived from the nested device info and left out of JSON output; null when mDevInfo is null.
     */
    @JSONField(serialize = false)
    public String getDeviceType() {
        return mDevInfo != null ? mDevInfo.getDeviceType() : null;
    }

    /**
     * Alias of getDevId under the JSON name "deviceId". Because both getters are serialized,
     * output can carry the same id under "devId" and "deviceId". On input, whichever key is read
     * last sets mDevId.
     */
    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDevId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDevId = deviceId;
    }

    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return mThirdPartyId;
    }

    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.mThirdPartyId = thirdPartyId;
    }

    @JSONField(name = "homeType")
    public String getHomeType() {
        return mHomeType;
    }

    @JSONField(name = "homeType")
    public void setHomeType(String homeType) {
        this.mHomeType = homeType;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.mServices = services;
    }

    /**
     * One child device under a gateway; the JSON key "id" maps to mDeviceId.
     */
    public static class ChildrenDeviceEntity implements Serializable {
        private static final long serialVersionUID = 8212647399696882925L;

        @JSONField(name = "id")
        private String mDeviceId;

        @JSONField(name = "gatewayId")
        private String mGatewayId;

        @JSONField(name = "id")
        public String getDeviceId() {
            return mDeviceId;
        }

        @JSONField(name = "id")
        public void setDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
        }

        @JSONField(name = "gatewayId")
        public String getGatewayId() {
            return mGatewayId;
        }

        @JSONField(name = "gatewayId")
        public void setGatewayId(String gatewayId) {
            this.mGatewayId = gatewayId;
        }
    }

    /**
     * Wraps only the user id the device was handed over from, read from the "fromUserId" key.
     */
    public static class DeviceHandoverInfo implements Serializable {
        private static final long serialVersionUID = -7723447879525252819L;

        @JSONField(name = "fromUserId")
        private String mFromUserId;

        @JSONField(name = "fromUserId")
        public String getFromUserId() {
            return mFromUserId;
        }

        @JSONField(name = "fromUserId")
        public void setFromUserId(String fromUserId) {
            this.mFromUserId = fromUserId;
        }
    }

    /**
     * A constant keeps the equals/hashCode contract whatever fields equals uses, at the cost of
     * every entity landing in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return HASH_CODE_NUM;
    }

    @Override
    public int compareTo(HiLinkDeviceEntity deviceInfo) {
        if (deviceInfo == null) {
            return COMPARE_RESULT_SMALL;
        }

        if (TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            // Both names empty skips this branch and drops to the id comparison below.
            if (!TextUtils.isEmpty(getDeviceName())) {
                return COMPARE_RESULT_SMALL;
            }
        } else if (TextUtils.isEmpty(getDeviceName())) {
            return -COMPARE_RESULT_SMALL;
        } else {
            int nameResult = ComparatorUtils.compare(mDeviceName, deviceInfo.getDeviceName());
            if (nameResult != 0) {
                return nameResult;
            }
        }

        // Reached only when both names are empty or the name comparison returned 0.
        return ComparatorUtils.compare(mDevId, deviceInfo.mDevId);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        // Requiring the exact same runtime class means a subclass instance never equals a plain
        // HiLinkDeviceEntity. The instanceof test below is then always true once this check
        // passes.
        if (other != null && getClass() == other.getClass()) {
            if (other instanceof HiLinkDeviceEntity) {
                HiLinkDeviceEntity deviceInfo = (HiLinkDeviceEntity) other;
                // TextUtils.equals counts two nulls as equal, so two entities with null id and
                // null name are equal.
                if (TextUtils.equals(mDevId, deviceInfo.mDevId)
                        && TextUtils.equals(mDeviceName, deviceInfo.getDeviceName())) {
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // The initial capacity is set from STRING_BUFFER_LEN so that typical output avoids
        // regrowth.
        StringBuffer buffer = new StringBuffer(STRING_BUFFER_LEN);
        buffer.append("HiLinkDeviceEntity{deviceId='");
        // Each appendFuzzy call receives the value, the buffer and the next label, so the label
        // text is not appended separately here.
        FuzzyAppendUtil.appendFuzzy(mDevId, buffer, "'devName='");
        FuzzyAppendUtil.appendFuzzy(mDeviceName, buffer, "'roomName='");
        // Room name and status are appended as is; a null field appears as the text "null".
        buffer.append(mRoomName).append("'status='").append(mStatus).append("', gatewayId='");
        FuzzyAppendUtil.appendFuzzy(mGatewayId, buffer, "', nodeType='");
        buffer.append(mNodeType);
        // The operations list is appended through List.toString, which prints its elements in
        // brackets, or "null" if there is no list.
        buffer.append("', role=").append(mRole).append(", operations=").append(mOperations);
        buffer.append(", homeType=").append(mHomeType).append(", registerTime=").append(mRegistryTime).append('}');
        return buffer.toString();
    }
}
