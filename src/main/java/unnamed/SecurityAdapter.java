package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.pin.openapi.exception.NegotiateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Security adapter, an adapter module that wraps the device authentication capabilities (SPEKE negotiation) for upper layer
 * modules.
 */
public class SecurityAdapter {

    public static final String TAG = "SecurityAdapter";

    /**
     * The holder's static field is created by JVM class initialization on the first getInstance
     * call, so creation is thread-safe and happens once.
     */
    public static class Holder {
        public static final SecurityAdapter instance = new SecurityAdapter();

        public static SecurityAdapter get() {
            return instance;
        }
    }

    public static SecurityAdapter getInstance() {
        return Holder.get();
    }

    public final Object lock = new Object();

    public volatile boolean initialized = false;

    public IdentityInfo2 identityInfo;

    public DevAuthManager deviceAuthManager;

    public AdapterConfig config;

    // 会话 ID -> 对端 ID
    public Map<String, String> sessionIds = Collections.synchronizedMap(new HashMap<>());

    // 构造函数
    public SecurityAdapter() {
        // This default no-op callback is what processResponse wraps unless the public field is
        // reassigned. The field has no initializer, so this assignment is not overwritten.
        callback = new NegotiateCallback() {
            @Override
            public void onResult(SecurityResult responseBean) {
            }

            @Override
            public void onFailure(NegotiateException exception) {
            }

            @Override
            public void onData(@NonNull JSONObject json) {

            }
        };

        // Gives getConfig a non-null value before init is called.
        config = new AdapterConfig();
    }

    /**
     * initialize method, used to setting parameters for SecurityAdapter.
     *
     * @param identityInfo IdentityInfo local identity information, cannot be null
     * @param config       AdapterConfig SecurityAdapter configuration, cannot be null
     * @return always true, also when the adapter was already initialized
     */
    public boolean init(@NonNull IdentityInfo2 identityInfo, @NonNull AdapterConfig config) {
        LogUtil.info(TAG, "init security adapter");
        synchronized (lock) {
            // The first init wins. Later calls keep the first identity and config until reset
            // clears the flag.
            if (!this.initialized) {
                this.deviceAuthManager = DevAuthManager.getInstance();
                this.identityInfo = identityInfo;
                this.config = config;
                this.initialized = true;
                LogUtil.info(TAG, "init SecurityAdapter success");
            } else {
                LogUtil.warn(TAG, "the SecurityAdapter is already init");
            }
        }
        return true;
    }

    /**
     * release method, release the SecurityAdapter.
     */
    public void release() {
        synchronized (this.lock) {
            reset();
        }
    }

    /**
     * reset method, reset the SecurityAdapter.
     */
    public void reset() {
        // Leaves deviceAuthManager and config in place. The next init replaces them.
        synchronized (this.lock) {
            this.identityInfo = null;
            this.initialized = false;
        }
    }

    /**
     * Failure is reported to the callback only when one is given: -1 when not initialized,
     * -268435455 when identity or manager is missing.
     */
    public final boolean checkReady(NegotiateCallback callback) {
        synchronized (this.lock) {
            if (!this.initialized) {
                LogUtil.error(TAG, "not init");
                if (callback != null) {
                    callback.onFailure(new NegotiateException(-1, "not init"));
                }

                return false;
            }

            if (this.identityInfo == null || this.deviceAuthManager == null) {
                LogUtil.error(TAG, "local identityInfo or mDeviceAuthManager is null");
                if (callback != null) {
                    callback.onFailure(new NegotiateException(-268435455, "local identityInfo is null"));
                }

                return false;
            }
            return true;
        }
    }

    /**
     * Using speke protocol to start negotiation process.
     *
     * @param peerId   String target device id, cannot be null
     * @param peerInfo IdentityInfo target identity information, cannot be null
     * @param callback callback object, cannot be null
     * @return return SecurityAdapter negotiation id
     */
    public String clientNegotiate(@NonNull String peerId, @NonNull IdentityInfo2 peerInfo, @NonNull NegotiateCallback callback) {
        // Parameter errors return an empty string before any request id exists.
        if (callback == null) {
            LogUtil.error(TAG, "clientNegotiateSpeke callback is null");
            return "";
        }

        if (TextUtils.isEmpty(peerId) || peerInfo == null) {
            LogUtil.error(TAG, "clientNegotiateSpeke invalid param");
            callback.onFailure(new NegotiateException(-268435455, "invalid param"));
            return "";
        }

        // The id is generated before the readiness check, so a non-empty id is returned even when
        // the check fails. That failure reaches only the callback.
        String requestId = generateRequestId();
        if (!checkReady(callback)) {
            return requestId;
        }

        SecurityRequestBuilder builder = new SecurityRequestBuilder(requestId);
        CallbackAdapter callbackAdapter = new CallbackAdapter(callback);
        builder.request.setCallback(callbackAdapter);
        DeviceRequest deviceRequest = builder.setSourceInfo(this.identityInfo).setTargetInfo(peerInfo).build();

        int ret = deviceAuthManager.authKeyAgree(deviceRequest, peerId, 16);
        // any result other than -2147483642 means the request did not start
        if (ret != -2147483642) {
            NegotiateException exception = new NegotiateException(ret, "start request error");
            callback.onFailure(exception);
        }
        return requestId;
    }

