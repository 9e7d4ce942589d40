package unnamed;

import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON of the account credentials that the in-app auth service keeps: parsing of the lists and
 * credentials, and the requests to the native credential store.
 */
public final class CredentialDataParser {
    private static final String TAG = "CredentialDataParser--boom";

    private CredentialDataParser() {
    }

    /**
     * The JSON array in the text, or null for empty or malformed text.
     */
    public static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            AuthLogger.error(TAG, "parseArray: illegal format!");
            return null;
        }
    }

    /**
     * The JSON object in the text, or null for empty or malformed text.
     */
    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            AuthLogger.error(TAG, "parseObject: illegal format!");
            return null;
        }
    }

    /**
     * A request to the native credential store: {"method_name": method, "data": data}; "" when it
     * can't be built.
     */
    public static String buildRequest(String data, String method) {
        JSONObject request = new JSONObject();
        try {
            request.put("method_name", method);
            request.put("data", data);
        } catch (JSONException e) {
            AuthLogger.error(TAG, "buildRequest: pack parameters error!");
            return "";
        }
        return request.toString();
    }

    /**
     * One device's credential: two credentials are equal when device id, auth code id and signature
     * all are.
     */
    public static final class Credential {
        public final String json;

        public String deviceId = "";

        public String authCodeId = "";

        public String signature = "";

        public Credential(String json) {
            this.json = json;
        }

        public void parse() throws JSONException {
            JSONObject object = new JSONObject(json);
            deviceId = object.optString("devId");
            authCodeId = object.optString("authCodeId");
            signature = object.optString("pkInfoSignature");
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Credential)) {
                return false;
            }
            Credential credential = (Credential) other;
            return deviceId.equals(credential.deviceId) && authCodeId.equals(credential.authCodeId)
                    && signature.equals(credential.signature);
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceId, authCodeId, signature);
        }
    }
}
