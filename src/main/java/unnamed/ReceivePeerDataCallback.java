/*
 * Adapts the auth manager's callback interface to an IDeviceAuthCallback for the peer-data path of
 * AuthLifeCircleWrapper. Each of the five events is logged and then forwarded with its arguments
 * unchanged. onRequest and onTransmit return the wrapped callback's answer.
 */
package unnamed;

import com.huawei.security.deviceauth.HichainAuthManager;
import com.huawei.trustcircle.IDeviceAuthCallback;

public final class ReceivePeerDataCallback implements HichainAuthManager.HichainAuthCallback {
    /**
     * Must be non-null, since every event calls it without a check.
     */
    public final IDeviceAuthCallback callback;

    public ReceivePeerDataCallback(IDeviceAuthCallback callback) {
        this.callback = callback;
    }

    @Override 
    public final void onError(long sessionId, int operationId, int errorCode, String errorReturation) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData onError.");
        this.callback.onError(sessionId, operationId, errorCode, errorReturation);
    }

    @Override 
    public final void onFinish(long requestId, int operationId, String authReturn) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData onFinish.");
        this.callback.onFinish(requestId, operationId, authReturn);
    }

    @Override 
    public final String onRequest(long requestId, int operationId, String reqParams) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData onRequest.");
        // The string the caller returns goes back to the manager as this method's result, a null
        // included.
        return this.callback.onRequest(requestId, operationId, reqParams);
    }

    @Override 
    public final void onSessionKeyReturned(long requestId, byte[] sessionKey) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData onSessionKeyReturned.");
        this.callback.onSessionKeyReturned(requestId, sessionKey);
    }

    @Override 
    public final boolean onTransmit(long requestId, byte[] reqParams) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData onTransmit.");
        // The boolean comes from the wrapped callback, not from this adapter.
        return this.callback.onTransmit(requestId, reqParams);
    }
}
