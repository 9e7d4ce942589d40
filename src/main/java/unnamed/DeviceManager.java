/*
 * Client-side wrapper that binds an Android bound service, keeps its AIDL interface in mService,
 * and forwards queries, connection requests and listener subscriptions to it. All mutable state
 * (the connection, the service proxy and three listener maps) is guarded by one static LOCK shared
 * by every instance. A caller first binds with bindDevMonitor or bindServiceAsUser; when the
 * ServiceConnection built by createServiceConnection receives the binder, the proxy is stored, a
 * death recipient is linked, every stored listener proxy is registered again, and then the
 * ServiceListener is told. Until that happens, and after an unbind, disconnect or binder death
 * clears mService, each forwarding method sees a null snapshot from getServiceProxy and returns a
 * fixed fallback without calling out. Listener proxies adapt service callbacks to the public
 * listener interfaces, and each listener map keeps at most one subscription.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hwddmp.deviceinfo.BasicInfo;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternal;
import com.huawei.hwddmp.deviceinfo.DeviceInfoExternalList;
import com.huawei.hwddmp.deviceinfo.DeviceInfoType;
import com.huawei.hwddmp.deviceinfo.GearMode;
import com.huawei.hwddmp.deviceinfo.MetaNodeInfoExternal;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfo;
import com.huawei.hwddmp.deviceinfo.NodeBasicInfoList;
import com.huawei.hwddmp.deviceinfo.Peripheral;
import com.huawei.hwddmp.deviceinfo.PeripheralList;
import com.huawei.hwddmp.discover.ConnectAddr;
import com.huawei.hwddmp.discover.ConnectInfo;
import com.huawei.hwddmp.discover.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

public class DeviceManager {
    public static final String TAG = "DeviceManager";
    /**
     * Fallback returned by getDeviceRange, which fills both slots with it, and by getNodeScore,
     * where it widens to -1.0f.
     */
    public static final int ERROR_CODE = -1;
    public static final int DEVICE_RANGE_SIZE = 2;
    /**
     * Intent action used by both bind methods together with a fixed target package, so the bind is
     * always explicit.
     */
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.DeviceMonitorService";
    /**
     * System property read by isHeadlessSystem; when it is true, binding for the system user (user
     * 0) is refused.
     */
    public static final String HEADLESS_SYSTEM_PROP = "ro.fw.mu.headless_system_user";
    /**
     * Static, so one monitor serializes every DeviceManager instance in the process; it guards
     * mConnection, mService and the three listener maps, and getLock hands it to the anonymous
     * callbacks.
     */
    public static final Object LOCK = new Object();
    /**
     * May be null; the bind and unbind methods and the calls that need the package name check it
     * and return early.
     */
    public Context mContext;
    /**
     * Set only in onServiceConnected and cleared by unbindDevMonitor, onServiceDisconnected or
     * binder death; non-null is exactly what isServiceConnected tests. Read it through
     * getServiceProxy to get a locked snapshot.
     */
    public DeviceMonitorService mService;
    /**
     * Connection of the latest bind; each bind first unbinds the previous one so that only one
     * binding is alive, and unbindDevMonitor sets it to null.
     */
    public ServiceConnection mConnection;
    /**
     * Optional; when null, the connect and disconnect notifications are skipped.
     */
    public ServiceListener mServiceListener;
    /**
     * Keyed by the caller's listener so one listener is never wrapped twice; the add methods clear
     * the map before inserting, so it holds zero or one entry, which onServiceConnected registers
     * again after a reconnect.
     */
    public HashMap<DeviceInfoListener, DeviceInfoListenerProxy> mDeviceInfoListeners = new HashMap<>();
    /**
     * Same single-entry rule as mDeviceInfoListeners; each proxy also carries the flag that picks
     * its register and release calls.
     */
    public HashMap<DeviceChangeListener, DeviceChangeListenerProxy> mDeviceChangeListeners = new HashMap<>();
    /**
     * Single-entry map of node listener proxies; these proxies carry no flag.
     */
    public HashMap<NodeListener, NodeListenerProxy> mNodeListeners = new HashMap<>();
    public static final String REMOTE_EXCEPTION_PREFIX = "RemoteException: ";
    public static final String NO_SUCH_ELEMENT_PREFIX = "NoSuchElementException: ";

    /**
     * Runs on a binder thread when the service process dies. It shares its teardown with
     * onServiceDisconnected: whichever runs first unlinks the recipient, nulls mService and
     * notifies the ServiceListener. The second one finds isServiceConnected false and returns, so
     * the listener hears one disconnect per connection.
     */
    public IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (getLock()) {
                Log.i(TAG, "DeviceMonitorService died");
                if (!isServiceConnected()) {
                    return;
                }
                try {
                    // unlinkToDeath throws NoSuchElementException when the recipient is not
                    // linked, for example after linkToDeath failed in onServiceConnected; the
                    // exception is only logged so the cleanup still runs.
                    mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                } catch (NoSuchElementException e) {
                    Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + e.getMessage());
                }
                // mConnection is left bound here, so a later onServiceConnected on the same
                // connection can set mService again and replay the stored listeners.
                mService = null;
                if (mServiceListener != null) {
                    mServiceListener.onServiceDisconnected();
                }
            }
        }
    };

    /**
     * DeviceManager constructor
     *
     * @param context         caller context.
     * @param serviceListener the listener to ensure the service status.
     */
    public DeviceManager(Context context, ServiceListener serviceListener) {
        // No binding happens here; a bind method must run before any forwarding method can reach
        // the service.
        mContext = context;
        mServiceListener = serviceListener;
        // A null context is accepted and logged with an empty package name; the later calls that
        // need the context then return early.
        ErrorLogger3.logError("DeviceManager instance init, pkge=", context != null ? context.getPackageName() : "", TAG);
    }

    /**
     * Whether the system runs with a headless system user; in that case the
     * system user should not enable softbus ability.
     *
     * @return true if it's in headless system false otherwise;
     */
    public static boolean isHeadlessSystem() {
        // Defaults to false when the property is unset, so binding is refused only on devices that
        // set it to true.
        boolean res = SystemPropertiesEx.getBoolean(HEADLESS_SYSTEM_PROP, false);
        Log.i(TAG, "isHeadlessSystem:" + res);
        return res;
    }

    /**
     * Binder the device monitor service with android user handle.
     */
    public boolean bindServiceAsUser(UserHandle handle) {
        // Returns false without binding on a null context or handle, or when the handle is the
        // system user on a headless device. Otherwise it returns the platform's answer to the bind
        // request, which does not mean onServiceConnected has run yet.
        if (mContext == null) {
            Log.e(TAG, "bindServiceAsUser:context is null");
            return false;
        }
        if (handle == null) {
            Log.e(TAG, "bindServiceAsUser:handle is null");
            return false;
        }
        // User 0 is the Android system user; the headless check below rejects only this one
        // handle.
        boolean isSystemUser = handle.equals(UserHandleEx.getUserHandle(0));
        Log.i(TAG, "DeviceManager bindServiceAsUser, pkg=" + mContext.getPackageName() + ", handle: " + handle);
        if (isHeadlessSystem() && isSystemUser) {
            Log.e(TAG, "should not enable softbus ability");
            return false;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        // Setting the package makes the intent explicit, which bindService requires for service
        // intents on current Android.
        intent.setPackage("com.huawei.nearby");
        // Unbind and rebind run under LOCK, so two concurrent binds cannot both leave a live
        // connection behind; the old connection is replaced even if unbindService threw.
        synchronized (LOCK) {
            if (mConnection != null) {
                try {
                    mContext.unbindService(mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "unbindDeviceMonitor, " + e);
                }
            }
            // mService of the previous binding is not cleared here; it stays in use until a
            // disconnect, or until this new connection's onServiceConnected overwrites it.
            mConnection = createServiceConnection();
            return ContextEx.bindServiceAsUser(mContext, intent, mConnection, Context.BIND_AUTO_CREATE, handle);
        }
    }

    /**
     * Binder the device manager service with current context.
     */
    public void bindDevMonitor() {
        // Same rebind sequence as bindServiceAsUser, but for the calling process's own user. The
        // bind result is discarded, so the caller learns of success only through
        // ServiceListener.onServiceConnected.
        if (mContext == null) {
            Log.e(TAG, "bindDevMonitor:context is null");
            return;
        }
        int uid = UserHandleEx.myUserId();
        // uid holds the user id from myUserId, not an app uid; user 0 is the system user and is
        // refused on headless devices.
        if (isHeadlessSystem() && uid == 0) {
            IntValueErrorLogger.logError("should not enable softbus ability, uid: ", uid, TAG);
            return;
        }
        Log.e(TAG, "DeviceManager bindDevMonitor, pkg=" + mContext.getPackageName() + ", uid: " + uid);
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        synchronized (LOCK) {
            if (mConnection != null) {
                try {
                    mContext.unbindService(mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "unbindDeviceMonitor, " + e);
                }
            }
            mConnection = createServiceConnection();
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinder the device monitor service.
     */
    public void unbindDevMonitor() {
        if (mContext == null) {
            Log.e(TAG, "unbindDevMonitor:context is null");
            return;
        }
        synchronized (LOCK) {
            // Unbinds any pending or live connection; mService is cleared only after
            // onServiceConnected has set it.
            if (mConnection != null) {
                try {
                    mContext.unbindService(mConnection);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "unbindDeviceMonitor, " + e);
                }
            }
            // Cleared even when unbindService threw, so a second unbind skips the unbind step.
            mConnection = null;
            // Unlike onServiceDisconnected, this path never calls the ServiceListener. The
            // listener maps are kept, so a new bind registers the same subscriptions again.
            if (!isServiceConnected()) {
                return;
            }
            try {
                mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            } catch (NoSuchElementException e) {
                Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + e.getMessage());
            }
            mService = null;
        }
    }

    /**
     * Verify a device.
     *
     * @param keyType    device key type.
     * @param deviceInfo device info.
     * @param callBack   callback to send the result.
     */
    public void verifyDevice(String keyType, DeviceInfo deviceInfo, VerifyCallback callBack) {
        // Forwards to the service's addDeviceInfo with the caller's callback. When the service is
        // not connected the request is dropped and the callback is never invoked from here.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "verifyDevice: not ready!");
            return;
        }
        try {
            service.addDeviceInfo(keyType, deviceInfo, callBack);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("verifyDevice: Exception: "), TAG);
        }
    }

    /**
     * Disconnect a device.
     *
     * @param id      device id.
     * @param p2pInfo connect info of the device.
     */
    public void disconnectDevice(String id, ConnectInfo p2pInfo) {
        // Maps to updateDeviceInfo on the service. As in the other void forwarders, a missing
        // service or a RemoteException is only logged, so the caller gets no failure signal.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "disconnectDevice: not ready!");
            return;
        }
        try {
            service.updateDeviceInfo(id, p2pInfo);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("disconnectDevice: Exception: "), TAG);
        }
    }

    /**
     * Flush device information.
     *
     * @param deviceId device id
     * @param timeout flag passed to the service
     * @return result code from the service, -1 if not ready or on error
     */
    public int flushDevice(String deviceId, boolean timeout) {
        // Returns the service's status code, or -1 both when not connected and when the remote
        // call fails, so a returned -1 does not tell which of these happened.
        Log.i(TAG, "flushDevice start");
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "flushDevice: not ready");
            return -1;
        }
        try {
            return service.getStatusCode(deviceId, timeout);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return -1;
    }

    /**
     * Get all discovery device info.
     *
     * @return all device info list.
     */
    public DeviceInfoExternalList getDeviceInfoList() {
        // The empty wrapper is built before the service check, so the not-connected and
        // RemoteException paths both return an empty list rather than null; on success the
        // service's own object is returned as is.
        ArrayList<DeviceInfoExternal> list = new ArrayList<>();
        DeviceInfoExternalList deviceInfoList = new DeviceInfoExternalList(list);
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return deviceInfoList;
        }
        try {
            return service.getDeviceInfoList();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return deviceInfoList;
    }

    /**
     * Get all discovery devices info.
     *
     * @return all device info list.
     */
    public DeviceInfoExternalList getAllDeviceInfos() {
        ArrayList<DeviceInfoExternal> list = new ArrayList<>();
        DeviceInfoExternalList deviceInfoList = new DeviceInfoExternalList(list);
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return deviceInfoList;
        }
        try {
            // Same fallback shape as getDeviceInfoList, but the service call asks for connected
            // devices.
            return service.getConnectedDevices();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return deviceInfoList;
    }

    /**
     * Get all discovery devices basic info.
     *
     * @return all device basic info list.
     */
    public List<BasicInfo> getAllNodeBasicInfo() {
        // Each failure path returns a new empty ArrayList, so failures never yield null; on
        // success the service's list is returned unchanged.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getAllNodeBasicInfo: not ready");
            return new ArrayList<>();
        }
        try {
            return service.getAllBasicInfo();
        } catch (RemoteException e) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Get all metanode list.
     *
     * @return all metanode info list.
     */
    public List<MetaNodeInfoExternal> getAllMetaNodeInfos() {
        Log.i(TAG, "getAllMetaNodeInfos is called");
        // The package name is used only in the not-ready log and falls back to empty when there is
        // no context.
        String pkgName = "";
        if (mContext != null) {
            pkgName = mContext.getPackageName();
        }
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "getAllMetaNodeInfos: not ready!, pkgName=" + pkgName);
            return new ArrayList<>();
        }
        try {
            return service.getMetaNodes();
        } catch (RemoteException e) {
            Log.e(TAG, "getAllMetaNodeInfos, " + REMOTE_EXCEPTION_PREFIX + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * active meta node with info.
     */
    public String activeMetaNode(String udid, String uuid, String deviceName, ConnectAddr addr,
                                 String pkgName) {
        // Passes all five arguments to queryRemoteDevice and returns its string; an empty string
        // comes back when the service is not connected or the remote call fails.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "activeMetaNode: not ready!");
            return "";
        }
        try {
            return service.queryRemoteDevice(udid, uuid, deviceName, addr, pkgName);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("activeMetaNode, " + REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return "";
    }

    /**
     * deactive meta node.
     */
    public void deactiveMetaNode(String udid) {
        // Removes by udid through removeDevice; its not-ready log reuses the activeMetaNode text.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "activeMetaNode: not ready!");
            return;
        }
        try {
            service.removeDevice(udid);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("deactiveMetaNode, " + REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    /**
     * Get basic info of the nodes in a group.
     *
     * @return device basic info list.
     */
    public List<BasicInfo> getGroupNodeBasicInfo(int groupId) {
        // groupId is passed through unchecked; every failure gives an empty list.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getGroupNodeBasicInfo: not ready");
            return new ArrayList<>();
        }
        try {
            return service.getBasicInfoList(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Get all discovery peer node basic info.
     *
     * @return all peer device basic info list.
     */
    public NodeBasicInfoList getRemoteNodesBasicInfo() {
        // On failure returns a NodeBasicInfoList wrapping an empty list, never null.
        ArrayList<NodeBasicInfo> list = new ArrayList<>();
        NodeBasicInfoList nodeBasicInfoList = new NodeBasicInfoList(list);
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getRemoteNodesBasicInfo: not ready");
            return nodeBasicInfoList;
        }
        try {
            return service.getNodeList();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return nodeBasicInfoList;
    }

    /**
     * Connect remote device.
     *
     * @param deviceKey device key
     * @param connectionType connection type
     * @param deviceInfo device info of our expected device
     * @param callback connectCallback is the call back to send the result.
     */
    public void connectVerifiedDevice(String deviceKey, int connectionType, String deviceInfo,
                                      ConnectCallback2 callback) {
        // Forwards to startDeviceTask; the result arrives later through callback, which is never
        // called when the service is missing.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "connectVerifiedDevice: not ready!");
            return;
        }
        try {
            service.startDeviceTask(deviceKey, connectionType, deviceInfo, callback);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("connectVerifiedDevice: Exception: "), TAG);
        }
    }

    /**
     * Connect device.
     *
     * @param deviceId device id
     * @param deviceKey device key
     * @param deviceInfo device info, which presents the information of our expected device
     * @param callback connectCallback is the call back to send the result.
     */
    public void connectDevice(String deviceId, int deviceKey, DeviceInfo deviceInfo,
                              ConnectCallback2 callback) {
        // Here deviceKey is an int, unlike the string key of connectVerifiedDevice; both go with
        // the callback to addDeviceWithCallback.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "connectDevice: not ready!");
            return;
        }
        try {
            service.addDeviceWithCallback(deviceId, deviceKey, deviceInfo, callback);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("connectDevice: Exception: "), TAG);
        }
    }

    /**
     * disconnect device.
     *
     * @param deviceId device id
     * @param deviceKey device key
     * @param connectInfo connect info of the device
     * @param callback connectCallback is the call back to send the result.
     */
    public void disconnectDeviceWithCallback(String deviceId, int deviceKey,
                                             ConnectInfo connectInfo, ConnectCallback2 callback) {
        // Uses the service's connectWithInfo call and passes connectInfo and callback through
        // unchanged.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "disconnectDevice: not ready!");
            return;
        }
        try {
            service.connectWithInfo(deviceId, deviceKey, connectInfo, callback);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("disconnectDevice: Exception: "), TAG);
        }
    }

    /**
     * join LNN.
     *
     * @param callback   connectCallback is the call back to send the result.
     * @param addr       addr to connect device.
     * @param pkgName    the pkg name of the caller.
     * @param deviceType device type
     */
    public void joinLNN(String pkgName, ConnectAddr addr, String deviceType,
                        JoinLnnCallback callback) {
        // The service receives pkgName, addr, deviceType and then callback, the same order as this
        // method's parameters.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            ErrorLogger3.logError("joinLNN: not ready!, pkgName =", pkgName, TAG);
            return;
        }
        try {
            service.connectDevice(pkgName, addr, deviceType, callback);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("joinLNN: Exception: "), TAG);
        }
    }

    /**
     * Set the state of a node.
     *
     * @param nodeId node id
     * @param state  state value
     */
    public void setNodeState(String nodeId, int state) {
        // Returns silently when not connected; nothing is logged on that path.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        try {
            service.setNodeState(nodeId, state);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    /**
     * shift LNN gear.
     *
     * @param pkgName    package name.
     * @param moduleName module name
     * @param eventName  event name
     * @param gearMode   gear mode
     */
    public void shiftLNNGear(String pkgName, String moduleName, String eventName,
                             GearMode gearMode) {
        // GearMode is passed to setGearMode together with the caller's package, module and event
        // names.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            ErrorLogger3.logError("shiftLNNGear: not ready!, pkgName =", pkgName, TAG);
            return;
        }
        try {
            service.setGearMode(pkgName, moduleName, eventName, gearMode);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("shiftLNNGear: Exception: "), TAG);
        }
    }

    /**
     * Get local basic info.
     *
     * @return local node basic info, null if not ready or on error.
     */
    public NodeBasicInfo getLocalBasicInfo() {
        // Returns null, not an empty object, when the service is unavailable, so callers must
        // check for null.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getLocalBasicInfo: not ready");
            return null;
        }
        try {
            return service.getLocalNodeInfo();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return null;
    }

    /**
     * Get local device info.
     *
     * @return local device info.
     */
    public DeviceInfoExternal getLocalDeviceInfo() {
        // Unlike getLocalBasicInfo, failure yields a default-constructed DeviceInfoExternal, so an
        // empty object rather than null signals that the service was unavailable.
        DeviceInfoExternal deviceInfo = new DeviceInfoExternal();
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return deviceInfo;
        }
        try {
            return service.getLocalDeviceInfo();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return deviceInfo;
    }

    /**
     * Get local node basic info.
     *
     * @return local node basic info.
     */
    public BasicInfo getLocalNodeBasicInfo() {
        // Null on both the not-connected and the remote-failure path.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getLocalNodeBasicInfo: not ready");
            return null;
        }
        try {
            return service.getBasicInfo();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return null;
    }

    /**
     * Subscribe the change of device.
     *
     * @param listener device changed listener
     */
    public void addDeviceInfoListener(DeviceInfoListener listener) {
        // External variant: the proxy is flagged true and registered through
        // registerDeviceListener.
        addDeviceInfoListenerInternal(listener, true);
    }

    /**
     * Subscribe the change of device, local variant.
     *
     * @param listener device changed listener
     */
    public void addDeviceInfoListenerLocal(DeviceInfoListener listener) {
        // Local variant: the proxy is flagged false and registered through
        // registerMonitorListener.
        addDeviceInfoListenerInternal(listener, false);
    }

    public void addDeviceInfoListenerInternal(DeviceInfoListener listener, boolean isExternal) {
        // The service snapshot is taken before locking; when it is null the listener is not stored
        // at all, so it will not be replayed on a later connect, unlike entries that reached the
        // map.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        synchronized (LOCK) {
            // Adding the same listener again does nothing, even if isExternal differs from the
            // flag of the stored proxy.
            if (mDeviceInfoListeners.containsKey(listener)) {
                Log.i(TAG, "addOnDeviceChangeListener already subscribed");
                return;
            }
            DeviceInfoListenerProxy listenerProxy = new DeviceInfoListenerProxy(listener, isExternal);
            // Each stored proxy is unregistered with the call matching its own flag before the map
            // is cleared, so a new listener replaces the old one. For example, adding B after A
            // unregisters A's proxy and leaves only B.
            for (DeviceInfoListenerProxy oldProxy : mDeviceInfoListeners.values()) {
                try {
                    if (DeviceInfoListenerProxy.isRegistering(oldProxy)) {
                        service.unregisterDeviceListener(oldProxy);
                    } else {
                        service.unregisterMonitorListener(oldProxy);
                    }
                } catch (RemoteException e) {
                    ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
                }
            }
            mDeviceInfoListeners.clear();
            // Stored before the remote call, so a listener whose registration throws stays in the
            // map and is registered again by the next onServiceConnected.
            mDeviceInfoListeners.put(listener, listenerProxy);
            try {
                if (isExternal) {
                    service.registerDeviceListener(listenerProxy);
                } else {
                    service.registerMonitorListener(listenerProxy);
                }
            } catch (RemoteException e) {
                ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            }
        }
    }

    /**
     * Unsubscribe the change of device.
     *
     * @param listener device changed listener
     */
    public void removeDeviceInfoListener(DeviceInfoListener listener) {
        removeDeviceInfoListenerInternal(listener, true);
    }

    /**
     * Unsubscribe the change of device, local variant.
     *
     * @param listener device changed listener
     */
    public void removeDeviceInfoListenerLocal(DeviceInfoListener listener) {
        removeDeviceInfoListenerInternal(listener, false);
    }

    public void removeDeviceInfoListenerInternal(DeviceInfoListener listener,
                                                  boolean isExternal) {
        // The unregister call is picked by the isExternal argument, not by the flag stored in the
        // proxy.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        synchronized (LOCK) {
            // An unknown listener is only logged, so a second removal of the same listener changes
            // nothing.
            if (!mDeviceInfoListeners.containsKey(listener)) {
                Log.i(TAG, "removeOnDeviceChangeListener already unSubscribed or never subscribed");
                return;
            }
            // Removed from the map before the remote call, so even if unregistering throws, the
            // listener is no longer replayed on reconnect.
            DeviceInfoListenerProxy listenerProxy = mDeviceInfoListeners.remove(listener);
            try {
                if (isExternal) {
                    service.unregisterDeviceListener(listenerProxy);
                } else {
                    service.unregisterMonitorListener(listenerProxy);
                }
            } catch (RemoteException e) {
                ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            }
        }
    }

    /**
     * Set polling timeout.
     *
     * @param handler [IN] handler.
     * @param tick    [IN] timeout.
     */
    public void setMonitorTimeout(int handler, long tick) {
        // handler and tick go to setPollInterval unvalidated; no range is enforced on this side.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "DeviceMonitorService is not ready");
            return;
        }
        try {
            service.setPollInterval(handler, tick);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    /**
     * Set monitor mode and window time.
     *
     * @param mode   [IN] mode Callback mode.
     * @param window [IN] window Callback window time..
     */
    public void setMonitorStrategy(int mode, long window) {
        // Forwards mode and window to setMonitorWindow unchanged.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "setMonitorStrategy: not ready!");
            return;
        }
        try {
            service.setMonitorWindow(mode, window);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("setMonitorStrategy: Exception: "), TAG);
        }
    }

    /**
     * register the peer device change.
     *
     * @param listener device Listener.
     */
    public boolean addDeviceChangeListener(DeviceChangeListener listener) {
        // True when the listener was already subscribed or has just been registered; false when
        // not connected or when the remote call failed.
        return addDeviceChangeListenerInternal(listener, true);
    }

    /**
     * register the peer device change, local variant.
     *
     * @param listener device Listener.
     */
    public boolean addDeviceChangeListenerLocal(DeviceChangeListener listener) {
        // Local variant: the proxy is flagged false, so isStateListenerActive registers it.
        return addDeviceChangeListenerInternal(listener, false);
    }

    public boolean addDeviceChangeListenerInternal(DeviceChangeListener listener,
                                         boolean register) {
        // Unlike addDeviceInfoListenerInternal, the connection check and all remote calls run
        // under LOCK and use mService directly. The disconnect paths take the same lock, so
        // mService cannot be cleared during these calls.
        synchronized (LOCK) {
            if (!isServiceConnected()) {
                return false;
            }
            // Returns true for an existing subscription without comparing the register flag.
            if (mDeviceChangeListeners.containsKey(listener)) {
                Log.i(TAG, "addDeviceChangeListener already subscribed");
                return true;
            }
            DeviceChangeListenerProxy listenerProxy = new DeviceChangeListenerProxy(listener, register);
            // Replaced proxies are released with addStateListener when their stored flag is true
            // and with removeStateListener otherwise, the same pairing
            // removeDeviceChangeListenerInternal uses.
            for (DeviceChangeListenerProxy oldProxy : mDeviceChangeListeners.values()) {
                try {
                    if (DeviceChangeListenerProxy.isRegistering(oldProxy)) {
                        mService.addStateListener(oldProxy);
                    } else {
                        mService.removeStateListener(oldProxy);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
                }
            }
            mDeviceChangeListeners.clear();
            // Stored before the remote call: if that call throws, the method returns false, yet
            // the entry remains and registerDeviceChangeListeners registers it again on reconnect.
            mDeviceChangeListeners.put(listener, listenerProxy);
            try {
                // hasStateListener registers the flagged variant and isStateListenerActive the
                // local one, matching the replay in registerDeviceChangeListeners.
                if (register) {
                    mService.hasStateListener(listenerProxy);
                } else {
                    mService.isStateListenerActive(listenerProxy);
                }
                return true;
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
            }
            return false;
        }
    }

    /**
     * unregister the peer device change.
     *
     * @param listener device Listener.
     */
    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        // Passes true, so the release goes through addStateListener.
        removeDeviceChangeListenerInternal(listener, true);
    }

    /**
     * unregister the peer device change, local variant.
     *
     * @param listener device Listener.
     */
    public void unregisterDeviceChangeListener(DeviceChangeListener listener) {
        // Passes false, so the release goes through removeStateListener.
        removeDeviceChangeListenerInternal(listener, false);
    }

    public void removeDeviceChangeListenerInternal(DeviceChangeListener listener,
                                                    boolean register) {
        synchronized (LOCK) {
            // When not connected nothing is removed from the map, so the listener survives and is
            // registered again on the next connect.
            if (!isServiceConnected()) {
                return;
            }
            if (!mDeviceChangeListeners.containsKey(listener)) {
                Log.i(TAG,
                        "removeDeviceChangeListener already unSubscribed or never subscribed");
                return;
            }
            // The release call is picked by the caller's flag, not by the flag stored in the
            // proxy.
            DeviceChangeListenerProxy listenerProxy = mDeviceChangeListeners.remove(listener);
            try {
                if (register) {
                    mService.addStateListener(listenerProxy);
                } else {
                    mService.removeStateListener(listenerProxy);
                }
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
            }
        }
    }

    /**
     * add node status listener.
     *
     * @param listener listener to be register
     */
    public boolean registerNodeListener(NodeListener listener) {
        // True when already subscribed or registered now; false when not connected or when the
        // remote call throws.
        return subscribeNodeListener(listener);
    }

    public boolean subscribeNodeListener(NodeListener listener) {
        // Same single-entry replacement as for device change listeners, but node proxies carry no
        // flag: old ones are always released with addStateListener and new ones registered with
        // hasStateListener.
        synchronized (LOCK) {
            if (!isServiceConnected()) {
                return false;
            }
            if (mNodeListeners.containsKey(listener)) {
                Log.i(TAG, "allRegNodeListenerLocals already subscribed");
                return true;
            }
            NodeListenerProxy nodeListenerProxy = new NodeListenerProxy(listener);
            for (NodeListenerProxy oldProxy : mNodeListeners.values()) {
                try {
                    mService.addStateListener(oldProxy);
                } catch (RemoteException e) {
                    Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
                }
            }
            // Keeps at most one node listener. onServiceConnected replays the entries kept here
            // after a reconnect.
            mNodeListeners.clear();
            // Put before the remote call, so a failed registration leaves the entry for replay
            // even though the method returns false.
            mNodeListeners.put(listener, nodeListenerProxy);
            try {
                mService.hasStateListener(nodeListenerProxy);
                return true;
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
            }
            return false;
        }
    }

    /**
     * delete node status listener.
     *
     * @param listener listener to be delete
     */
    public void unregisterNodeListener(NodeListener listener) {
        unregisterNodeListenerInternal(listener);
    }

    public void unregisterNodeListenerInternal(NodeListener listener) {
        synchronized (LOCK) {
            // While not connected the map is left unchanged, as in
            // removeDeviceChangeListenerInternal.
            if (!isServiceConnected()) {
                return;
            }
            if (!mNodeListeners.containsKey(listener)) {
                Log.i(TAG, "allRegNodeListenerLocals already unSubscribed or never subscribed");
                return;
            }
            NodeListenerProxy nodeListenerProxy = mNodeListeners.remove(listener);
            try {
                // addStateListener is the same call subscribeNodeListener uses to release replaced
                // node proxies.
                mService.addStateListener(nodeListenerProxy);
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
            }
        }
    }

    /**
     * Switch monitor on or off.
     */
    public void setDeviceMonitorEnabled(boolean enabled) {
        // Sends this context's package name along with the flag, so it needs both a connected
        // service and a non-null context.
        DeviceMonitorService service = getServiceProxy();
        if (service == null || mContext == null) {
            Log.e(TAG, "DeviceMonitorService is not ready, or context is null");
            return;
        }
        try {
            service.setDeviceEnabled(mContext.getPackageName(), enabled);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    public void setDiscoveryEnabled(boolean enabled) {
        // The flag goes straight to setMonitorEnabled without a package name; returns silently
        // when not connected.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        try {
            service.setMonitorEnabled(enabled);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    /**
     * get device status by device Id.
     *
     * @param deviceId [IN] deviceId device id.
     */
    public int getDeviceStatus(String deviceId) {
        // The fallback is 0, not ERROR_CODE, so an unavailable service looks the same as a device
        // whose state is 0.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return 0;
        }
        try {
            return service.getDeviceState(deviceId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return 0;
    }

    /**
     * Get device id.
     *
     * @param type     value need to search
     * @return device id, empty if not ready or on error
     */
    public String getDeviceId(String type) {
        // Looks up by type through getDeviceSerial; an empty string is returned on any failure.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getDeviceId: not ready");
            return "";
        }
        try {
            return service.getDeviceSerial(type);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return "";
    }

    /**
     * Start discovery task, no longer supported.
     *
     * @deprecated
     */
    @Deprecated
    public void startDiscovery() {
        // Only logs a warning; the service is never contacted.
        Log.w(TAG, "no longer support startDiscovery");
    }

    /**
     * Stop discovery task, no longer supported.
     *
     * @deprecated
     */
    @Deprecated
    public void stopDiscovery() {
        // Only logs a warning; the service is never contacted.
        Log.w(TAG, "no longer support stopDiscovery");
    }

    /**
     * Check whether the app is register to dev mgr.
     *
     * @return true if app has register to nearby, otherwise false.
     */
    public boolean isAppRegistered() {
        // Asks isDeviceSupported with this context's package name; false also covers a missing
        // service, a null context and a remote failure.
        DeviceMonitorService service = getServiceProxy();
        if (service == null || mContext == null) {
            Log.e(TAG, "DeviceMonitorService is not ready, or context is null");
            return false;
        }
        try {
            return service.isDeviceSupported(mContext.getPackageName());
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return false;
    }

    /**
     * Get device version type.
     *
     * @param deviceType value need to search
     * @return version type, null if not ready or on error
     */
    public String getDeviceVersionType(String deviceType) {
        // Null rather than an empty string on failure, unlike the string getters further down.
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "getDeviceVersionType: not ready");
            return null;
        }
        try {
            return service.getDeviceConfig(deviceType);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return null;
    }

    public int[] getDeviceRange() {
        // Both slots start at ERROR_CODE, so a not-ready or failed call yields {-1, -1}; on
        // success the service's array is returned as is and its length is not checked.
        int[] deviceRange = new int[2];
        Arrays.fill(deviceRange, ERROR_CODE);
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return deviceRange;
        }
        try {
            return service.getDeviceIds();
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return deviceRange;
        }
    }

    /**
     * On failure ERROR_CODE widens to -1.0f; on success the service's score is returned unchanged.
     */
    public float getNodeScore(int deviceId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return ERROR_CODE;
        }
        try {
            return service.getDeviceScore(deviceId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return ERROR_CODE;
        }
    }

    /**
     * Reads the value for type on deviceId through getDeviceValue and returns empty on failure;
     * its not-ready log uses the getNodeInfo text.
     */
    public String getNodeInfoByKey(String deviceId, String type) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getNodeInfo: not ready");
            return "";
        }
        try {
            return service.getDeviceValue(deviceId, type);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * Returns what getDeviceAlias reports for nodeId, or empty on failure.
     */
    public String getUuidByNodeId(String nodeId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getUuidByNodeId: not ready");
            return "";
        }
        try {
            return service.getDeviceAlias(nodeId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * Backed by the service's string-returning getDeviceStatus, which is a different call from the
     * int getDeviceState used by this class's getDeviceStatus.
     */
    public String getUdidByNodeId(String deviceId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getUdidByNodeId: not ready");
            return "";
        }
        try {
            return service.getDeviceStatus(deviceId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * Null on failure; the service's getNodeInfo is asked for the single node.
     */
    public NodeBasicInfo getRemoteNodeBasicInfo(String nodeId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getRemoteNodeBasicInfo: not ready");
            return null;
        }
        try {
            return service.getNodeInfo(nodeId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return null;
        }
    }

    /**
     * Null on failure; getDeviceBasicInfo is queried with deviceId.
     */
    public BasicInfo getNodeBasicInfo(String deviceId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getNodeBasicInfo: not ready");
            return null;
        }
        try {
            return service.getDeviceBasicInfo(deviceId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return null;
        }
    }

    /**
     * Passes nodeId and address to resolveDeviceAddress and returns empty on failure.
     */
    public String getNodeExtInfo(String nodeId, String address) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.w(TAG, "getNodeExtInfo: not ready");
            return "";
        }
        try {
            return service.resolveDeviceAddress(nodeId, address);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * Silent on the not-connected path; empty string on failure.
     */
    public String getNodeNetworkName(String nodeId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return "";
        }
        try {
            return service.getDeviceDetail(nodeId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * Silent on the not-connected path; getDeviceProperty supplies the value.
     */
    public String getNodeDeviceName(String nodeId) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return "";
        }
        try {
            return service.getDeviceProperty(nodeId);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            return "";
        }
    }

    /**
     * The boolean goes unchanged to setDebugMode.
     */
    public void setAutoConnect(boolean useUdp) {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        try {
            service.setDebugMode(useUdp);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
    }

    /**
     * An empty PeripheralList is returned on failure, so this side never yields null; competitor
     * is passed through to the service.
     */
    public PeripheralList getPeripherals(String competitor) {
        ArrayList<Peripheral> list = new ArrayList<>();
        PeripheralList res = new PeripheralList(list);
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return res;
        }
        try {
            return service.getPeripherals(competitor);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
        }
        return res;
    }

    /**
     * Passes the address and package name to bindConnectAddress; failures are only logged.
     */
    public void triggerDeviceJoinNetworking(ConnectAddr connectAddr, String pkgName) {
        Log.i(TAG, "triggerDeviceJoinNetworking:");
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        try {
            service.bindConnectAddress(connectAddr, pkgName);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("triggerDeviceJoinNetworking: Exception: "), TAG);
        }
    }

    /**
     * Passes the address to disconnectAddress; failures are only logged.
     */
    public void triggerDeviceQuitNetworking(ConnectAddr connectAddr) {
        Log.i(TAG, "triggerDeviceQuitNetworking:");
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        try {
            service.disconnectAddress(connectAddr);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("triggerDeviceQuitNetworking: Exception: "), TAG);
        }
    }

    /**
     * The int from getDeviceCount is compared with userId: if the service answers 10,
     * isCurrentUserId(10) is true and isCurrentUserId(0) is false. A missing service or a remote
     * failure gives false.
     */
    public boolean isCurrentUserId(int userId) {
        Log.i(TAG, "get current user id is called");
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "getCurrentUserId: not ready!");
            return false;
        }
        try {
            int currentUserId = service.getDeviceCount();
            return currentUserId == userId;
        } catch (RemoteException e) {
            Log.e(TAG, "getCurrentUserId:remote exception");
        }
        return false;
    }

    /**
     * Returns the string from getServiceVersion, or an empty string when the service is not
     * connected or the remote call fails.
     */
    public String getDumpInfo() {
        Log.i(TAG, "getDumpInfo is called");
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            Log.e(TAG, "getDumpInfo: not ready!");
            return "";
        }
        try {
            return service.getServiceVersion();
        } catch (RemoteException e) {
            Log.e(TAG, "getDumpInfo:remote exception");
        }
        return "";
    }

    public final boolean isServiceConnected() {
        // Unsynchronized read; every caller in this class already holds LOCK when it calls this.
        return mService != null;
    }

    /**
     * Static accessor, so the anonymous DeathRecipient and ServiceConnection lock the same monitor
     * as the instance methods.
     */
    public static Object getLock() {
        return LOCK;
    }

    public final DeviceMonitorService getServiceProxy() {
        DeviceMonitorService service;
        // The copy is taken under LOCK and the remote call then runs outside the lock on it, so a
        // concurrent disconnect that nulls mService cannot cause a NullPointerException mid-call;
        // a dead binder shows up as a RemoteException instead.
        synchronized (LOCK) {
            service = mService;
        }
        return service;
    }

    /**
     * Replays stored device-info proxies with the register call that matches each proxy's own
     * flag. It runs from onServiceConnected while LOCK is held, and the lock taken in
     * getServiceProxy re-enters the same monitor.
     */
    public final void registerDeviceInfoListeners() {
        DeviceMonitorService service = getServiceProxy();
        if (service == null) {
            return;
        }
        for (Map.Entry<DeviceInfoListener, DeviceInfoListenerProxy> entry : mDeviceInfoListeners.entrySet()) {
            DeviceInfoListenerProxy listenerProxy = entry.getValue();
            boolean register = DeviceInfoListenerProxy.isRegistering(listenerProxy);
            try {
                if (register) {
                    service.registerDeviceListener(listenerProxy);
                } else {
                    service.registerMonitorListener(listenerProxy);
                }
            } catch (RemoteException e) {
                ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            }
        }
    }

    public final void registerDeviceChangeListeners() {
        // mService is read directly below, so this relies on the caller holding LOCK, as
        // onServiceConnected does.
        if (!isServiceConnected()) {
            return;
        }
        for (Map.Entry<DeviceChangeListener, DeviceChangeListenerProxy> entry
                : mDeviceChangeListeners.entrySet()) {
            DeviceChangeListenerProxy listenerProxy = entry.getValue();
            boolean register = DeviceChangeListenerProxy.isRegistering(listenerProxy);
            try {
                if (register) {
                    mService.hasStateListener(listenerProxy);
                } else {
                    mService.isStateListenerActive(listenerProxy);
                }
            } catch (RemoteException e) {
                ExceptionLogger3.logException(e, new StringBuilder(REMOTE_EXCEPTION_PREFIX), TAG);
            }
        }

    }

    /**
     * mService is not null-checked here; the one caller, onServiceConnected, invokes it under LOCK
     * after confirming the service.
     */
    private void registerNodeListeners() {
        for (NodeListenerProxy nodeListenerProxy : mNodeListeners.values()) {
            try {
                mService.hasStateListener(nodeListenerProxy);
            } catch (RemoteException e) {
                Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
            }
        }
    }

    /**
     * Each call returns a new connection whose callbacks update the shared mService; the bind
     * methods keep it in mConnection.
     */
    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A null binder leaves mService untouched and skips the ServiceListener, so the
                // manager keeps behaving as not connected.
                if (binder == null) {
                    Log.e(TAG, "onServiceConnected:binder is null");
                    return;
                }
                synchronized (getLock()) {
                    Log.i(TAG, "DeviceMonitorService connected");
                    mService = DeviceMonitorService.Stub.asInterface(binder);
                    // Guards against asInterface yielding null, because the steps below need a
                    // live proxy.
                    if (!isServiceConnected()) {
                        return;
                    }
                    try {
                        // A failed link is only logged. The connection still counts as up, but
                        // binderDied will not fire for it, so only onServiceDisconnected or an
                        // unbind can clear mService.
                        mService.asBinder().linkToDeath(mDeathRecipient, 0);
                    } catch (RemoteException e) {
                        Log.e(TAG, REMOTE_EXCEPTION_PREFIX + e.getMessage());
                    } catch (NoSuchElementException e) {
                        Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + e.getMessage());
                    }
                    // Replays in a fixed order (device info, then device change, then node
                    // listeners), all inside LOCK, so no add or remove can interleave with the
                    // replay.
                    registerDeviceInfoListeners();
                    registerDeviceChangeListeners();
                    registerNodeListeners();
                }
                // Runs after LOCK is released, so other threads using this manager are not blocked
                // while the listener runs; the disconnect notifications, by contrast, run inside
                // the lock.
                if (mServiceListener != null) {
                    mServiceListener.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Same teardown as the death recipient; the isServiceConnected check turns
                // whichever of the two runs second into a no-op.
                synchronized (getLock()) {
                    Log.i(TAG, "DeviceMonitorService disconnected");
                    if (!isServiceConnected()) {
                        return;
                    }
                    try {
                        mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                    } catch (NoSuchElementException e) {
                        Log.e(TAG, NO_SUCH_ELEMENT_PREFIX + e.getMessage());
                    }
                    // The listener maps are kept, so the next onServiceConnected registers them
                    // again.
                    mService = null;
                    if (mServiceListener != null) {
                        mServiceListener.onServiceDisconnected();
                    }
                }
            }
        };
    }

    /* forwards device info callbacks to a DeviceInfoListener */
    public class DeviceInfoListenerProxy extends DeviceInfoCallback.Stub {
        /**
         * true pairs with registerDeviceListener and unregisterDeviceListener; false pairs with
         * the monitor variants.
         */
        public boolean mRegister;
        /**
         * Null-checked in every callback, so a proxy without a listener drops its events.
         */
        public DeviceInfoListener mListener;

        public DeviceInfoListenerProxy(DeviceInfoListener listener, boolean register) {
            mRegister = register;
            mListener = listener;
        }

        /**
         * isRegistering
         *
         * @param listenerProxy listenerProxy to be checked
         * @return true if registered
         */
        public static boolean isRegistering(DeviceInfoListenerProxy listenerProxy) {
            // Reads the flag of the given proxy; the maps only ever hold proxies created by new,
            // so the replay and release loops never pass null here.
            return listenerProxy.mRegister;
        }

        /**
         * Service callbacks arrive on binder threads, so the listener's methods run off the main
         * thread unless the listener hands the work over.
         */
        @Override
        public void onNodeChanged(String name, int state) {
            if (mListener != null) {
                mListener.onNodeChanged(name, state);
            }
        }

        @Override
        public void onNodeInfoUpdated(String name, String state) {
            if (mListener != null) {
                mListener.onNodeInfoUpdated(name, state);
            }
        }

        @Override
        public void onDeviceInfoAdded(DeviceInfoExternal deviceInfo) {
            if (mListener != null) {
                mListener.onDeviceInfoAdded(deviceInfo);
            }
        }

        @Override
        public void onDeviceInfoChanged(DeviceInfoExternal deviceInfo) {
            if (mListener != null) {
                mListener.onDeviceInfoChanged(deviceInfo);
            }
        }

        /**
         * Equality uses only the wrapped listener, so two proxies for one listener are equal
         * regardless of mRegister; hashCode follows the same rule.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof DeviceInfoListenerProxy)) {
                return false;
            }
            DeviceInfoListenerProxy proxy = (DeviceInfoListenerProxy) obj;
            return Objects.equals(mListener, proxy.mListener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mListener);
        }
    }

    /**
     * device listener
     */
    public class DeviceChangeListenerProxy extends DeviceNodeListener.DeviceListenerStub {
        /**
         * true selects hasStateListener at registration and addStateListener at release; false
         * selects isStateListenerActive and removeStateListener.
         */
        public boolean mRegister;
        public DeviceChangeListener mListener;

        public DeviceChangeListenerProxy(DeviceChangeListener listener, boolean register) {
            mRegister = register;
            mListener = listener;
        }

        /**
         * isRegistering
         *
         * @param proxy listenerProxy to be checked
         * @return true if registered
         */
        public static boolean isRegistering(DeviceChangeListenerProxy proxy) {
            return proxy.mRegister;
        }

        /**
         * A found node is reported to the listener as onDeviceOnline.
         */
        @Override
        public void onNodeFound(NodeBasicInfo peerDeviceInfo) {
            if (mListener != null) {
                mListener.onDeviceOnline(peerDeviceInfo);
            }
        }

        /**
         * onNodeUpdated is delivered as onDeviceOffline.
         */
        @Override
        public void onNodeUpdated(NodeBasicInfo peerDeviceInfo) {
            if (mListener != null) {
                mListener.onDeviceOffline(peerDeviceInfo);
            }
        }

        @Override
        public void onDeviceInfoChanged(String deviceType, DeviceInfoType type) {
            if (mListener != null) {
                mListener.onDeviceUpdate(deviceType, type);
            }
        }

        /**
         * Ignored, so DeviceChangeListener.onDeviceEvent keeps its empty default for events that
         * come through this proxy.
         */
        @Override
        public void onDeviceInfoResult(String nodeId, DeviceInfoType type, int status) {
            // not implements
        }

        /**
         * Equal when both proxies wrap the same listener by equals; the flag is not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof DeviceChangeListenerProxy)) {
                return false;
            }
            DeviceChangeListenerProxy proxy = (DeviceChangeListenerProxy) obj;
            return Objects.equals(mListener, proxy.mListener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mListener);
        }
    }

    /**
     * Wraps a NodeListener without a register flag; node subscriptions always use hasStateListener
     * to register and addStateListener to release.
     */
    public class NodeListenerProxy extends DeviceNodeListener.DeviceListenerStub {
        public NodeListener mListener;

        public NodeListenerProxy(NodeListener listener) {
            mListener = listener;
        }

        /**
         * A found node is passed on as onNodeInfoChanged.
         */
        @Override
        public void onNodeFound(NodeBasicInfo peerDeviceInfo) {
            if (mListener != null) {
                mListener.onNodeInfoChanged(peerDeviceInfo);
            }
        }

        /**
         * onNodeUpdated is delivered as onNodeOffline.
         */
        @Override
        public void onNodeUpdated(NodeBasicInfo peerDeviceInfo) {
            if (mListener != null) {
                mListener.onNodeOffline(peerDeviceInfo);
            }
        }

        @Override
        public void onDeviceInfoChanged(String deviceId, DeviceInfoType type) {
            // not implements
        }

        /**
         * The DeviceInfoType is dropped; only deviceId and retCode reach onNodeStatusChanged.
         */
        @Override
        public void onDeviceInfoResult(String deviceId, DeviceInfoType type, int retCode) {
            if (mListener != null) {
                mListener.onNodeStatusChanged(deviceId, retCode);
            }
        }

        /**
         * Equality, like hashCode, depends only on the wrapped listener.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof NodeListenerProxy)) {
                return false;
            }
            NodeListenerProxy proxy = (NodeListenerProxy) obj;
            return Objects.equals(mListener, proxy.mListener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mListener);
        }
    }

    /**
     * Callback when service has been connected/disconnected.
     */
    public interface ServiceListener {
        /**
         * Callback when service connected.
         */
        void onServiceConnected();

        /**
         * Callback when service disconnected.
         */
        void onServiceDisconnected();
    }

    /**
     * Subscribes device info changes.
     */
    public interface DeviceInfoListener {
        /**
         * when a node's state changed.
         *
         * @param nodeId node id
         * @param state  the new state
         */
        void onNodeChanged(String nodeId, int state);

        /**
         * when a node's info updated.
         *
         * @param devices device
         * @param info    the new info
         */
        void onNodeInfoUpdated(String devices, String info);

        /**
         * Node info added.
         *
         * @param deviceInfo the newest device info
         */
        void onDeviceInfoAdded(DeviceInfoExternal deviceInfo);

        /**
         * Device info changed.
         *
         * @param deviceInfo the newest device info
         */
        void onDeviceInfoChanged(DeviceInfoExternal deviceInfo);
    }

    /**
     * node info change listener
     */
    public interface NodeListener {
        /**
         * when node's out info updated.
         *
         * @param deviceInfo deviceInfo the newest deviceInfo.
         */
        void onNodeInfoChanged(NodeBasicInfo deviceInfo);

        /**
         * when node's internal info changed.
         *
         * @param deviceInfo deviceInfo the newest deviceInfo.
         */
        void onNodeOffline(NodeBasicInfo deviceInfo);

        /**
         * Device info status notify.
         *
         * @param deviceId device logic id
         * @param retCode  the errCode for the event
         */
        void onNodeStatusChanged(String deviceId, int retCode);
    }

    /**
     * Subscribes the peer device status change.
     */
    public interface DeviceChangeListener {
        /**
         * when a new device is connect.
         *
         * @param userTypeInfo userTypeInfo the newest userTypeInfo.
         */
        void onDeviceOnline(NodeBasicInfo userTypeInfo);

        /**
         * when a device is disconnect.
         *
         * @param userTypeInfo userTypeInfo the newest userTypeInfo.
         */
        void onDeviceOffline(NodeBasicInfo userTypeInfo);

        /**
         * when a device info is changed.
         *
         * @param deviceTypeName    device type name.
         * @param deviceInfoName    device info name
         */
        void onDeviceUpdate(String deviceTypeName, DeviceInfoType deviceInfoName);

        /**
         * Device info status notify.
         *
         * @param deviceId device logic id
         * @param eventId eventId the event
         * @param retCode  the errCode for the event
         */
        default void onDeviceEvent(String deviceId, DeviceInfoType eventId, int retCode) {
        };
    }
}
