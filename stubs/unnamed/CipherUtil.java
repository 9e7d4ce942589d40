// Stand-in for the device security SDK (outside code): its SPEKE/STS key negotiation with a device
// and the session ciphers that come of it. No such service or device is here: the SDK never
// initialises (code -1), a negotiation starts nothing and yields no key, and without a key nothing is
// encrypted or decrypted (empty bytes).
package unnamed;

import org.json.JSONObject;

public final class CipherUtil {
    public static final int CODE_NOT_AVAILABLE = -1;

    private static final byte[] EMPTY = new byte[0];

    /**
     * The init result: code 0 is ready, 2 asks for a retry.
     */
    public interface InitCallback {
        void onResult(int code, String message, String content);
    }

    private CipherUtil() {
    }

    public static void initSdk(String appId, String appKey, int timeoutSeconds, int retryInterval,
            InitCallback callback) {
        if (callback != null) {
            callback.onResult(CODE_NOT_AVAILABLE, "security sdk not available", "");
        }
    }

    public static String negotiateSpeke(int spekeType, String token, String deviceId, Object listener) {
        return null;
    }

    public static void cancelNegotiateSpeke(int spekeType, String sessionId) {
    }

    public static void handleSpekeResponse(int spekeType, String sessionId, JSONObject response) {
    }

    public static String startNegotiate(int protocolType, String deviceId, String deviceInfo, Object listener) {
        return null;
    }

    public static void negotiate(int protocolType, String devicePin, String token, Object listener) {
    }

    public static void stopNegotiate(int protocolType, String handle) {
    }

    public static void processResponse(int protocolType, String sessionId, JSONObject response) {
    }

    public static void handleStsResponse(int protocolType, Object keyContext, JSONObject response) {
    }

    public static byte[] encrypt(Object cipher, byte[] data) {
        return EMPTY;
    }

    public static byte[] decrypt(Object cipher, byte[] data) {
        return EMPTY;
    }

    public static byte[] encryptData(Object cryptoKey, byte[] data) {
        return EMPTY;
    }

    public static byte[] decryptData(Object cryptoKey, byte[] data) {
        return EMPTY;
    }

    public static void releaseSessionKey(Object cryptoKey) {
    }

    public static void releaseResult(Object result) {
    }

    public static void release(Object cipher) {
    }
}
