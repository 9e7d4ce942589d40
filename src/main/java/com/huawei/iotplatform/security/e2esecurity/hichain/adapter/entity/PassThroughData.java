package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

import android.util.Base64;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.SecurityAdapterFactory;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.exception.SecurityException;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * The pass through data format.
 */
public class PassThroughData {
    private static final String TAG = "PassThroughData";
    private static final String JSON_FIELD_VERSION = "keyVersion";
    private static final String JSON_FIELD_BUSINESS_DATA = "businessData";
    private int mKeyVersion;
    /**
     * Both arrays start empty rather than null, so the getters and toJson work before any data is
     * set.
     */
    private byte[] mSecurityData = new byte[0];
    private byte[] mBusinessData = new byte[0];
    private String mPhoneUuid;
    private byte[] mAuthIdBytes;
    private String mSessionId;
    private boolean mIsStsMessage = false;

    public PassThroughData() {
        this("");
    }

    /**
     * Phone UUID and auth id are taken from the local identity of the current adapter. If that
     * fails with SecurityException, both become empty.
     */
    public PassThroughData(@NonNull String sessionId) {
        this.mSessionId = sessionId;
        try {
            this.mPhoneUuid = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo().getPhoneUuid();
            this.mAuthIdBytes = SecurityAdapterFactory.getSecurityAdapter().getLocalIdentityInfo().getAuthIdBytes();
        } catch (SecurityException e) {
            this.mPhoneUuid = "";
            this.mAuthIdBytes = new byte[0];
        }
    }

    /**
     * Parse the pass through data with json format.
     *
     * @param passThroughDataJson The pass through data.
     * @return The PassThroughData object.
     */
    public PassThroughData fromJson(JSONObject passThroughDataJson) {
        // A null input leaves this object unchanged. The object itself is returned so calls can be
        // chained.
        if (passThroughDataJson == null) {
            LogUtil.error(TAG, "fromJson the json null");
            return this;
        }
        // Fields are assigned one by one. A JSONException part way keeps those already set: if
        // securityData is missing, the new sessionId stays and the old security data remains.
        try {
            mSessionId = passThroughDataJson.getString("sessionId");
            JSONObject securityDataJson = passThroughDataJson.getJSONObject("securityData");
            // Keep the security data as its JSON text
            mSecurityData = securityDataJson.toString().getBytes(StandardCharsets.UTF_8);
            if (passThroughDataJson.has(JSON_FIELD_BUSINESS_DATA)) {
                mBusinessData = Base64.decode(passThroughDataJson.
                        getString(JSON_FIELD_BUSINESS_DATA), Base64.NO_WRAP);
            }

            // When the field is absent, the previous key version is kept (0 on a new object).
            if (passThroughDataJson.has(JSON_FIELD_VERSION)) {
                mKeyVersion = passThroughDataJson.getInt(JSON_FIELD_VERSION);
            }

        } catch (JSONException | IllegalArgumentException e) {
            LogUtil.error(TAG, "fromJson parse json failed");
        }
        return this;
    }

    /**
     * Get the business data.
     *
     * @return The business data.
     */
    public byte[] getBusinessData() {
        if (CommonUtil.isEmpty(mBusinessData)) {
            return new byte[0];
        }
        return mBusinessData.clone();
    }

    /**
     * Get the key version of the peer device.
     *
     * @return The key version of the peer device.
     */
    public int getKeyVersion() {
        return this.mKeyVersion;
    }

    /**
     * Get the message type of the security data.
     *
     * @return the message type, or 65535 if the security data can't be parsed.
     */
    public int getMessageType() {
        // Returns 65535 when the security data is not JSON or has no integer "message".
        JSONObject passThroughDataJson;
        try {
            passThroughDataJson = new JSONObject(new String(mSecurityData, StandardCharsets.UTF_8));
            return passThroughDataJson.getInt("message");
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse security data json failed");
        }
        return 65535;
    }

