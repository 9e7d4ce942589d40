/*
 * Holds an identity for key agreement: an auth ID string, its IdentityType, an optional phone uuid
 * and a shared-device flag. The constructor fills only the auth ID and the type, so the phone uuid
 * stays null and the flag false until their setters run. isValid checks the minimum a caller
 * needs. getAuthIdBytes turns the string into bytes whose encoding depends on the type.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.HashUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;

import java.nio.charset.StandardCharsets;

import androidx.annotation.NonNull;

/**
 * IdentityInfo指用户（设备）的身份信息，包含群组ID（设备身份标识）和标识类型。
 *
 */
public class IdentityInfo {
    private static final String TAG = "IdentityInfo";

    /**
     * 群组ID（设备身份标识）长度，单位为16进制字符。
     * 长度为{@value AUTH_ID_HEX_LENGTH}或{@value TEMP_AUTH_ID_HEX_LENGTH}的用户群组ID按16进制解析，其他长度做SHA-256处理。
     */
    private static final int AUTH_ID_HEX_LENGTH = 64;
    /**
     * A 64-character hex ID decodes to 32 bytes and a 128-character one to 64 bytes.
     */
    private static final int TEMP_AUTH_ID_HEX_LENGTH = 128;

    /**
     * 群组ID（设备身份标识）。
     */
    private String mAuthId;

    /**
     * 标识类型，如用户或设备。
     */
    private IdentityType mIdentityType;

    private String mPhoneUuid;

    /**
     * 是否是共享的设备信息
     */
    private boolean mIsSharedDeviceInfo = false;



    /**
     * IdentityInfo的构造函数，用于构造一个IdentityInfo实例。
     *
     * @param authId         用户群组ID（设备身份标识）
     * @param identityType   用户（设备）的标识类型
     */
    public IdentityInfo(@NonNull String authId, @NonNull IdentityType identityType) {
        mAuthId = authId;
        mIdentityType = identityType;
    }

    /**
     * Returns false for a null instance, an empty auth ID or a null type. The answer holds only at
     * call time, because setAuthId and setIdentityType can change both fields afterwards.
     */
    public static boolean isValid(IdentityInfo identityInfo) {
        if (identityInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(identityInfo.mAuthId)) {
            return false;
        }

        return identityInfo.mIdentityType != null ? true:false;
    }

    /**
     * 获取群组ID（设备身份标识）。
     *
     * @return 群组ID（设备身份标识）
     */
    public String getAuthId() {
        return mAuthId;
    }

    /**
     * 将群组ID（设备身份标识）从字符串转换为字节数组。
     *
     * @return 群组ID（设备身份标识）字节数组
     */
    public byte[] getAuthIdBytes() {
        // An empty auth ID or a null type yields an empty array, never null. For USER, a
        // 64-character hex ID becomes its 32 raw bytes, while a 10-character ID is SHA-256 hashed
        // to 32 bytes instead. DEVICE and UNKNOWN use the UTF-8 bytes of the text.
        if (!TextUtils.isEmpty(mAuthId) && mIdentityType != null) {
            switch (mIdentityType) {
                case USER:
                    if (mAuthId.length() == AUTH_ID_HEX_LENGTH || mAuthId.length() == TEMP_AUTH_ID_HEX_LENGTH) {
                        return CommonUtil.toBytesFromHex(mAuthId);
                    } else {
                        return HashUtils.sha256(mAuthId);
                    }
                case DEVICE:
                    return mAuthId.getBytes(StandardCharsets.UTF_8);
                default:
                  LogUtil.warn(TAG, "IdentityType UNKNOWN");
                  return mAuthId.getBytes(StandardCharsets.UTF_8);
            }
        }

        return new byte[0];
    }

    /**
     * 获取用户（设备）的身份标识类型。
     *
     * @return 用户（设备）的身份标识类型
     */
    public IdentityType getIdentityType() {
        return mIdentityType;
    }

    /**
     * 获取用户（设备）的身份标识类型值。
     *
     * @return 用户（设备）的身份标识类型值
     */
    public int getIdentityTypeValue() {
        // A null type maps to UNKNOWN's value, -1, so callers always get an int.
        if (mIdentityType == null) {
            return IdentityType.UNKNOWN.getValue();
        }
        return mIdentityType.getValue();
    }

    public String getPhoneUuid() {
        return mPhoneUuid;
    }

    public boolean isSharedDeviceInfo() { return mIsSharedDeviceInfo; }

    /**
     * 设置群组ID（设备身份标识）。
     *
     * @param authId 用户群组ID（设备身份标识）
     */
    public void setAuthId(@NonNull String authId) {
        mAuthId = authId;
    }

    /**
     * 设置用户（设备）的身份标识类型。
     *
     * @param identityType 用户（设备）的身份标识类型
     */
    public void setIdentityType(@NonNull IdentityType identityType) {
        mIdentityType = identityType;
    }

    public void setIsSharedDeviceInfo(boolean sharedDeviceInfo) {
        this.mIsSharedDeviceInfo = sharedDeviceInfo;
    }

    public void setPhoneUuid(String phoneUuid) {
        this.mPhoneUuid = phoneUuid;
    }
}
