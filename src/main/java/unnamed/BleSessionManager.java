/*
 * Keeps one BLE session per calling package and routes each request to that session's
 * BleDeviceManager. The lazily created singleton and the two static maps are shared process-wide:
 * package name to session id, and session id to manager. startScan is the only method that creates
 * entries, doing the lookup-or-create under LOCK, so scanning must come first. stopScan,
 * configDevice, connectDevice, registerMsgReceive, registerDisconnect and sendControlMsg only look
 * a manager up and answer -1 when none exists. disconnect drops both entries. Bad parameters give
 * -4, and a null callback makes a method return without reporting anything.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleSessionManager {
    /**
     * Inclusive upper bound for DeviceScanEntity.getScanTime(); startScan accepts 0 through 20.
     */
    public static final int MAX_SCAN_TIME = 20;

    public static final int SESSION_ID_LENGTH = 36;

    /**
     * Guards both the singleton's creation and startScan's lookup-or-create of session id and
     * manager, so two concurrent scans for one package end up with the same id and manager.
     */
    public static final Object LOCK = new Object();

    public static final String TAG = "aea";

    /**
     * volatile so a thread that skips the synchronized block in getInstance still sees a fully
     * constructed object.
     */
    public static volatile BleSessionManager instance;

    // package name -> session id
    public static Map<String, String> packageSessions = new ConcurrentHashMap<>();

    // session id -> device manager
    public static Map<String, BleDeviceManager> sessionManagers = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the second null test stops two threads that both passed the first
     * test from each constructing an instance.
     */
    public static BleSessionManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new BleSessionManager();
                }
            }
        }
        return instance;
    }

    public void startScan(DeviceScanEntity scanParameter, String bundleName, BaseCallback<String> callback) {
        if (null == callback) {
            Log.warn(true, TAG, new Object[]{"scan ble device fail, callback is null."});
            return;
        }
        // Example: a scan time of 25 or -1 fails here with -4, while 0 and 20 pass.
        if ((null == scanParameter) || (scanParameter.getScanTime() < 0) || (scanParameter.getScanTime() > MAX_SCAN_TIME)) {
            Log.warn(true, TAG, new Object[]{"scan ble device fail, invalid params"});
            callback.onResult(-4, "Invalid params.", "");
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            Log.warn(true, TAG, new Object[]{"scan ble device fail, package name is error."});
            callback.onResult(-1, "inner error.", "");
            return;
        }
        Log.info(true, TAG, new Object[]{"scan ble device, scan time: ", Integer.valueOf(scanParameter.getScanTime())});
        // Both are assigned inside the lock but used after it, so the scan itself runs without
        // holding LOCK.
        String sessionId;
        BleDeviceManager manager;
        synchronized (LOCK) {
            sessionId = packageSessions.get(bundleName);
            // A package that already has a session keeps its id, so repeated scans reuse the same
            // manager instead of creating another.
            if (null == sessionId) {
                sessionId = ByteUtil.randomHexString(36);
            }
            // Also runs when the id was found; writing the same value again leaves the map
            // unchanged.
            packageSessions.put(bundleName, sessionId);
            Log.info(true, TAG, new Object[]{"create sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});

            manager = sessionManagers.get(sessionId);
            if (null == manager) {
                // The manager is chosen by package name and stays registered under the session id
                // until disconnect removes it.
                manager = ProviderFactory.createProvider(bundleName);
                sessionManagers.put(sessionId, manager);
            }
        }
        manager.scanBleDevices(scanParameter, sessionId, callback);
    }

    /**
     * Stopping leaves both map entries in place, so the session can still connect, configure or
     * scan again.
     */
    public void stopScan(String sessionId, String bundleName, BaseCallback<String> callback) {
        Log.info(true, TAG, new Object[]{"stop ble scan, sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});
        if (callback == null) {
            Log.warn(true, TAG, new Object[]{"config device by ble fail, callback is null."});
            return;
        }
        // An explicit session id takes precedence; the package's stored id is only a fallback when
        // none is given.
        if (TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(bundleName)) {
            sessionId = packageSessions.get(bundleName);
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"stop ble scan fail, get session is null"});
            callback.onResult(-1, "session is null", "");
            return;
        }
        // Read outside LOCK; the ConcurrentHashMap makes the lookup itself thread-safe, but a
        // concurrent disconnect can still remove the manager right after this.
        BleDeviceManager manager = sessionManagers.get(sessionId);
        if (null != manager) {
            manager.stopScanDevices();
            callback.onResult(0, "", "");
        } else {
            Log.info(true, TAG, new Object[]{"the session not in current managers, not started scan."});
            callback.onResult(-1, "forget started scan?", "");
        }
    }

    /**
     * The target session comes only from the entity's own session id, never from a package name.
     */
    public void configDevice(DeviceConfigEntity deviceConfigIn, BaseCallback<String> callbackIn) {
        if (callbackIn == null) {
            Log.warn(true, TAG, new Object[]{"config device by ble fail, callback is null."});
            return;
        }
        // Checks the entity before its session id, so a null entity gives -4 rather than a
        // NullPointerException.
        if (deviceConfigIn == null || TextUtils.isEmpty(deviceConfigIn.getSessionId())) {
            Log.warn(true, TAG, new Object[]{"config device by ble fail, sessionId is null."});
            callbackIn.onResult(-4, "Invalid parameter", "");
            return;
        }
        BleDeviceManager provider = sessionManagers.get(deviceConfigIn.getSessionId());
        if (provider == null) {
            Log.warn(true, TAG, new Object[]{"config device by ble fail, get manager is null."});
            callbackIn.onResult(-1, "call error.", "");
            return;
        }
        provider.configNetworkDevice(deviceConfigIn, callbackIn);
    }

    public void registerMsgReceive(String sessionId, BaseCallback<String> callbackIn) {
        if (null == callbackIn) {
            Log.warn(true, TAG, new Object[]{"register msg receive fail, callback is null."});
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"register msg receive fail, sessionId is null."});
            callbackIn.onResult(-4, "Invalid parameter", "");
            return;
        }
        BleDeviceManager tempManager = sessionManagers.get(sessionId);
        if (tempManager == null) {
            callbackIn.onResult(-1, "call error.", "");
            return;
        }
        tempManager.registerMsgReceiver(sessionId, callbackIn);
    }

    /**
     * Convenience form for callers that know only the package; an unknown package returns
     * silently.
     */
    public void disconnect(String bundleName) {
        Log.info(true, TAG, new Object[]{"release all."});
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        String sessionId = packageSessions.get(bundleName);
        if (!TextUtils.isEmpty(sessionId)) {
            disconnect(sessionId, bundleName);
        }
    }

    /**
     * Tears down a session found by id or, failing that, by package name, removing the package
     * mapping first.
     */
    public void disconnect(String sessionId, String bundleName) {
        if (TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(bundleName)) {
            sessionId = packageSessions.get(bundleName);
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"disconnect fail, get session is null"});
            return;
        }
        // The package entry goes even if no manager is found below, so the next startScan for that
        // package creates a new session id.
        if (bundleName != null) {
            packageSessions.remove(bundleName);
        }
        BleDeviceManager manager = sessionManagers.get(sessionId);
        if (null == manager) {
            Log.warn(true, TAG, new Object[]{"disconnect fail, get manager is null"});
            return;
        }
        // After this removal, every lookup by the old id fails, so later calls with it get -1.
        manager.disconnectBle();
        sessionManagers.remove(sessionId);
    }

    public void connectDevice(DeviceConnectEntity entity, BaseCallback<String> callback) {
        // Unlike the other methods, a null callback returns here without logging.
        if (callback == null) {
            return;
        }
        if (entity == null || TextUtils.isEmpty(entity.getSessionId())) {
            callback.onResult(-4, "Invalid Parameter", "");
            return;
        }
        BleDeviceManager tempManager = sessionManagers.get(entity.getSessionId());
        if (tempManager != null) {
            tempManager.connectDevice(entity, callback);
        } else {
            Log.warn(true, TAG, new Object[]{"connect ble device fail, call order error, forget call scan?"});
            callback.onResult(-1, "call error.", "");
        }
    }

    public void registerDisconnect(String sessionId, BaseCallback<String> callbackIn) {
        if (null == callbackIn) {
            Log.warn(true, TAG, new Object[]{"register ble disconnect fail, callback is null."});
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"register ble disconnect fail, sessionId is null."});
            callbackIn.onResult(-4, "Invalid parameter", "");
            return;
        }
        BleDeviceManager tempManager = sessionManagers.get(sessionId);
        if (tempManager == null) {
            callbackIn.onResult(-1, "call error.", "");
            return;
        }
        tempManager.registerDisconnectCallback(sessionId, callbackIn);
    }

    /**
     * controlData is passed through unchecked; only the callback and session id are validated
     * here.
     */
    public void sendControlMsg(String sessionId, String controlData, BaseCallback<String> callbackIn) {
        if (null == callbackIn) {
            Log.warn(true, TAG, new Object[]{"send control msg by ble fail, callback is null."});
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"send control msg by ble fail, sessionId is null."});
            callbackIn.onResult(-4, "Invalid parameter", "");
            return;
        }
        BleDeviceManager tempManager = sessionManagers.get(sessionId);
        if (tempManager == null) {
            callbackIn.onResult(-1, "call error.", "");
            return;
        }
        tempManager.sendMsg(sessionId, controlData, callbackIn);
    }
}