    /**
     * Get the operation type.
     *
     * @return the operation type.
     */
    public OperationType getOperationType() {
        JSONObject passThroughDataJson;
        JSONObject payload;
        // A missing payload throws, and both that case and a missing operationCode give UNKNOWN.
        try {
            passThroughDataJson = new JSONObject(new String(mSecurityData, StandardCharsets.UTF_8));
            payload = passThroughDataJson.getJSONObject("payload");
            if (!payload.has("operationCode")) {
                return OperationType.UNKNOWN;
            }

            return OperationType.fromValue(payload.getInt("operationCode"));
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse security data json failed");
        }
        return OperationType.UNKNOWN;
    }

    /**
     * Get the phone Uuid which receive the message.
     *
     * @return the phone Uuid which receive the message.
     */
    public String getPhoneUuid() {
        return mPhoneUuid;
    }

    /**
     * Get the security data.
     *
     * @return The security data.
     */
    public byte[] getSecurityData() {
        if (CommonUtil.isEmpty(mSecurityData)) {
            return new byte[0];
        }
        return mSecurityData.clone();
    }

    /**
     * Get the session id.
     *
     * @return the session id.
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Set the auth id bytes.
     *
     * @param authIdBytes the authIdBytes
     */
    public void setAuthIdBytes(byte[] authIdBytes) {
        if (authIdBytes != null) {
            this.mAuthIdBytes = authIdBytes.clone();
        }

    }

    /**
     * Set the business data.
     *
     * @param businessData The business data.
     */
    public void setBusinessData(byte[] businessData) {
        if (businessData != null) {
            this.mBusinessData = businessData.clone();
        }
    }

    /**
     * Set the key version of the peer device.
     *
     * @param keyVersion The key version of the peer device.
     */
    public void setKeyVersion(int keyVersion) {
        this.mKeyVersion = keyVersion;
    }

    /**
     * Set the phone Uuid of the pass through data.
     *
     * @param phoneUuid The phone Uuid of the pass through data.
     */
    public void setPhoneUuid(@NonNull String phoneUuid) {
        this.mPhoneUuid = phoneUuid;
    }

    /**
     * Set the security data.
     *
     * @param securityData The security data.
     */
    public void setSecurityData(byte[] securityData) {
        if (securityData != null) {
            this.mSecurityData = securityData.clone();
        }
    }

    /**
     * Set the session id.
     *
     * @param sessionId The session id.
     */
    public void setSessionId(@NonNull String sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * Set the StsMessage flag.
     *
     * @param isStsMessage The StsMessage flag.
     */
    public void setStsMessage(boolean isStsMessage) {
        this.mIsStsMessage = isStsMessage;
    }

    /**
     * Serialize the pass through data.
     *
     * @return The pass through data, in JSON format.
     */
    public JSONObject toJson() {
        // If building fails part way, the fields already put are still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", this.mSessionId);
            json.put("puuid", this.mPhoneUuid);
            // A message counts as auth when its operation code maps to a known type. Auth and STS
            // messages carry authId, but only auth messages carry authType.
            boolean isAuth = getOperationType() != OperationType.UNKNOWN;
            if (isAuth || this.mIsStsMessage) {
                json.put("authId", CommonUtil.toHexString(this.mAuthIdBytes));
            }
            if (isAuth) {
                json.put("authType", 1);
            }

            json.put("cmd", "nego");

            int type = getMessageType();
            // keyVersion is written only for these four message types.
            if (type == 1 || type == 17 || type == 32769 || type == 32785) {
                json.put(JSON_FIELD_VERSION, mKeyVersion);
            }

            // The security data must be JSON object text. If it is empty or invalid, this throws
            // and businessData is left out of the result.
            json.put("securityData",
                    new JSONObject(new String(mSecurityData, StandardCharsets.UTF_8)));
            // Empty business data is omitted rather than sent as an empty string.
            if (!CommonUtil.isEmpty(mBusinessData)) {
                json.put(JSON_FIELD_BUSINESS_DATA,
                        Base64.encodeToString(mBusinessData, Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "toJson build json failed");
        }
        return json;
    }
}
