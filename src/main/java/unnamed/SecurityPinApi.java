package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.pin.openapi.entity.IdentityType;
import com.huawei.iotplatform.security.pin.openapi.exception.NegotiateException;

import org.json.JSONObject;

/**
 * Public api of security-pin.
 *
 */
public class SecurityPinApi {
    public static final String TAG = "SecurityPin";

    /**
     * Negotiate with speke and return the session id
     *
     * @param pinCode The pin code used for SPEKE negotiation
     * @param deviceId The device id which needs to receive the negotiation message
     * @param negotiateCallback The negotiation result callback function
     * @return the session id of speke negotiation
     */
    public static String negotiateSpeke(String pinCode, String deviceId,
        NegotiateCallback negotiateCallback) {
        // Without a callback no error can be reported, so only a log entry and an empty session id
        // are produced.
        if (negotiateCallback == null) {
            LogUtil.error(TAG, "negotiate speke callback is null");
            return "";
        }
        // Input errors go to the callback and also return "", so callers must treat an empty
        // session id as failure.
        if (TextUtils.isEmpty(pinCode)) {
            LogUtil.error(TAG, "negotiate speke pinCode is empty");
            // Both input errors use the same code; only the message tells them apart.
            NegotiateException exception = new NegotiateException(
                -268435455, "pinCode is empty");
            negotiateCallback.onError(exception);
            return "";
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.error(TAG, "negotiate speke deviceId is empty");
            NegotiateException exception = new NegotiateException(
                -268435455, "deviceId is empty");
            negotiateCallback.onError(exception);
            return "";
        }
        // The peer is always identified as a device.
        IdentityInfo2 peerInfo = new IdentityInfo2(deviceId, IdentityType.DEVICE);
        // The returned session id is what cancelRequest expects later.
        return SecurityAdapter.Holder.getInstance().clientNegotiate(pinCode, peerInfo, negotiateCallback);
    }

    /**
     * Receive the negotiate message for speke service
     *
     * @param message The received message.
     * @param fromInfo The message sender info.
     */
    public static void receiveSpekeMessage(JSONObject message, IdentityInfo2 fromInfo) {
        if (message == null) {
            LogUtil.error(TAG, "negotiate speke received message is null");
            return;
        }
        // Invalid input is dropped after logging; no callback is informed.
        if (!IdentityInfo2.isValid(fromInfo)) {
            LogUtil.error(TAG, "negotiate speke received peerInfo is invalid");
            return;
        }
        SecurityAdapter.Holder.getInstance().processResponse(message, fromInfo);
    }

    /**
     * To Initialize the security adapter
     *
     * @param localInfo the local identity info.
     * @param messageConfig the send message config.
     */
    public static void init(IdentityInfo2 localInfo, AdapterConfig messageConfig) {
        LogUtil.info(TAG, "init: start to init param.");
        // On invalid input the adapter is left untouched; the identity is checked before the
        // config.
        if (!IdentityInfo2.isValid(localInfo)) {
            LogUtil.error(TAG, "init localIdentityInfo is invalid");
            return;
        }
        if (messageConfig == null) {
            LogUtil.error(TAG, "init messageConfig is null");
            return;
        }
        SecurityAdapter.Holder.getInstance().init(localInfo, messageConfig);
        LogUtil.info(TAG, "init: end to init param.");
    }

    /**
     * To cancel the speke request
     *
     * @param sessionId the session id.
     * @return false if the session id is empty, otherwise the adapter's result
     */
    public static boolean cancelRequest(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.error(TAG, "cancel request sessionId is empty");
            return false;
        }
        // An empty session id returns false without reaching the adapter.
        return SecurityAdapter.Holder.getInstance().cancelRequest(sessionId);
    }

    /**
     * Reset the adapter.
     */
    public static void reset() {
        SecurityAdapter.Holder.getInstance().reset();
    }

    /**
     * To release the adapter.
     */
    public static void release() {
        SecurityAdapter.Holder.getInstance().release();
    }
}
