/*
 * Keeps the local-control state of one device: auth code data, account, IP, handshake and auth
 * code flags, request counters, a version number, session parts and a JSON string of custom
 * key/value pairs. Session data has two shapes chosen by mHichainVersion. Below 3 it is sn1, sn2
 * and session id joined as "sn1|sn2|id". From 3 up it is the session id alone. So
 * setHichainVersion must run before setSessionInfo or getSessionInfo, or the wrong shape is stored
 * or read.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import unnamed.ToStringUtil;

public class DeviceLocalControlTable {
    /**
     * The handshake and auth code flag setters store any int without checking it against these
     * values. A new object holds 0 in both flags, which equals none of these constants.
     */
    public static final int HAND_SHAKE_COMPLETE = 2;

    public static final int HAND_SHAKE_UNDO = -2;

    public static final int HAND_SHAKE_FAILED = -1;

    public static final int AUTHCODE_COMPLETE = 2;

    public static final int AUTHCODE_UNDO = -2;

    private static final String TAG = "DeviceLocalControlTable";

    /**
     * String fields start as "" rather than null, so getters return "" until a setter is given
     * null.
     */
    private String mDeviceId = "";

    private String mAuthCodeId = "";

    private String mAuthCode = "";

    private String mMobileAccountId = "";

    private String mDeviceIp = "";

    private String mSessionInfo = "";

    private String mSessionfoTimeStamp = "";

    private int mSessionAppReqNo;

    private int mSessionDeviceReqNo;

    private int mHandShakeFlag;

    private int mAuthCodeFlag;

    private int mHichainVersion;

    /**
     * mSn1, mSn2 and mSessionId are the three parts of session info below version 3. From version
     * 3 up, the session info accessors use only mSessionId.
     */
    private String mSn1 = "";

    private String mSessionId = "";

    private String mSn2 = "";

    private String mLocalCustomInfo = "";

    private String mHichainSecret = "";

    private String mSalt = "";

    private static final int SESSION_DATA_NUMBRE = 3;

    private static final int SESSION_SN1_INDEX = 0;

    private static final int SESSION_SN2_INDEX = 1;

    private static final int SESSION_ID_INDEX = 2;

    private static final int HICHAIN_WIFI_DEVICE_VERSION = 3;

    public String getAuthCode() {
        return this.mAuthCode;
    }

    public int getAuthCodeFlag() {
        return this.mAuthCodeFlag;
    }

    public String getAuthCodeId() {
        return this.mAuthCodeId;
    }

    /**
     * Parses mLocalCustomInfo afresh on every call and returns the string stored under key. Empty
     * info, an empty key or a null parse result all give "". A key missing from the JSON gives
     * null from fastjson's getString, not "", so callers must handle both.
     */
    public String getCustomInfo(String key) {
        if ((TextUtils.isEmpty(this.mLocalCustomInfo)) || (TextUtils.isEmpty(key))) {
            return "";
        }
        JSONObject localCustomObject = JsonUtil.parseObject(this.mLocalCustomInfo);
        if (null == localCustomObject) {
            return "";
        }
        return localCustomObject.getString(key);
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDeviceIp() {
        return this.mDeviceIp;
    }

    /**
     * Returns 0 for an empty or non-numeric stored timestamp and logs only the exception type. For
     * example, "1500" gives 1500, while "15a0" logs and gives 0.
     */
    public long getFormatSessionTimestamp() {
        long time = 0L;
        if (TextUtils.isEmpty(this.mSessionfoTimeStamp)) {
            return 0L;
        }
        try {
            time = Long.parseLong(this.mSessionfoTimeStamp);
            return time;
        } catch (NumberFormatException e) {
            Log.error(true, TAG, new Object[] {"NumberFormatException"});
        }
        return 0L;
    }

    public int getHandShakeFlag() {
        return this.mHandShakeFlag;
    }

    public String getHichainSecret() {
        return this.mHichainSecret;
    }

    public int getHichainVersion() {
        return this.mHichainVersion;
    }

    public String getLocalCustomInfo() {
        return this.mLocalCustomInfo;
    }

    public String getMobileAccountId() {
        return this.mMobileAccountId;
    }

    public String getSalt() {
        return this.mSalt;
    }

    public int getSessionAppReqNo() {
        return this.mSessionAppReqNo;
    }

    public int getSessionDeviceReqNo() {
        return this.mSessionDeviceReqNo;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    /**
     * From version 3 up, returns mSessionId as it is, even when empty. Below 3, all three parts
     * must be non-empty or the result is null. It then rebuilds and caches mSessionInfo: sn1 "a",
     * sn2 "b" and id "c" give "a|b|c". The literal 3 equals HICHAIN_WIFI_DEVICE_VERSION.
     */
    public String getSessionInfo() {
        if (this.mHichainVersion >= 3) {
            return this.mSessionId;
        }
        if ((TextUtils.isEmpty(this.mSn1)) || (TextUtils.isEmpty(this.mSn2)) || (TextUtils.isEmpty(this.mSessionId))) {
            return null;
        }
        this.mSessionInfo = (this.mSn1 + "|" + this.mSn2 + "|" + this.mSessionId);
        return this.mSessionInfo;
    }

    public String getSessionTimestamp() {
        return this.mSessionfoTimeStamp;
    }

    public String getSn1() {
        return this.mSn1;
    }

    public String getSn2() {
        return this.mSn2;
    }

    public void setAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public void setAuthCodeFlag(int authCodeFlag) {
        this.mAuthCodeFlag = authCodeFlag;
    }

    public void setAuthCodeId(String authCodeId) {
        this.mAuthCodeId = authCodeId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setDeviceIp(String deviceIp) {
        this.mDeviceIp = deviceIp;
    }

    /**
     * Stores the long as decimal text, which getFormatSessionTimestamp parses back to the same
     * value.
     */
    public void setFormatSessionTimestamp(long sessionTimestamp) {
        this.mSessionfoTimeStamp = String.valueOf(sessionTimestamp);
    }

    public void setHandShakeFlag(int handShakeFlag) {
        this.mHandShakeFlag = handShakeFlag;
    }

    public void setHichainSecret(String hichainSecret) {
        this.mHichainSecret = hichainSecret;
    }

    public void setHichainVersion(int hichainVersion) {
        this.mHichainVersion = hichainVersion;
    }

    public void setLocalCustomInfo(String localCustomInfo) {
        this.mLocalCustomInfo = localCustomInfo;
    }

    public void setMobileAccountId(String mobileAccountId) {
        this.mMobileAccountId = mobileAccountId;
    }

    public void setSalt(String salt) {
        this.mSalt = salt;
    }

    public void setSessionAppReqNo(int sessionAppReqNo) {
        this.mSessionAppReqNo = sessionAppReqNo;
    }

    public void setSessionDeviceReqNo(int sessionDeviceReqNo) {
        this.mSessionDeviceReqNo = sessionDeviceReqNo;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * From version 3 up, the whole argument becomes mSessionId and mSessionInfo is not touched.
     * Below 3, the raw string is cached and then split on "|", which is escaped because split
     * takes a regex. Only an exact three-way split updates the parts: "a||c" sets mSn2 to "".
     * "a|b|" yields only two pieces because split drops trailing empty strings, so the old parts
     * stay.
     */
    public void setSessionInfo(String sessionInfo) {
        if (this.mHichainVersion >= 3) {
            this.mSessionId = sessionInfo;
            return;
        }
        this.mSessionInfo = sessionInfo;
        // A null argument clears the cached string but keeps the previous sn1, sn2 and session id.
        if (null == sessionInfo) {
            return;
        }
        String[] sessionInfoSwap = sessionInfo.split("\\|");
        if (3 != sessionInfoSwap.length) {
            return;
        }
        this.mSn1 = sessionInfoSwap[0];
        this.mSn2 = sessionInfoSwap[1];
        this.mSessionId = sessionInfoSwap[2];
    }

    public void setSessionTimestamp(String sessionfoTimeStamp) {
        this.mSessionfoTimeStamp = sessionfoTimeStamp;
    }

    public void setSn1(String sn1) {
        this.mSn1 = sn1;
    }

    public void setSn2(String sn2) {
        this.mSn2 = sn2;
    }

    /**
     * The sessionInfo shown is the cached mSessionInfo, which is refreshed only by the session
     * info accessors and only below version 3. The secret, salt, custom info, timestamp and
     * version are not printed. The last value goes through CommonLibUtil.fuzzyData instead of
     * ToStringUtil.appendValue.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DeviceLocalControlTable{  deviceId='");
        ToStringUtil.appendValue(this.mDeviceId, builder, "', authCodeId='");
        ToStringUtil.appendValue(this.mAuthCodeId, builder, "', authCode='");
        ToStringUtil.appendValue(this.mAuthCode, builder, "', mobileAccountId='");
        ToStringUtil.appendValue(this.mMobileAccountId, builder, "', deviceIp='");
        ToStringUtil.appendValue(this.mDeviceIp, builder, "', sessionInfo='");
        ToStringUtil.appendValue(this.mSessionInfo, builder, "', AppReqNo='");
        builder.append(this.mSessionAppReqNo);
        builder.append("', DeviceReqNo='");
        builder.append(this.mSessionDeviceReqNo);
        builder.append("', handshakeflag='");
        builder.append(this.mHandShakeFlag);
        builder.append("', authcodeflag='");
        builder.append(this.mAuthCodeFlag);
        builder.append("', sessionId='");
        ToStringUtil.appendValue(this.mSessionId, builder, "', sn1='");
        ToStringUtil.appendValue(this.mSn1, builder, "', sn2='");
        return builder.append(CommonLibUtil.fuzzyData(this.mSn2)).append("'}").toString();
    }

    /**
     * An empty key returns false and changes nothing. Otherwise a null or empty value is stored as
     * "", an existing key is overwritten, and the whole object is serialized back into
     * mLocalCustomInfo. If the stored text parses to null, a new object is started, so earlier
     * content is replaced by this single pair.
     */
    public boolean updateCustomInfo(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String updateValue = value;
        if (TextUtils.isEmpty(value)) {
            updateValue = "";
        }
        JSONObject localCustomObject = JsonUtil.parseObject(this.mLocalCustomInfo);
        if (null == localCustomObject) {
            localCustomObject = new JSONObject();
        }
        localCustomObject.put(key, updateValue);
        this.mLocalCustomInfo = localCustomObject.toJSONString();
        return true;
    }
}