    /**
     * Using speke protocol to initiate and wait for the negotiation process.
     *
     * @param peerId    String  target device id, cannot be null
     * @param peerInfo  IdentityInfo2 target identity information, cannot be null
     * @param extraInfo nego extra info, cannot be null
     * @param callback  callback object, cannot be null
     * @return return SecurityAdapter negotiation id
     */
    public String serverNegotiate(@NonNull String peerId, @NonNull IdentityInfo2 peerInfo, @NonNull JSONObject extraInfo, @NonNull NegotiateCallback callback) {
        if (callback == null) {
            LogUtil.error(TAG, "serverNegotiateSpeke callback is null");
            return "";
        }

        if (TextUtils.isEmpty(peerId) || peerInfo == null || extraInfo == null) {
            LogUtil.error(TAG, "serverNegotiateSpeke invalid param");
            callback.onFailure(new NegotiateException(-268435455, "invalid param"));
            return "";
        }

        PassThroughData passThroughData = new PassThroughData(extraInfo);
        String requestId;
        try {
            // The server side takes its request id from the peer's data, so both sides use the
            // same id.
            requestId = passThroughData.getSessionId();
        } catch (JSONException e) {
            LogUtil.error(TAG, "fromJson parse json failed");
            callback.onFailure(new NegotiateException(-268435455, "parse sessionId error"));
            return "";
        }

        if (!checkReady(callback)) {
            return requestId;
        }

        // The peer is recorded only after the readiness check. The entry stays until takeSessionId
        // removes it.
        this.sessionIds.put(requestId, peerId);

        SecurityRequestBuilder builder = new SecurityRequestBuilder(requestId);
        CallbackAdapter callbackAdapter = new CallbackAdapter(callback);
        builder.request.setCallback(callbackAdapter);
        DeviceRequest deviceRequest = builder.setSourceInfo(this.identityInfo).setTargetInfo(peerInfo).build();

        try {
            deviceAuthManager.processReceivedData(deviceRequest, passThroughData.getSecurityData());
        } catch (JSONException e) {
            NegotiateException exception = new NegotiateException(-268435455, "parse security data error");
            callback.onFailure(exception);
        }
        return requestId;
    }

    public void processResponse(@NonNull JSONObject extraInfo, @NonNull IdentityInfo2 peerInfo) {
        PassThroughData passThroughData = new PassThroughData(extraInfo);
        String requestId;
        try {
            requestId = passThroughData.getSessionId();
        } catch (JSONException e) {
            LogUtil.error(TAG, "get sessionId failed");

            // A missing session id does not stop processing; the request continues with an empty
            // id.
            requestId = "";
        }

        // No caller callback exists here, so a failed check is only logged.
        if (!checkReady(null)) {
            return;
        }

        SecurityRequestBuilder builder = new SecurityRequestBuilder(requestId);
        // Wraps the callback field, not a caller-supplied callback.
        CallbackAdapter callbackAdapter = new CallbackAdapter(callback);
        builder.request.setCallback(callbackAdapter);
        DeviceRequest deviceRequest = builder.setSourceInfo(this.identityInfo).setTargetInfo(peerInfo).build();

        // On a parse failure, an empty object is still passed to processReceivedData.
        JSONObject securityData = new JSONObject();
        try {
            securityData = passThroughData.getSecurityData();
        } catch (JSONException e) {
            LogUtil.error(TAG, "parse security json error");
        }
        deviceAuthManager.processReceivedData(deviceRequest, securityData);
    }

    /**
     * Cancels the security verification and negotiation process of the given session.
     *
     * @param sessionId String session id of the request to cancel.
     * @return return true if cancel success, false otherwise
     */
    public boolean cancelRequest(@NonNull String sessionId) {
        if (!checkReady(null)) {
            return false;
        }

        int result = deviceAuthManager.cancelRequest(sessionId);
        LogUtil.info(TAG, "cancelRequest result = " + result);
        // Only a result of 0 counts as cancelled.
        return result == 0;
    }

    public String takeSessionId(String requestId) {
        String peerId = this.sessionIds.remove(requestId);
        // One-shot lookup: a second call, or an unknown id, returns null.
        return peerId;
    }

    /**
     * getIdentityInfo method. This method will get local device identity info, which is valid after initialization.
     *
     * @return return IdentityInfo2
     */
    public IdentityInfo2 getIdentityInfo() {
        return identityInfo;
    }

    public AdapterConfig getConfig() {
        return config;
    }

    public static String generateRequestId() {
        // The UUID's 36 characters minus 4 dashes leave a 32-character id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public NegotiateCallback callback;
}
