/*
 * Wraps a received JSON security message together with the local device's uuid and identity bytes,
 * which are read once at construction from the security adapter's identity info. The wrapped JSON
 * supplies the nested security data, the session id and the operation code from its payload.
 * buildNegoRequest combines these with the local identity into an outgoing "nego" request, adding
 * auth fields only for auth key agreement.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.pin.core.PinCommandType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Pass-through security data
 *
 */
public class PassThroughData {
    public static final String TAG = "PassThroughData";

    public JSONObject data;

    public String localUuid;

    public byte[] localIdentity;

    public PassThroughData(@NonNull JSONObject jsonObject){
        this.data = jsonObject;
        IdentityInfo2 identityInfo = SecurityAdapter.Holder.get().getIdentityInfo();
        if(identityInfo != null) {
            localUuid = identityInfo.getUuid();
            localIdentity = identityInfo.getIdentity();
        } else {
            LogUtil.error(TAG, "new PassThroughData localIdentityInfo is null");
            // Falls back to an empty uuid and an empty identity so these fields are never null
            // when a request is built.
            localUuid = "";
            localIdentity = new byte[0];
        }
    }

    /**
     * Get the security data to be transparently transmitted.
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject getSecurityData() throws JSONException {
        return data.getJSONObject("securityData");
    }

    public JSONObject buildNegoRequest(String sessionId) throws JSONException {
        JSONObject negoRequest = new JSONObject();

        negoRequest.put("sessionId", sessionId);
        negoRequest.put("puuid", this.localUuid);

        // authId is the hex form of the local identity bytes; other operation codes, including
        // UNKNOWN from a malformed payload, get only sessionId, puuid, cmd and securityData.
        if (getOperationCode() == PinCommandType.AUTH_KEY_AGREEMENT) {
            negoRequest.put("authId", CommonUtil.toHexString(this.localIdentity));
            negoRequest.put("authType", 1);
        }

        negoRequest.put("cmd", "nego");

        // The whole wrapped object is nested here, not just its securityData member.
        negoRequest.put("securityData", this.data);

        return negoRequest;
    }

    /**
     * Gets the operation command code carried in the negotiation information
     * @return the command type, or UNKNOWN if it is missing or cannot be parsed
     */
    public final PinCommandType getOperationCode(){
        if(data == null){
            return PinCommandType.UNKNOWN;
        }

        // A missing or non-object payload, or a non-int operationCode, throws JSONException, which
        // is logged and mapped to UNKNOWN rather than propagated.
        try {
            JSONObject payload = data.getJSONObject("payload");
            if(!payload.has("operationCode")){
                return PinCommandType.UNKNOWN;
            }
            return PinCommandType.fromValue(payload.getInt("operationCode"));
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse security data json failed");
            return PinCommandType.UNKNOWN;
        }
    }
    /**
     * Unlike getOperationCode, this throws if sessionId is absent instead of returning a default.
     */
    public String getSessionId() throws JSONException {
        return this.data.getString("sessionId");
    }
}
