/*
 * Runs a SPEKE key negotiation for Wi-Fi configuration, then uses the negotiated cipher to encrypt
 * a network's SSID and password as Base64 JSON for a callback. One shared instance, reached
 * through SingletonHolder, carries state across calls. startNegotiateSpeke records the device
 * flag, installs listeners on SpekeMessageHandler and starts spekeManager, and
 * processNegotiateSpekeData then feeds incoming messages for that flag to the handler.
 * wifiDataEncrypt checks the caller's session id and flag against the stored ones, encrypts with
 * spekeManager, and on success stops the cipher and clears the session id.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class WifiConfigSpekeNegotiator {
    public static final int PROTOCOL_VERSION = 2;
    public static final String TAG = "rqa";
    public static final List<Integer> NO_RETRY_CODES = Arrays.asList(401, 200201);
    public SpekeDataCipher spekeManager;
    /**
     * Gates processNegotiateSpekeData and is set true only after spekeManager.start has been
     * called.
     */
    public boolean negotiationStarted;
    /**
     * Must be non-empty for isWifiDataValid to pass. wifiDataEncrypt clears it after a successful
     * encryption, so each session id serves one encryption.
     */
    public String spekeSessionId;
    public String deviceFlag;

    public WifiConfigSpekeNegotiator() {
        this.negotiationStarted = false;
        this.spekeManager = new SpekeDataCipher();
    }

    /**
     * The holder's static field is built when the holder class is first initialized, which the JVM
     * does once, so all callers of this method share one negotiator.
     */
    public static WifiConfigSpekeNegotiator getInstance() {
        return SingletonHolder.getInstance();
    }

    public final SpekeRequestInfo getRequestInfo(SpekeParam spekeParam) {
        Log.info(true, TAG, "getRequestInfo");
        // Mode is always 0 here; only the auth code and device flag come from the caller's
        // parameters.
        SpekeRequestInfo requestInfo = new SpekeRequestInfo(0);
        requestInfo.authCode = spekeParam.getAuthCode();
        requestInfo.deviceFlag = spekeParam.getDeviceFlag();
        requestInfo.mode = 0;
        return requestInfo;
    }

    public final String buildDefaultPasswordJson(String ssid) {
        // The password comes from the device's stored configuration for this SSID, not from the
        // caller, which is why isWifiDataValid rejects a caller password in default-password mode.
        String password = WifiHelper.getRawPreSharedKey(ContextHolder.getAppContext(), ssid);
        JSONObject json = new JSONObject();
        json.put("ssid", ssid);
        json.put("pwd", password);
        return json.toString();
    }

    /**
     * Failure is reported through the callback with code -1. On success this method does not call
     * the callback itself, and both listeners are given it instead.
     */
    public void startNegotiateSpeke(String param, BaseCallback<String> callback) {
        Log.info(true, TAG, "startNegotiateSpeke");
        SpekeParam spekeParam = JsonUtil.parseObject(param, SpekeParam.class);
        if (spekeParam == null) {
            Log.warn(true, TAG, "speke on failure. param invalid");
            callback.onResult(-1, "speke_fail", "");
        } else {
            this.deviceFlag = spekeParam.getDeviceFlag();
            String fuzzyFlag = CommonLibUtil.fuzzyData(this.deviceFlag);
            Log.info(true, TAG, "startNegotiateSpeke flag:", fuzzyFlag);
            SpekeMessageHandler.getInstance().setRequestListener(new NegotiateRequestListener(this, callback));
            this.spekeManager.start(this.getRequestInfo(spekeParam), new NegotiateExecuteListener(this, callback));
            // Set only after start returns, so processNegotiateSpekeData drops data until then.
            this.negotiationStarted = true;
        }
    }

    /**
     * Data is forwarded only when negotiation has started, the message is non-empty and the flag
     * equals the one stored by startNegotiateSpeke. Every other case is logged and dropped without
     * notifying a callback.
     */
    public void processNegotiateSpekeData(String flag, String msg) {
        String fuzzyFlag = CommonLibUtil.fuzzyData(flag);
        Log.info(true, TAG, "processNegotiateSpekeData flag:", fuzzyFlag);
        boolean started = this.negotiationStarted;
        if (!started) {
            Log.warn(true, TAG, "speke has not start");
        } else if (TextUtils.isEmpty(msg)) {
            Log.warn(true, TAG, "msg is empty");
        } else {
            // TextUtils.equals treats two nulls as equal, so a null flag matches when no flag was
            // stored.
            if (!TextUtils.equals(flag, this.deviceFlag)) {
                fuzzyFlag = CommonLibUtil.fuzzyData(this.deviceFlag);
                Log.warn(true, TAG, "speke flag not equal to mDeviceFlag:", fuzzyFlag);
            } else {
                SpekeMessageHandler.getInstance().receiveData(msg);
            }
        }
    }

    public static class SingletonHolder {
        public static final WifiConfigSpekeNegotiator INSTANCE = new WifiConfigSpekeNegotiator();

        public static WifiConfigSpekeNegotiator getInstance() {
            return INSTANCE;
        }
    }

    public final String buildJsonData(String ssid, String password) {
        JSONObject json = new JSONObject();
        json.put("ssid", ssid);
        json.put("pwd", password);
        return json.toString();
    }

    /**
     * Error codes are -4 for an empty or unparseable param or failed validation, -1 when the JSON
     * is empty or encryption yields nothing, and 0 with the Base64 text on success.
     */
    public void wifiDataEncrypt(String param, BaseCallback<String> callback) {
        Log.info(true, TAG, "wifiDataEncrypt ");
        WifiDataParam wifiData = JsonUtil.parseObject(param, WifiDataParam.class);
        // param is parsed before the emptiness check, and either an empty param or a null parse
        // result leads to PARAMETER_INVALID.
        if (!TextUtils.isEmpty(param) && wifiData != null) {
            if (!this.isWifiDataValid(wifiData)) {
                callback.onResult(-4, "get_data_failed", "");
            } else {
                String jsonData;
                if (wifiData.isDefaultPassword()) {
                    jsonData = this.buildDefaultPasswordJson(wifiData.getSsid());
                } else {
                    jsonData = this.buildJsonData(wifiData.getSsid(), wifiData.getPassword());
                }
                if (TextUtils.isEmpty(jsonData)) {
                    Log.warn(true, TAG, "wifiDataEncrypt get data failed");
                    callback.onResult(-1, "get_data_failed", "");
                } else {
                    // This is the character count of the JSON. The UTF-8 byte count encrypted
                    // below can be larger when the SSID or password has non-ASCII characters.
                    int length = jsonData.length();
                    Log.info(true, TAG, "wifiDataEncrypt len:", length);
                    byte[] plainBytes = jsonData.getBytes(StandardCharsets.UTF_8);
                    byte[] encrypted = this.encrypt(plainBytes);
                    // encrypt returns an empty array rather than null for its own failures, so
                    // both forms are treated as failure.
                    if (encrypted != null && encrypted.length != 0) {
                        length = encrypted.length;
                        Log.info(true, TAG, "wifiDataEncrypt encrypt length:", length);
                        // Flag 2 is Base64.NO_WRAP, which gives a single line with no line breaks.
                        String encoded = Base64.encodeToString(encrypted, 2);
                        // Stopping the cipher and clearing the session id ends this negotiation,
                        // and another call then fails isWifiDataValid until a new session id is
                        // stored.
                        this.spekeManager.stop();
                        this.spekeSessionId = null;
                        callback.onResult(0, "success", encoded);
                    } else {
                        Log.warn(true, TAG, "wifiDataEncrypt encrypt data failed");
                        callback.onResult(-1, "encrypt_fail", "");
                    }
                }
            }
        } else {
            Log.warn(true, TAG, "wifiDataEncrypt param invalid");
            callback.onResult(-4, "PARAMETER_INVALID", "");
        }
    }

    /**
     * Checks run in this order: the stored session and flag are present, the caller's session and
     * flag are present, both pairs are equal, the SSID is non-empty, and no caller password is
     * given in default-password mode. The first failure logs and returns false.
     */
    public final boolean isWifiDataValid(WifiDataParam wifiData) {
        if (!TextUtils.isEmpty(this.spekeSessionId) && !TextUtils.isEmpty(this.deviceFlag)) {
            if (!TextUtils.isEmpty(wifiData.getSessionId()) && !TextUtils.isEmpty(wifiData.getFlag())) {
                if (TextUtils.equals(wifiData.getSessionId(), this.spekeSessionId) && TextUtils.equals(wifiData.getFlag(), this.deviceFlag)) {
                    if (TextUtils.isEmpty(wifiData.getSsid())) {
                        Log.warn(true, TAG, "wifiDataEncrypt ssid is empty");
                        return false;
                    } else if (wifiData.isDefaultPassword() && !TextUtils.isEmpty(wifiData.getPassword())) {
                        Log.warn(true, TAG, "wifiDataEncrypt Pwd is not empty");
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    Log.warn(true, TAG, "wifiDataEncrypt input sessionId or flag not fit");
                    return false;
                }
            } else {
                Log.warn(true, TAG, "wifiDataEncrypt input sessionId or flag invalid");
                return false;
            }
        } else {
            Log.warn(true, TAG, "wifiDataEncrypt speke error, mSpekeSessionId or mDeviceFlag invalid");
            return false;
        }
    }

    /**
     * Returns an empty array for null or empty input or a missing spekeManager. Otherwise it
     * returns whatever spekeManager.encryptData returns, which may be null.
     */
    public byte[] encrypt(byte[] param) {
        if (param != null && param.length != 0) {
            if (this.spekeManager != null) {
                byte[] result = this.spekeManager.encryptData(param);
                return result;
            } else {
                Log.warn(true, TAG, "encrypt spekeNegotiateManager not exist");
                return new byte[0];
            }
        } else {
            Log.warn(true, TAG, "param invalid");
            return new byte[0];
        }
    }

    /**
     * Uses the same guards as encrypt and delegates to spekeManager.decryptData; the warning text
     * for a missing manager is the same as in encrypt.
     */
    public byte[] decrypt(byte[] param) {
        if (param != null && param.length != 0) {
            if (this.spekeManager != null) {
                byte[] result = this.spekeManager.decryptData(param);
                return result;
            } else {
                Log.warn(true, TAG, "encrypt spekeNegotiateManager not exist");
                return new byte[0];
            }
        } else {
            Log.warn(true, TAG, "param invalid");
            return new byte[0];
        }
    }
}
