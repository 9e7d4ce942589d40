/*
 * Holds one device record exchanged as JSON through fastjson. @JSONField maps each key to a field
 * and its accessors, and the nested ChildrenDeviceEntity carries child device references. Product
 * ID and device type are not stored here; they are read through the nested DeviceInfoEntity. Two
 * entities are equal when device ID and device name match, and sorting orders by device name, then
 * by device ID. The hash code is fixed, and toString passes device ID, name and gateway ID through
 * FuzzyAppender instead of appending them raw.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import unnamed.FuzzyAppender;
import androidx.annotation.NonNull;
import com.huawei.hilink.framework.kit.utils.ComparatorUtils;

/**
 * 鸿联设备模型类.
 *
 */
public class HiLinkDeviceEntity implements Serializable, Comparable<HiLinkDeviceEntity> {
    /**
     * Returned when this entity should sort first; compareTo negates it to 1 when the other entity
     * should sort first.
     */
    private static final int COMPARE_RESULT_SMALL = -1;
    /**
     * Initial capacity of the buffer used by toString; longer output still grows the buffer.
     */
    private static final int STRING_BUFFER_LEN = 1024;
    /**
     * Value returned by hashCode for every instance, whatever its fields hold.
     */
    private static final int HASH_CODE_NUM = 42;
    /**
     * Fixes the serialized form's version; changing it makes previously serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 8211599399697008927L;

    /**
     * 设备ID.
     */
    @JSONField(name = "devId")
    private String mDevId;

    /**
     * 服务.
     */
    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    /**
     * 设备名称.
     */
    @JSONField(name = "devName")
    private String mDeviceName;

    /**
     * 状态.
     */
    @JSONField(name = "status")
    private String mStatus;

    /**
     * 网关ID.
     */
    @JSONField(name = "gatewayId")
    private String mGatewayId;

    /**
     * 节点类型.
     */
    @JSONField(name = "nodeType")
    private String mNodeType;

    /**
     * 设备操作.
     */
    @JSONField(name = "operations")
    private List<String> mOperations;

    /**
     * 房间名称.
     */
    @JSONField(name = "roomName")
    private String mRoomName;

    /**
     * 房间Id.
     */
    @JSONField(name = "roomId")
    private Long mRoomId;

    /**
     * 角色.
     */
    @JSONField(name = "role")
    private String mRole;

    /**
     * 家庭名称.
     */
    @JSONField(name = "homeName")
    private String mHomeName;

    /**
     * 家庭Id.
     */
    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * 家庭角色.
     */
    @JSONField(name = "homeRole")
    private String mHomeRole;

    /**
     * 注册时间.
     */
    @JSONField(name = "registryTime")
    private String mRegistryTime;

    /**
     * 订阅状态.
     */
    @JSONField(name = "subscribeStatus")
    private int mSubscribeStatus;

    /**
     * 操作时间.
     */
    @JSONField(name = "operationTime")
    private String mSubscribeTime;

    /**
     * 子设备ID.
     */
    @JSONField(name = "devIds")
    private List<ChildrenDeviceEntity> mChildrenDeviceIds;

    /**
     * 房间别名.
     */
    @JSONField(name = "roomAliasNames")
    private List<String> mRoomAliasNames;

    /**
     * 设备别名.
     */
    @JSONField(name = "deviceAliasNames")
    private List<String> mDeviceAliasNames;

    /**
     * 第三方ID.
     */
    @JSONField(name = "thirdPartyId")
    private String mThirdPartyId;

    /**
     * 家庭类型.
     */
    @JSONField(name = "homeType")
    private String mHomeType;

    /**
     * 数据来源.
     */
    @JSONField(name = "dataSource")
    private String mDataSource;

    /**
     * 设备标签.
     */
    @JSONField(name = "devTags")
    private Map<String, String> mDevTags;

    /**
     * 家庭组ID.
     */
    @JSONField(name = "familyGroupIds")
    private List<String> mFamilyGroupIds;

    /**
     * hichain启用标志.
     */
    @JSONField(name = "hichainEnable")
    private String mHichainEnable;

    /**
     * 红点标志.
     */
    @JSONField(name = "redPointFlag")
    private int mRedPointFlag;

    /**
     * 设备结果码.
     */
    @JSONField(name = "resultCode")
    private String mResultCode;

    /**
     * Read and written only through getDeviceRole and setDeviceRole under the JSON key deviceRole.
     */
    @JSONField(name = "deviceRole")
    private String mDeviceRole;

    /**
     * Nested device information; getProdId and getDeviceType read from it and fall back to a
     * default when it is null.
     */
    @JSONField(name = "devInfo")
    private DeviceInfoEntity mDeviceInfo;

