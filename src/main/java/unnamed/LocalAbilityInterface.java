/*
 * Adapter that serves AbilityInterface within the process. Each method backed by binder first
 * checks it for null; if it is missing, the method logs and then returns -1 or simply returns. The
 * two device-auth methods fetch the native group-auth instance on each call and never touch
 * binder. The login and logout notifications only log.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.hichain.inner.authgroup.GroupManagerNative;
import com.huawei.hichain.inner.lifecycle.LocalAuthLifeCycleService;
import com.huawei.hichain.inner.lifecycle.ReceivePeerDataCallback;
import com.huawei.hichain.inner.lifecycle.StartDeviceAuthCallback;
import com.huawei.trustcircle.IDeviceAuthCallback;
import com.huawei.trustcircle.IResultCallback;

/**
 * The auth-lifecycle calls served in this process: account-credential and agree-session calls go
 * to the bound LocalAuthLifeCycleService, device auth goes to the native group-auth instance.
 * Failures are logged, never thrown: long and int methods return -1.
 */
public final class LocalAbilityInterface implements AbilityInterface {
    private static final String TAG = "LocalAuthLifeCircleImpl--boom";

    /**
     * Set once at construction and may be null, which turns off the agree-session and credential
     * calls but not device auth.
     */
    public final LocalAuthLifeCycleService.LifeCycleBinder binder;

    public LocalAbilityInterface(LocalAuthLifeCycleService.LifeCycleBinder binder) {
        this.binder = binder;
    }

    @Override
    public void notifyAccountLoggedIn() {
        AuthLogger.info(TAG, "notifyAccountLoggedIn not needed.");
    }

    @Override
    public void notifyAccountLoggedOut(String userId) {
        AuthLogger.info(TAG, "notifyAccountLoggedOut not needed.");
    }

    @Override
    public void receivePeerData(long requestId, byte[] reqParams, IDeviceAuthCallback callback) {
        AuthLogger.info(TAG, "receivePeerData start.");
        // Wraps the caller's callback in ReceivePeerDataCallback. The method returns nothing, so
        // the result of the native processing reaches the caller only through that callback.
        GroupManagerNative.processGaData(GroupManagerNative.getGaInstance(), requestId, reqParams,
                new ReceivePeerDataCallback(callback));
    }

    @Override
    public long startDeviceAuth(long requestId, String data, IDeviceAuthCallback callback) {
        AuthLogger.info(TAG, "startDeviceAuth start.");
        // Returns whatever the native authDevice call returns, with no -1 guard of its own, since
        // binder is not involved.
        return GroupManagerNative.authDevice(GroupManagerNative.getGaInstance(), requestId, data,
                new StartDeviceAuthCallback(callback));
    }

    @Override
    public long startAgreeSession(byte[] reqParams, IResultCallback.Stub callback) {
        if (binder == null) {
            AuthLogger.error(TAG, "startAgreeSession: mLocalAuthLifeCircle is null");
            return -1L;
        }
        // Passes null for the binder's second parameter and hands over the callback as given.
        return binder.startAgreeSession(reqParams, null, callback);
    }

    @Override
    public int processAgreeSession(long operationId, byte[] req) {
        if (binder == null) {
            AuthLogger.error(TAG, "processAgreeSession: mLocalAuthLifeCircle is null");
            return -1;
        }
        return binder.processAgreeSession(operationId, req);
    }

    @Override
    public int clearInvalidAccountCredentials(long operationId) {
        if (binder == null) {
            AuthLogger.error(TAG, "clearInvalidAccountCredentials: mLocalAuthLifeCircle is null");
            return -1;
        }
        return binder.clearInvalidAccountCredentials(operationId);
    }

    @Override
    public void queryAccountCredInfos(long operationId, String req, IResultCallback callback) {
        if (binder == null) {
            AuthLogger.error(TAG, "queryAccountCredInfos: mLocalAuthLifeCircle is null");
            return;
        }
        // Only the two credential calls catch RemoteException. On failure the exception is logged
        // and the method returns normally, so the caller sees no exception.
        try {
            binder.queryAccountCredInfos(operationId, req, callback);
        } catch (RemoteException e) {
            AuthLogger.error(TAG, "queryAccountCredInfos RemoteException.");
        }
    }

    @Override
    public void syncAccountCredentials(long operationId, String req, IResultCallback callback) {
        if (binder == null) {
            AuthLogger.error(TAG, "syncAccountCredentials: mLocalAuthLifeCircle is null");
            return;
        }
        try {
            // Same handling as queryAccountCredInfos: a RemoteException is logged and swallowed.
            binder.syncAccountCredentials(operationId, req, callback);
        } catch (RemoteException e) {
            AuthLogger.error(TAG, "syncAccountCredentials RemoteException.");
        }
    }
}
