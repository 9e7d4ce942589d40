/*
 * Routes the auth-lifecycle calls of AbilityInterface to one of two backends. Agree-session and
 * account-credential calls go over IPC to the IAuthLifeCircleServer given at construction. Device
 * authentication and peer data go to the auth manager fetched from the application context, with
 * the caller's IDeviceAuthCallback wrapped in a logging adapter. A missing backend or a
 * RemoteException is logged and swallowed: int and long methods then return -1, and void methods
 * return without calling back. The account login and logout notifications only log.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.security.deviceauth.HichainAuthManager;
import com.huawei.trustcircle.IAuthLifeCircleServer;
import com.huawei.trustcircle.IDeviceAuthCallback;
import com.huawei.trustcircle.IResultCallback;

public final class AuthLifeCircleWrapper implements AbilityInterface {
    /**
     * Written only by the constructor here; each IPC method reads it twice, once for the null
     * check and once for the call.
     */
    public volatile IAuthLifeCircleServer remoteServer;
    /**
     * Can be null if the manager lookup yields nothing, so the device-auth methods check it before
     * use.
     */
    public final HichainAuthManager authManager;

    @Override
    public final void notifyAccountLoggedIn() {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "notifyAccountLoggedIn not needed.");
    }

    @Override
    public final void receivePeerData(long requestId, byte[] reqParams, IDeviceAuthCallback callback) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "receivePeerData start.");
        // With no manager the request is dropped, and the caller's callback never receives onError
        // or onFinish.
        if (this.authManager == null) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "receivePeerData error");
            return;
        }
        // Each manager event reaches the caller through ReceivePeerDataCallback, which logs it and
        // forwards it unchanged.
        this.authManager.processAuthData(new ReceivePeerDataCallback(callback), requestId, reqParams);
    }

    @Override
    public final void notifyAccountLoggedOut(String userId) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "notifyAccountLoggedOut not needed.");
    }

    public AuthLifeCircleWrapper(IAuthLifeCircleServer authLifeCircle) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl");
        // A new object's field is still null here, so the argument is always stored, even when it
        // is null; later IPC calls then return -1.
        if (this.remoteServer == null) {
            this.remoteServer = authLifeCircle;
        }
        // The application context must already be held by AppContextHolder when the wrapper is
        // built.
        this.authManager = HichainAuthManager.getInstance(AppContextHolder.SingletonHolder.INSTANCE.context);
    }

    @Override
    public final long startAgreeSession(byte[] reqParams, IResultCallback.Stub callback) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl startAgreeSession");
        if (this.remoteServer != null) {
            try {
                // The returned session id passes straight through; the middle argument is always
                // null.
                return this.remoteServer.startAgreeSession(reqParams, null, callback);
            } catch (RemoteException e) {
                AuthLogger.error("OhosAuthLifeCircleImpl--boom", "startAgreeSession RemoteException.");
            }
        } else {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "startAgreeSession: mLocalAuthLifeCircle is null");
        }
        // -1 marks both a missing server and a failed IPC call, so callers cannot tell the two
        // apart.
        return -1L;
    }

    @Override
    public final long startDeviceAuth(long requestId, String data, IDeviceAuthCallback callback) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "startDeviceAuth start.");
        if (this.authManager == null) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "startDeviceAuth error");
            return -1L;
        }
        // Returns whatever id the manager gives, or -1 when the manager is absent; events arrive
        // through StartDeviceAuthCallback.
        return this.authManager.authDevice(new StartDeviceAuthCallback(callback), requestId, data);
    }

    @Override
    public final int clearInvalidAccountCredentials(long operationId) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl clearInvalidAccountCredentials");
        if (this.remoteServer != null) {
            try {
                return this.remoteServer.clearInvalidAccountCredentials(operationId);
            } catch (RemoteException e) {
                AuthLogger.error("OhosAuthLifeCircleImpl--boom", "clearInvalidAccountCredentials RemoteException.");
            }
        } else {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "clearInvalidAccountCredentials: mLocalAuthLifeCircle is null");
        }
        return -1;
    }

    @Override
    public final int processAgreeSession(long operationId, byte[] req) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl processAgreeSession");
        if (this.remoteServer != null) {
            try {
                return this.remoteServer.processAgreeSession(operationId, req);
            } catch (RemoteException e) {
                AuthLogger.error("OhosAuthLifeCircleImpl--boom", "processAgreeSession RemoteException.");
            }
        } else {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "queryAccountCredInfos: mLocalAuthLifeCircle is null");
        }
        return -1;
    }

    @Override 
    public final void queryAccountCredInfos(long operationId, String req, IResultCallback callback) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl queryAccountCredInfos");
        // The method is void, so a missing server shows only in the log, and the callback is not
        // invoked.
        if (this.remoteServer == null) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "queryAccountCredInfos: mLocalAuthLifeCircle is null");
            return;
        }
        try {
            this.remoteServer.queryAccountCredInfos(operationId, req, callback);
        } catch (RemoteException e) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "queryAccountCredInfos RemoteException.");
        }
    }

    @Override
    public final void syncAccountCredentials(long operationId, String req, IResultCallback callback) {
        AuthLogger.info("OhosAuthLifeCircleImpl--boom", "OhosAuthLifeCircleImpl syncAccountCredentials");
        if (this.remoteServer == null) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "syncAccountCredentials: mLocalAuthLifeCircle is null");
            return;
        }
        try {
            this.remoteServer.syncAccountCredentials(operationId, req, callback);
        } catch (RemoteException e) {
            AuthLogger.error("OhosAuthLifeCircleImpl--boom", "syncAccountCredentials RemoteException.");
        }
    }
}