    /**
     * Returns an empty string, not null, when no device information is present, so callers can use
     * the result without a null check. getDeviceType returns null in the same case.
     */
    public String getProdId() {
        return mDeviceInfo != null ? mDeviceInfo.getProductId() : "";
    }

    @JSONField(name = "hichainEnable")
    public String getHichainEnable() {
        return mHichainEnable;
    }

    /**
     * Under the key devIds each element is a ChildrenDeviceEntity holding both an id and a
     * gatewayId.
     */
    @JSONField(name = "devIds")
    public List<ChildrenDeviceEntity> getChildrenDeviceIds() {
        return mChildrenDeviceIds;
    }

    @JSONField(name = "devIds")
    public void setChildrenDeviceIds(List<ChildrenDeviceEntity> childrenDeviceIds) {
        this.mChildrenDeviceIds = childrenDeviceIds;
    }

    @JSONField(name = "registryTime")
    public String getRegistryTime() {
        return mRegistryTime;
    }

    @JSONField(name = "registryTime")
    public void setRegistryTime(String registryTime) {
        this.mRegistryTime = registryTime;
    }

    @JSONField(name = "operationTime")
    public String getSubscribeTime() {
        return mSubscribeTime;
    }

    @JSONField(name = "operationTime")
    public void setSubscribeTime(String subscribeTime) {
        this.mSubscribeTime = subscribeTime;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    /**
     * Neither this setter nor getOperations is annotated; fastjson derives the key operations from
     * the accessor names, which matches the field's tag.
     */
    public void setOperations(List<String> operations) {
        this.mOperations = operations;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.mRole = role;
    }

    @JSONField(name = "homeName")
    public String getHomeName() {
        return mHomeName;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.mHomeName = homeName;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return mRoomName;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    /**
     * Boxed Long, so an absent roomId stays null rather than becoming 0.
     */
    @JSONField(name = "roomId")
    public Long getRoomId() {
        return mRoomId;
    }

    @JSONField(name = "roomId")
    public void setRoomId(Long roomId) {
        this.mRoomId = roomId;
    }

    public List<String> getOperations() {
        return mOperations;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.mServices = services;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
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

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "homeRole")
    public String getHomeRole() {
        return mHomeRole;
    }

    @JSONField(name = "homeRole")
    public void setHomeRole(String homeRole) {
        this.mHomeRole = homeRole;
    }

    /**
     * Primitive int: when the key is absent the value stays 0, so an unset subscribe status cannot
     * be told apart from a status of 0.
     */
    @JSONField(name = "subscribeStatus")
    public int getSubscribeStatus() {
        return mSubscribeStatus;
    }

    @JSONField(name = "subscribeStatus")
    public void setSubscribeStatus(int subscribeStatus) {
        this.mSubscribeStatus = subscribeStatus;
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
     * These accessors are tagged deviceId while the field mDevId itself is tagged devId; both
     * names bear on which JSON key maps to the device ID.
     */
    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDevId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDevId = deviceId;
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

    @JSONField(name = "dataSource")
    public String getDataSource() {
        return mDataSource;
    }

    @JSONField(name = "dataSource")
    public void setDataSource(String dataSource) {
        this.mDataSource = dataSource;
    }

    @JSONField(name = "devTags")
    public Map<String, String> getDevTags() {
        return mDevTags;
    }

    @JSONField(name = "devTags")
    public void setDevTags(Map<String, String> devTags) {
        this.mDevTags = devTags;
    }

    @JSONField(name = "familyGroupIds")
    public List<String> getFamilyGroupIds() {
        return mFamilyGroupIds;
    }

    @JSONField(name = "familyGroupIds")
    public void setFamilyGroupIds(List<String> familyGroupIds) {
        this.mFamilyGroupIds = familyGroupIds;
    }

    @JSONField(name = "hichainEnable")
    public void setHichainEnable(String hichainEnable) {
        this.mHichainEnable = hichainEnable;
    }

    @JSONField(name = "redPointFlag")
    public int getRedPointFlag() {
        return mRedPointFlag;
    }

    @JSONField(name = "redPointFlag")
    public void setRedPointFlag(int redPointFlag) {
        this.mRedPointFlag = redPointFlag;
    }

    @JSONField(name = "resultCode")
    public String getResultCode() {
        return mResultCode;
    }

    @JSONField(name = "resultCode")
    public void setResultCode(String resultCode) {
        this.mResultCode = resultCode;
    }

    @JSONField(name = "deviceRole")
    public String getDeviceRole() {
        return mDeviceRole;
    }

    @JSONField(name = "deviceRole")
    public void setDeviceRole(String deviceRole) {
        this.mDeviceRole = deviceRole;
    }

    @JSONField(name = "devInfo")
    public DeviceInfoEntity getDeviceInfo() {
        return mDeviceInfo;
    }

    @JSONField(name = "devInfo")
    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * serialize = false keeps this derived value out of the JSON output, so it is never written as
     * its own key. It returns null rather than an empty string when device information is absent.
     */
    @JSONField(serialize = false)
    public String getDeviceType() {
        return mDeviceInfo != null ? mDeviceInfo.getDeviceType() : null;
    }

    /* 按设备ID和设备名称判断是否相同 */
    @Override
    public boolean equals(Object objects) {
        // The exact class check means an instance of a subclass never equals a HiLinkDeviceEntity,
        // even with the same ID and name.
        if (objects == null || getClass() != objects.getClass()) {
            return false;
        }

        if (!(objects instanceof HiLinkDeviceEntity)) {
            return false;
        }

        HiLinkDeviceEntity entity = (HiLinkDeviceEntity) objects;
        // TextUtils.equals treats two nulls as equal, so two entities with null ID and null name
        // are equal. Room, status, services and all other fields play no part in equality.
        return TextUtils.equals(mDevId, entity.mDevId)
                && TextUtils.equals(mDeviceName, entity.getDeviceName());
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals even if ID or name change after the
        // entity is placed in a hash-based collection. The cost is that every instance lands in
        // the same bucket, so lookups there compare against all entries.
        return HASH_CODE_NUM; // 所有实例使用同一个hash值
    }

    /* 根据设备名称升序(正序) */
    @Override
    public int compareTo(@NonNull HiLinkDeviceEntity entity) {
        // Although the parameter is marked NonNull, a null argument is still handled and ranks
        // this entity first.
        if (entity == null) {
            return COMPARE_RESULT_SMALL;
        }

        // 判断名字
        String currentDeviceName = entity.getDeviceName();
        // Names decide first, and a named entity sorts before an unnamed one. If this is named
        // "Lamp" and the other's name is empty, the result is -1; the other way round it is 1.
        // When both names are empty, control falls through to the ID comparison.
        if (TextUtils.isEmpty(currentDeviceName)) {
            if (!TextUtils.isEmpty(getDeviceName())) {
                return COMPARE_RESULT_SMALL;
            }
        } else if (TextUtils.isEmpty(getDeviceName())) {
            return -COMPARE_RESULT_SMALL;
        } else {
            // Both names are non-empty here; any non-zero result from ComparatorUtils is returned
            // as is, and only equal names go on to the device ID tie-break.
            int compareNameResult = ComparatorUtils.compare(mDeviceName, currentDeviceName);
            if (compareNameResult != 0) {
                return compareNameResult;
            }
        }

        // 判断HiLinkId
        return ComparatorUtils.compare(mDevId, entity.mDevId);
    }

    @Override
    public String toString() {
        // Device ID, device name and gateway ID go through FuzzyAppender.appendFuzzed, which also
        // receives the label text that comes next. Room name, status, node type, role, operations,
        // home type, data source and the hichain flag are appended unchanged.
        StringBuffer appender = new StringBuffer(STRING_BUFFER_LEN);
        appender.append("HiLinkDeviceEntity{deviceId='");
        FuzzyAppender.appendFuzzed(mDevId, appender, "'devName='");
        FuzzyAppender.appendFuzzed(mDeviceName, appender, "'roomName='");
        appender.append(mRoomName).append("'status='");
        appender.append(mStatus).append("', gatewayId='");
        FuzzyAppender.appendFuzzed(mGatewayId, appender, "', nodeType='");
        appender.append(mNodeType).append("', role=").append(mRole);
        appender.append(", operations=").append(mOperations).append(", homeType=");
        appender.append(mHomeType).append(", dataSource=").append(mDataSource).append(", hichainEnable='");
        return appender.append(mHichainEnable).append('}').toString();
    }

    /**
     * Element type of the devIds list: each entry holds a child device ID under the JSON key id
     * and its gateway ID under gatewayId.
     */
    public static class ChildrenDeviceEntity implements Serializable {

        private static final long serialVersionUID = 8212647399696882925L;
        /**
         * 子设备Id.
         */
        @JSONField(name = "id")
        private String mDeviceId;

        /**
         * 子设备网关Id.
         */
        @JSONField(name = "gatewayId")
        private String mGatewayId;

        @JSONField(name = "id")
        public void setDeviceId(String hiLinkDeviceId) {
            this.mDeviceId = hiLinkDeviceId;
        }

        @JSONField(name = "id")
        public String getDeviceId() {
            return mDeviceId;
        }

        @JSONField(name = "gatewayId")
        public String getGatewayId() {
            return mGatewayId;
        }

        @JSONField(name = "gatewayId")
        public void setGatewayId(String apiGatewayId) {
            this.mGatewayId = apiGatewayId;
        }
    }
}
