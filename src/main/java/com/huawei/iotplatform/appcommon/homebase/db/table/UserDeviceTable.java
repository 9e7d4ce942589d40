/*
 * Holds one user-device record as mutable fields, with plain getters and setters, a copying clone
 * and a string form for logging. The constants give the values expected in the control-status and
 * shared-flag fields, though the setters accept any int. All fields are primitives or Strings, so
 * a clone is a full field-by-field copy that callers can change without touching the original.
 * toString prints only some fields and always masks the device info.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.StringBuilderFactory;
import unnamed.ToStringUtil;

public class UserDeviceTable implements Cloneable {
    /**
     * Control-status values 0, 1 and 2 for mControlStatus, read and written through
     * getControlStatus and setControlStatus.
     */
    public static final int CONTROL_STATUS_FREE = 0;

    /**
     * Values for mIsShared: 0 by default and 1 when shared; nothing here rejects other ints.
     */
    public static final int IS_SHARED_DEFAULT = 0;

    public static final int IS_SHARED_TRUE = 1;

    private static final String TAG = "UserDeviceTable";

    private static final int DEFAULT_LENGTH = 64;

    public static final int CONTROL_STATUS_REQUEST = 1;

    public static final int CONTROL_STATUS_UPGRADE = 2;

    /**
     * Integer id of the record, printed first by toString.
     */
    private int mId;

    private String mUserId;

    private String mHomeId;

    private long mRoomId;

    private String mRoomName;

    private String mGatewayId;

    private String mDeviceId;

    private String mDeviceType;

    private String mDeviceName;

    private String mProductId;

    private String mDeviceInfo;

    private String mStatus;

    private String mLocalStatus;

    /**
     * Stored as a long and printed as a number by toString; nothing here checks its unit or range.
     */
    private long mTimestamp;

    private String mFaultCode;

    private String mRole;

    private int mFastSwitchStatus;

    private boolean mIsFastSwitchDevice;

    private boolean mIsOnline;

    private String mLocalRoomName;

    private int mControlStatus;

    private int mIsShared;

    @Override
    public UserDeviceTable clone() {
        UserDeviceTable userDeviceTable = null;
        try {
            Object copy = super.clone();
            // Narrows the Object result to this type; if the check ever failed, the method would
            // return null rather than throw.
            if ((copy instanceof UserDeviceTable)) {
                userDeviceTable = (UserDeviceTable) copy;
            }
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            // Logs the failure and falls through to return null, so callers that clone should be
            // ready for a null result.
            Log.error(true, TAG, new Object[] {
                    "CloneNotSupportedException"
            });
        }
        // On success this is a new object whose fields equal the original's at the moment of the
        // call.
        return userDeviceTable;
    }

    public int getControlStatus() {
        return this.mControlStatus;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDeviceInfo() {
        return this.mDeviceInfo;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public String getDeviceType() {
        return this.mDeviceType;
    }

    public int getFastSwitchStatus() {
        return this.mFastSwitchStatus;
    }

    public String getFaultCode() {
        return this.mFaultCode;
    }

    public String getGatewayId() {
        return this.mGatewayId;
    }

    public String getHomeId() {
        return this.mHomeId;
    }

    public int getId() {
        return this.mId;
    }

    public int getIsShared() {
        return this.mIsShared;
    }

    public String getLocalRoomName() {
        return this.mLocalRoomName;
    }

    public String getLocalStatus() {
        return this.mLocalStatus;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public String getRole() {
        return this.mRole;
    }

    public long getRoomId() {
        return this.mRoomId;
    }

    public String getRoomName() {
        return this.mRoomName;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public long getTimestamp() {
        return this.mTimestamp;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public boolean isFastSwitchDevice() {
        return this.mIsFastSwitchDevice;
    }

    public boolean isOnline() {
        return this.mIsOnline;
    }

    /**
     * Stores the value as given; the CONTROL_STATUS constants are the values the class defines,
     * but none is enforced.
     */
    public void setControlStatus(int controlStatus) {
        this.mControlStatus = controlStatus;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setFastSwitchStatus(int fastSwitchStatus) {
        this.mFastSwitchStatus = fastSwitchStatus;
    }

    public void setFaultCode(String faultCode) {
        this.mFaultCode = faultCode;
    }

    public void setGatewayId(String gatewayId) {
        this.mGatewayId = gatewayId;
    }

    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIsFastSwitchDevice(boolean isFastSwitchDevice) {
        this.mIsFastSwitchDevice = isFastSwitchDevice;
    }

    public void setIsOnline(boolean isOnline) {
        this.mIsOnline = isOnline;
    }

    /**
     * Takes an int flag instead of a boolean so the IS_SHARED constants can be stored directly.
     */
    public void setIsShared(int isShared) {
        this.mIsShared = isShared;
    }

    public void setLocalRoomName(String localRoomName) {
        this.mLocalRoomName = localRoomName;
    }

    public void setLocalStatus(String localStatus) {
        this.mLocalStatus = localStatus;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    public void setRoomId(long roomId) {
        this.mRoomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public String toString() {
        // Starts a builder with capacity 64 and the prefix text; for id 5 the output begins
        // "UserDeviceTable{id=5, userId='".
        StringBuilder stringBuilder = StringBuilderFactory.create(64, "UserDeviceTable{id=");
        stringBuilder.append(this.mId);
        stringBuilder.append(", userId='");
        // The userId is written through ToStringUtil together with the text that closes it and
        // opens homeId, so the result depends on that helper.
        ToStringUtil.appendValue(this.mUserId, stringBuilder, "', homeId='");
        stringBuilder.append(this.mHomeId);
        stringBuilder.append("', roomId=");
        stringBuilder.append(this.mRoomId);
        stringBuilder.append(", roomName='");
        stringBuilder.append(this.mRoomName);
        stringBuilder.append("', deviceId=");
        // deviceId goes through the same helper, and deviceInfo is always printed as '*' so its
        // contents never reach the string.
        ToStringUtil.appendValue(this.mDeviceId, stringBuilder, ", deviceInfo='*', timestamp=");
        // Ends with timestamp, controlStatus and isShared, giving for example ", timestamp=100,
        // controlStatus=0, isShared=1}"; gateway, type, name, product, status and role fields are
        // left out.
        return stringBuilder.append(this.mTimestamp).append(", controlStatus=")
                .append(this.mControlStatus).append(", isShared=").append(this.mIsShared).append('}').toString();
    }
}
