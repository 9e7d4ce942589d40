/*
 * Wraps a JSON object together with a local identity's token and identity bytes, and builds an
 * outgoing negotiation JSON from them. The constructor copies the token into puuid and the
 * identity bytes into authId, or falls back to empty values. toJson reads the operation code from
 * the wrapped object's payload and adds authId as lowercase hex plus authType 1 only for
 * AUTH_KEY_AGREEMENT. The getters read sessionId, a nested securityData object and the operation
 * code from the wrapped JSON, logging and returning a default when a key is missing.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.speke.inner.OperationCode;

import org.json.JSONException;
import org.json.JSONObject;

public class NegotiationMessage {
    public static final String TAG = "hna";

    public static final int PROTOCOL_VERSION = 4;

    public static final int PROTOCOL_MINOR = 2;

    public static final int BYTE_MASK = 0xFF;

    public static final int NIBBLE_MASK = 0xF;

    public static final String SESSION_ID_KEY = "sessionId";

    public static final String PUUID_KEY = "puuid";

    public static final String AUTH_ID_KEY = "authId";

    public static final String AUTH_TYPE_KEY = "authType";

    public static final String CMD_KEY = "cmd";

    public static final String SECURITY_DATA_KEY = "securityData";

    public static final String PAYLOAD_KEY = "payload";

    public static final String OPERATION_CODE_KEY = "operationCode";

    public static final String NEGO_VALUE = "nego";

    /**
     * Lowercase hex digits indexed by a 4-bit value, used by bytesToHex.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The wrapped JSON that the getters read from and that toJson embeds whole under the
     * securityData key.
     */
    public JSONObject securityData;

    public String puuid;

    public byte[] authId;

    public NegotiationMessage(JSONObject securityData, SpekeIdentity localIdentityInfo) {
        this.securityData = securityData;
        // Without an identity, the fields become an empty token and an empty byte array, so toJson
        // emits empty values instead of failing.
        if (localIdentityInfo != null) {
            puuid = localIdentityInfo.getToken();
            authId = localIdentityInfo.getIdentityBytes();
        } else {
            Log.warn(true, TAG, "PassThroughData localIdentityInfo is null");
            puuid = "";
            authId = new byte[0];
        }
    }


    public String getSessionId() {
        if (securityData == null) {
            return "";
        }
        String sessionId = "";
        try {
            // getString throws JSONException when the key is absent, and that is logged and turned
            // into an empty string.
            sessionId = securityData.getString(SESSION_ID_KEY);
        } catch (JSONException e) {
            Log.error(true, TAG, "get sessionId failed");
        }

        return sessionId;
    }


    public final String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        int bytesLen = bytes.length;
        int hexLen = bytesLen * 2;
        char[] hexChars = new char[hexLen];
        for (int i = 0; i < bytesLen; i++) {
            // The mask keeps the value in 0 to 255 so the table index is never negative; e.g. byte
            // -85 (0xAB) becomes 171, which gives 'a' from 10 and then 'b' from 11.
            int value = bytes[i] & BYTE_MASK;
            int hexIndex = i * 2;
            hexChars[hexIndex] = HEX_DIGITS[value >>> 4];
            hexChars[hexIndex + 1] = HEX_DIGITS[value & NIBBLE_MASK];
        }

        return String.valueOf(hexChars);
    }


    public JSONObject toJson(String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SESSION_ID_KEY, sessionId);
            jsonObject.put(PUUID_KEY, puuid);
            // The operation code comes from the wrapped JSON's payload, so authId and authType
            // appear only when that payload names AUTH_KEY_AGREEMENT.
            OperationCode operationCode = getOperationCode();
            if (operationCode == OperationCode.AUTH_KEY_AGREEMENT) {
                jsonObject.put(AUTH_ID_KEY, bytesToHex(authId));
                jsonObject.put(AUTH_TYPE_KEY, 1);
            }
            jsonObject.put(CMD_KEY, NEGO_VALUE);
            jsonObject.put(SECURITY_DATA_KEY, securityData);
        } catch (JSONException e) {
            Log.error(true, TAG, "toJson exception");
        }

        return jsonObject;
    }


    public JSONObject getSecurityData() {
        if (securityData == null) {
            return null;
        }
        JSONObject secDataJson = null;
        try {
            // Reads a securityData object nested inside the wrapped JSON; a missing key or a
            // non-object value is logged and yields null.
            secDataJson = securityData.getJSONObject(SECURITY_DATA_KEY);
        } catch (JSONException e) {
            Log.error(true, TAG, "fromJson parse security json error");
        }

        return secDataJson;
    }


    public final OperationCode getOperationCode() {
        if (securityData == null) {
            return OperationCode.UNKNOWN;
        }
        try {
            // A missing payload object throws and is logged, while a payload without operationCode
            // returns UNKNOWN without logging.
            JSONObject payload = securityData.getJSONObject(PAYLOAD_KEY);
            if (!payload.has(OPERATION_CODE_KEY)) {
                return OperationCode.UNKNOWN;
            } else {
                // The integer is converted by OperationCode.valueOf, and a non-integer value
                // throws JSONException, which ends as UNKNOWN.
                return OperationCode.valueOf(payload.getInt(OPERATION_CODE_KEY));
            }
        } catch (JSONException e) {
            Log.error(true, TAG, "parse security data json failed");
            return OperationCode.UNKNOWN;
        }
    }

}
