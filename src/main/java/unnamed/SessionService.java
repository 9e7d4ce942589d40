/*
 * Provides static entry points for session servers and sessions: each method checks its arguments,
 * gets the shared DataBusManager or SessionManager, and delegates to it. Bad arguments or a
 * missing manager are logged and reported as -1, or as null for the method that returns a
 * SessionHandle. Otherwise the manager's own result is returned unchanged. The variants that take
 * an int type wrap it in a new SessionAttribute and call the attribute variants.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwddmp.servicebus.SessionAttribute;

public class SessionService {
    public static final String TAG = "SessionService";
    public static final String DATA_BUS_TAG = "DdmpDataBusService";

    public static int cancelSession(String pkgName, String sessionName, String peerSessionName, String peerDeviceId, int sessionType) {
        return cancelSessionWithAttribute(pkgName, sessionName, peerSessionName, peerDeviceId, new SessionAttribute(sessionType));
    }

    public static int cancelSessionWithAttribute(String pkgName, String sessionName, String peerSessionName, String peerDeviceId,
                                                 SessionAttribute attribute) {
        // The package and both session names must be non-empty, but peerDeviceId only has to be
        // non-null, so an empty device id passes through to the manager.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(sessionName) && !TextUtils.isEmpty(peerSessionName) && peerDeviceId != null) {
            // A null attribute can only arrive through a direct call, since cancelSession always
            // builds a new one.
            if (attribute == null) {
                Log.e("SessionService", "cancelSession: invalid param");
                return -1;
            } else {
                DataBusManager manager = DataBusManager.getOrCreateInstance();
                if (manager == null) {
                    Log.e("SessionService", "cancelSession: get serverManager failed");
                    return -1;
                } else {
                    return manager.cancelPending(pkgName, sessionName, peerSessionName, peerDeviceId, attribute);
                }
            }
        } else {
            Log.e("SessionService", "cancelSession: invalid param");
            return -1;
        }
    }

    /**
     * Has no argument check; the service id goes straight to the manager.
     */
    public static int checkService(int serviceId) {
        DataBusManager manager = DataBusManager.getOrCreateInstance();
        if (manager == null) {
            Log.e("SessionService", "checkService: get NearbyInterface failed");
            return -1;
        } else {
            return manager.checkService(serviceId);
        }
    }

    /**
     * Closes without force; callers that need force can call closeSessionInternal directly.
     */
    public static int closeSession(SessionHandle session) {
        return closeSessionInternal(session, false);
    }

    public static int closeSessionInternal(SessionHandle session, boolean force) {
        if (session == null) {
            Log.e("SessionService", "closeSession: invalid param");
            return -1;
        } else {
            SessionManager sessionManager = SessionManager.getInstance();
            if (sessionManager == null) {
                Log.e("SessionService", "closeSession: get sessionManager failed");
                return -1;
            } else {
                // The session is identified by its channel id, and the two true flags and force
                // are passed through to closeSessionByChannelForce unchanged.
                return sessionManager.closeSessionByChannelForce(session.getChannelId(), true, true, force);
            }
        }
    }

    public static int createSessionServer(String pkgName, String sessionName, SessionAcceptor acceptor) {
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(sessionName) && acceptor != null) {
            DataBusManager manager = DataBusManager.getOrCreateInstance();
            if (manager == null) {
                Log.e("SessionService", "createSessionServer: get serverManager failed");
                return -1;
            } else {
                int result = manager.createSessionServer(pkgName, sessionName, acceptor);
                // AppContextHolder2 is notified only when the manager reports 0, so a failed
                // creation leaves it untouched.
                if (result == 0) {
                    AppContextHolder2.onSessionServerCreated();
                }

                return result;
            }
        } else {
            Log.e("SessionService", "createSessionServer: invalid param");
            return -1;
        }
    }

    /**
     * Starts nothing itself: when a manager is available it returns that manager's last error
     * code, and otherwise it returns -1.
     */
    public static int startSessionServer() {
        DataBusManager manager = DataBusManager.getOrCreateInstance();
        if (manager == null) {
            Log.e("SessionService", "openSession: get serverManager failed");
            return -1;
        } else {
            return manager.getLastError();
        }
    }

    public static SessionHandle openSession(String pkgName, String sessionName, String peerSessionName, String peerDeviceId, int sessionType) {
        return openSessionWithAttribute(pkgName, sessionName, peerSessionName, peerDeviceId, new SessionAttribute(sessionType));
    }

    public static SessionHandle openSessionWithAttribute(String pkgName, String sessionName, String peerSessionName, String peerDeviceId,
                                                         SessionAttribute attribute) {
        // Uses the same argument rules as cancelSessionWithAttribute, except that a null attribute
        // is rejected together with the other checks and failure returns null instead of -1.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(sessionName) && !TextUtils.isEmpty(peerSessionName) && peerDeviceId != null && attribute != null) {
            DataBusManager manager = DataBusManager.getOrCreateInstance();
            if (manager == null) {
                Log.e("SessionService", "openSession: get serverManager failed");
                return null;
            } else {
                return manager.openSession(pkgName, sessionName, peerSessionName, peerDeviceId, attribute);
            }
        } else {
            Log.e("SessionService", "openSession: invalid param");
            return null;
        }
    }

    public static int removeSessionServer(String pkgName, String sessionName) {
        // Needs no peer or attribute; only the package and session names must be non-empty.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(sessionName)) {
            DataBusManager manager = DataBusManager.getOrCreateInstance();
            if (manager == null) {
                Log.e("SessionService", "removeSessionServer: get serverManager failed");
                return -1;
            } else {
                return manager.removeSessionServer(pkgName, sessionName);
            }
        } else {
            Log.e("SessionService", "removeSessionServer: invalid param");
            return -1;
        }
    }
}
