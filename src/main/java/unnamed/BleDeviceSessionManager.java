/*
 * Keeps one BLE session per device MAC in a concurrent map, reached through a lazily created
 * singleton. Creation is a chain of async steps: createSession queries the device's protocol
 * version, DeviceVersionCallback passes it to startBleSession, and SessionCreateTask hands its
 * result to onSessionCreated. There the session is stored, and then either role-based auth runs
 * (versions 3 to 99) or the locally stored auth code ID is compared with the session's. The other
 * methods read, number, refresh and remove the stored sessions; updateSession re-runs the whole
 * creation chain for expired family sessions.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleDeviceSessionManager {
    public static final String TAG = "z7b";
    /**
     * Volatile is required by the double-checked locking below; without it another thread could
     * see a reference to a partly constructed instance.
     */
    public static volatile BleDeviceSessionManager instance;
    public static final Object LOCK = new Object();
    /**
     * Keyed by device MAC. Entries are added by onSessionCreated and putSession, and removed when
     * role or auth checks fail or through removeSession.
     */
    public Map<String, BleSessionEntity> sessions = new ConcurrentHashMap<>();
    /**
     * Error code passed to callbacks for parameter, lookup and role failures.
     */
    public static final int INVALID_VALUE = -1;

    public static BleDeviceSessionManager getInstance() {
        // The first null check skips locking once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BleDeviceSessionManager();
                }
            }
        }
        return instance;
    }

    // Starts a session on the given manager on behalf of the version query callback.
    public static void startBleSessionFor(BleDeviceSessionManager manager, int deviceVersion, String deviceId,
        String deviceAddress, String role, BaseCallback baseCallback) {
        manager.startBleSession(deviceVersion, deviceId, deviceAddress, role, baseCallback);
    }

    public static String getTag() {
        return TAG;
    }

    public BleSessionEntity getSession(String mac) {
        return sessions.get(mac);
    }

    /**
     * Reports -1 when the session has no device ID. That early return leaves the session in the
     * map, whereas an empty or unrecognised role removes it before failing.
     */
    public final void dispatchRole(int deviceVersion, String mac, String role, BleSessionEntity session,
        final BaseCallback<BleSessionEntity> baseCallback) {
        Log.info(true, TAG, "role is:", role);
        String deviceId = session.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "deviceId is null");
            baseCallback.onResult(INVALID_VALUE, "deviceId is null", null);
            return;
        }

        // A new auth manager is built on each call, carrying the device version into both auth
        // paths.
        BleSessionAuthManager authManager = new BleSessionAuthManager(deviceVersion);
        if (!TextUtils.isEmpty(role)) {
            // The owner syncs credentials first and continues in DeviceAuthCallback. Family goes
            // straight to device auth. Every other role fails with -1.
            if ("owner".equals(role)) {
                authManager.syncCredentials(deviceId, session, new DeviceAuthCallback(this, authManager, mac, deviceId, role, baseCallback));
            } else if ("family".equals(role)) {
                authManager.startDeviceAuth2(mac, deviceId, role, baseCallback);
            } else {
                Log.warn(true, TAG, "role is other");
                sessions.remove(mac);
                baseCallback.onResult(INVALID_VALUE, "role is other", null);
            }
        } else {
            Log.warn(true, TAG, "role is null");
            sessions.remove(mac);
            baseCallback.onResult(INVALID_VALUE, "role is null", null);
        }
    }

    /**
     * Returns at once; the outcome arrives later in onSessionCreated, with every argument captured
     * by the lambda.
     */
    public final void startBleSession(int deviceVersion, String deviceId, String deviceAddress, String role, final BaseCallback<BleSessionEntity> baseCallback) {
        Log.info(true, TAG, "createBleDeviceSession: start");
        SessionCreateTask task = new SessionCreateTask(deviceId, deviceAddress, deviceVersion, (errorCode, errorMsg, result) ->
                onSessionCreated(baseCallback, deviceAddress, deviceVersion, role, deviceId, errorCode, errorMsg, result));
        task.executeParallel();
    }

    /**
     * A null callback is only logged and nothing is stored. A non-zero error code is passed
     * through unchanged with the task's result.
     */
    public final void onSessionCreated(BaseCallback baseCallback, String deviceAddress, int deviceVersion, String role, String deviceId, int errorCode, String errorMsg, BleSessionEntity result) {
        Log.info(true, TAG, "createBleDeviceSession code:", errorCode, " msg:", errorMsg);
        if (baseCallback == null) {
            Log.warn(true, TAG, "callback is null");
        } else if (errorCode != 0) {
            baseCallback.onResult(errorCode, errorMsg, result);
        } else {
            // The session is stored before the role or auth ID checks and is removed again when
            // those checks fail.
            sessions.put(deviceAddress, result);
            // For example, version 5 goes to role dispatch, while version 2 or 100 takes the local
            // auth code ID check below.
            if (isHichainSupportVersion(deviceVersion)) {
                dispatchRole(deviceVersion, deviceAddress, role, result, baseCallback);
            } else {
                DeviceLocalControlTable localControlTable = DeviceLocalControlDbManager.getDeviceLocalControlTable(deviceId);
                // With no local control record the creation is reported as a success and the
                // stored session is kept.
                if (localControlTable == null) {
                    baseCallback.onResult(errorCode, errorMsg, result);
                    return;
                }

                String storedAuthId = localControlTable.getAuthCodeId();
                if (storedAuthId == null) {
                    sessions.remove(deviceAddress);
                    baseCallback.onResult(INVALID_VALUE, "authCodeId null error", null);
                    return;
                }

                // The comparison ignores case. A mismatch drops the session and reports -14 with
                // no session.
                if (storedAuthId.equalsIgnoreCase(result.getAuthCodeId())) {
                    baseCallback.onResult(errorCode, errorMsg, result);
                } else {
                    Log.warn(true, TAG, "authCodeId not equals error. local = ",
                            CommonLibUtil.fuzzyData(localControlTable.getAuthCodeId()),
                            ", saved in Device =", CommonLibUtil.fuzzyData(result.getAuthCodeId()));
                    sessions.remove(deviceAddress);
                    baseCallback.onResult(-14, "authCodeId not equals error", null);
                }
            }
        }
    }

    /**
     * The callback is never invoked when the MAC is empty or extra is null; the method just logs
     * and returns.
     */
    public void startSts(final String mac, final Bundle extra, final BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, "startSts callback is null");
            return;
        }

        if (TextUtils.isEmpty(mac) || extra == null) {
            Log.warn(true, TAG, "startSts params error");
            return;
        }

        AdvBleConnectionManager.negotiate(mac, extra, baseCallback);
    }

    public final boolean isHichainSupportVersion(int version) {
        Log.info(true, TAG, "isHichainSupportVersion version ", version);
        // The lower bound is inclusive and the upper is exclusive: 3 and 99 pass, while 2 and 100
        // fail.
        return version >= 3 && version < 100;
    }

    /**
     * Synchronized so that two callers for the same MAC cannot read the same sequence and both
     * return the same next value. Long.MIN_VALUE signals an empty MAC or no stored session.
     */
    public synchronized long nextSequence(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return Long.MIN_VALUE;
        }

        BleSessionEntity session = sessions.get(mac);
        if (session == null) {
            return Long.MIN_VALUE;
        }

        // Wraps at Integer.MAX_VALUE. For a stored 2147483646, adding 1 gives 2147483647, and
        // 2147483647 % 2147483647 = 0, so the next value is 0. A stored 5 becomes 6.
        long nextSeq = (session.getSequence() + 1) % Integer.MAX_VALUE;
        session.setSequence(nextSeq);
        return nextSeq;
    }

    /**
     * A session for a device that DeviceManager does not know is invalid. Non-family roles stay
     * valid regardless of expiry; family sessions are valid only while not expired.
     */
    public boolean isSessionValid(String mac) {
        BleSessionEntity session = sessions.get(mac);
        if (session == null) {
            return false;
        }

        String deviceId = session.getDeviceId();
        HiLinkDeviceEntity entity = DeviceManager.getInstance().get(deviceId);
        if (entity == null) {
            return false;
        } else if (!"family".equals(entity.getRole())) {
            return true;
        } else {
            return !session.isExpired(false);
        }
    }

    /**
     * A null session or empty MAC is ignored. An existing entry for the same MAC is replaced.
     */
    public void putSession(String mac, BleSessionEntity session) {
        if (session != null && !TextUtils.isEmpty(mac)) {
            sessions.put(mac, session);
        }
    }

    /**
     * Returns code 0 when the session can be used as it is. For an expired family session, the
     * result instead comes from the fresh creation started below.
     */
    public void updateSession(final String mac, final BaseCallback<BleSessionEntity> callback) {
        if (callback == null) {
            Log.info(true, TAG, "updateBleDeviceSession callback is null");
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            callback.onResult(INVALID_VALUE, "mac is null", null);
            return;
        }

        final BleSessionEntity session = sessions.get(mac);
        if (session == null) {
            // The session passed here is null, since the lookup found nothing.
            callback.onResult(INVALID_VALUE, "no ble info", session);
        } else {
            String deviceId = session.getDeviceId();
            HiLinkDeviceEntity entity = DeviceManager.getInstance().get(deviceId);
            if (entity == null) {
                callback.onResult(INVALID_VALUE, "no found device", session);
                return;
            }

            if (!"family".equals(entity.getRole())) {
                callback.onResult(0, "owner ble device", session);
                return;
            }

            if (session.isExpired(false)) {
                Log.info(true, TAG, "refresh session");
                // Repeats the whole chain of version query, session creation and role auth. The
                // new result reaches the caller through BleDeviceSessionCallback, built around the
                // original callback.
                createSession(session.getDeviceId(), mac, entity.getRole(), new BleDeviceSessionCallback(this, callback));
            } else {
                callback.onResult(0, "not expire", session);
            }
        }
    }

    public void removeSession(String mac) {
        // ConcurrentHashMap throws NullPointerException for a null key, so a null MAC is only
        // logged.
        if (mac == null) {
            Log.warn(true, TAG, "mac is null");
        } else if (sessions.containsKey(mac)) {
            sessions.remove(mac);
        }
    }

    /**
     * First step of session creation. Like startSts, it returns without calling the callback when
     * any argument is empty.
     */
    public void createSession(final String deviceId, final String deviceAddress, final String role, final BaseCallback<BleSessionEntity> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "createBleDeviceSession callback is null");
            return;
        }

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceAddress) || TextUtils.isEmpty(role)) {
            Log.warn(true, TAG, "createBleDeviceSession params error");
            return;
        }

        (new AdvBleCommandSender()).queryDeviceVersion(deviceAddress, new DeviceVersionCallback(this, deviceId, deviceAddress, role, callback));
    }

    /**
     * Takes the device's protocol version from the version query and starts the session with it;
     * a failed query goes to the callback with no session.
     */
    public static class DeviceVersionCallback implements BaseCallback<String> {
        public final BleDeviceSessionManager manager;
        public final String deviceId;
        public final String deviceAddress;
        public final String role;
        public final BaseCallback<BleSessionEntity> callback;

        public DeviceVersionCallback(BleDeviceSessionManager manager, String deviceId, String deviceAddress, String role,
            BaseCallback<BleSessionEntity> callback) {
            this.manager = manager;
            this.deviceId = deviceId;
            this.deviceAddress = deviceAddress;
            this.role = role;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String msg, String version) {
            if (code != 0) {
                callback.onResult(code, msg, null);
                return;
            }
            // Any parsed version outside 3 to 99 skips role auth and takes the auth code ID path
            // in onSessionCreated.
            startBleSessionFor(manager, CompatUtil.getInteger(version, INVALID_VALUE), deviceId, deviceAddress, role, callback);
        }
    }
}
