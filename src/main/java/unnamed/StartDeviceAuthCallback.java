/*
 * Bridges auth manager events for startDeviceAuth to the caller's IDeviceAuthCallback. It differs
 * from the peer-data adapter only in its log messages. Each of the five events is logged and
 * passed on unchanged, and onRequest and onTransmit return the caller's result.
 */
package unnamed;

import com.huawei.security.deviceauth.HichainAuthManager;
import com.huawei.trustcircle.IDeviceAuthCallback;

public final class StartDeviceAuthCallback implements HichainAuthManager.HichainAuthCallback {
    /**
     * Must be non-null, because every event calls it directly.
     */
    public final IDeviceAuthCallback callback;

    public StartDeviceAuthCallback(IDeviceAuthCallback callback) {
        this.callback = callback;
    }

    @Override 
    public final void onError(long sessionId, int operationId, int errorCode, String errorReturation) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth onError.");
        this.callback.onError(sessionId, operationId, errorCode, errorReturation);
    }

    @Override 
    public final void onFinish(long requestId, int operationId, String authReturn) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth onFinish.");
        this.callback.onFinish(requestId, operationId, authReturn);
    }

    @Override 
    public final String onRequest(long requestId, int operationId, String reqParams) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth onRequest.");
        // The caller's reply string goes back to the manager unchanged, and a null reply is passed
        // through too.
        return this.callback.onRequest(requestId, operationId, reqParams);
    }

    @Override 
    public final void onSessionKeyReturned(long requestId, byte[] sessionKey) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth onSessionKeyReturned.");
        this.callback.onSessionKeyReturned(requestId, sessionKey);
    }

    @Override 
    public final boolean onTransmit(long requestId, byte[] reqParams) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth onTransmit.");
        // Whatever boolean the caller returns is handed to the manager as is.
        return this.callback.onTransmit(requestId, reqParams);
    }
}
