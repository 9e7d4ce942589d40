/*
 * Wraps the system binder service registered as "DdmpDataBusService" in a process-wide singleton
 * that apps use to register auth listeners, open channels, send data and query peers. Each public
 * operation first resolves the service through getServiceProxy. A cached proxy is reused while its
 * reported user id matches the target user id; otherwise the service is looked up again from
 * ServiceManager by reflection and cached with a death recipient. Listeners are kept in a map
 * keyed by peer bus name and guarded by the static LISTENER_LOCK, while the proxy and death
 * recipient are guarded by the instance ReentrantLock. When the service process dies, a background
 * thread drops the cached proxy, then notifies and forgets every listener, so callers must
 * register again.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.os.UserHandleEx;
import com.huawei.hwddmp.discover.ConnectAddr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthMsgClient {
    public static final int INVALID_USER_ID = -1;
    
    public static final String SERVICE_NAME = "DdmpDataBusService";
    
    public static final String TAG = "AuthMsgService";
    
    /**
     * Volatile so the unsynchronized first null check in getOrCreateInstance sees a fully
     * constructed instance published by another thread.
     */
    public static volatile AuthMsgClient INSTANCE;
    
    public static final Object INSTANCE_LOCK = new Object();
    
    /**
     * Static, so it guards the listeners map of any instance; onBinderDied, addEntry and
     * removeEntry all synchronize on it.
     */
    public static final Object LISTENER_LOCK = new Object();
    
    /**
     * Local bus name sent as the first argument of most remote calls; the operations that use it
     * reject the call with -1 or null when it is empty.
     */
    public String busName;
    
    /**
     * Default peer used by addDefaultListener, removeDefaultListener, openDefaultChannelEx and
     * always by openChannel.
     */
    public String peerBusName;
    
    public DeathWatcher deathRecipient;
    
    public DataBus serviceProxy;
    
    /**
     * Created lazily by addEntry; null until the first listener is added, which removeEntry and
     * onBinderDied treat as empty.
     */
    public Map<String, AuthListener> listeners;
    
    /**
     * User id the proxy must belong to; -1 matches any service user id in isUserIdMatch, and
     * bindService overwrites it with the id used in the last successful lookup.
     */
    public int targetUserId;
    
    /**
     * User id the bound service reported via getServiceUserId, or -1 before any binding.
     */
    public int serviceUserId;
    
    public int appUserId;
    
    /**
     * Guards serviceProxy and deathRecipient; it is reentrant, so bindService and
     * clearServiceProxy can call the link and unlink helpers that take it again.
     */
    public final ReentrantLock lock = new ReentrantLock();
    
    /**
     * Only the names are stored; the service itself is resolved lazily on the first operation.
     */
    public AuthMsgClient(String busName, String peerBusName) {
        this.busName = busName;
        this.peerBusName = peerBusName;
        this.serviceProxy = null;
        this.deathRecipient = null;
        this.listeners = null;
        this.appUserId = UserHandleEx.myUserId();
        this.serviceUserId = -1;
        // A positive app user id pins lookups to that user; user 0 or a negative id leaves the
        // target at -1, so any service user is accepted. For example app user 10 gives target 10,
        // app user 0 gives target -1.
        if (this.appUserId > 0) {
            this.targetUserId = this.appUserId;
        } else {
            this.targetUserId = -1;
        }
    }
    
    public static AuthMsgClient getInstance(String busName) {
        return getOrCreateInstance(busName, busName);
    }
    
    /**
     * Returns null for empty names; otherwise the first successful call fixes the names for the
     * whole process and later calls with other names only log and still get the existing instance.
     */
    public static AuthMsgClient getOrCreateInstance(String busName, String peerName) {
        if (TextUtils.isEmpty(busName) || TextUtils.isEmpty(peerName)) {
            Log.e("AuthMsgService", "getInstance: invalid para");
            return null;
        } 
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
        if (INSTANCE == null)
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null)
                    INSTANCE = new AuthMsgClient(busName, peerName); 
            }  
        if (!((INSTANCE.busName.equals(busName) && INSTANCE.peerBusName.equals(peerName))))
            Log.e("AuthMsgService", "getInstance: para changed"); 
        return INSTANCE;
    }
    
    /**
     * Registered on the service binder by linkDeathRecipient and replaced on every rebind.
     */
    public class DeathWatcher implements IBinder.DeathRecipient {
        public DeathWatcher() {}
        
        /**
         * Work is moved to a new thread so the binder death callback returns at once; listener
         * callbacks run there rather than on the binder thread.
         */
        public void binderDied() {
            Log.i("AuthMsgService", "binderDied: DdmpDataBusService");
            Runnable runnable = new Runnable() {
                    public void run() {
                        // The proxy is cleared on the singleton first, so any operation started
                        // after this point looks the service up again instead of using the dead
                        // binder.
                        if (AuthMsgClient.currentInstance() != null)
                            AuthMsgClient.INSTANCE.clearServiceProxy(); 
                        AuthMsgClient.this.onBinderDied();
                    }
                };
            Thread bgThread = new Thread(runnable);
            bgThread.setName("bd_DdmpDataBusService");
            // Any exception thrown by a listener during notification is only logged and ends this
            // thread.
            bgThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        public void uncaughtException(Thread thread, Throwable e) {
                            Log.e("AuthMsgService", thread.getName() + " : " + e.getMessage());
                        }
                    });
            bgThread.start();
        }
    }
    
    public static AuthMsgClient currentInstance() {
        return INSTANCE;
    }
    
    /**
     * Unlinks before nulling because unlinkDeathRecipient needs the current proxy to call
     * unlinkToDeath.
     */
    public final void clearServiceProxy() {
        this.lock.lock();
        try {
            if (this.serviceProxy != null) {
                unlinkDeathRecipient();
                this.serviceProxy = null;
            } 
            return;
        } finally {
            this.lock.unlock();
        } 
    }
    
    /**
     * Order matters: the old recipient is unlinked from the old proxy while serviceProxy still
     * points at it, and the new recipient is linked only after the new proxy is stored.
     */
    public final void bindService(DataBus service, int targetUserId, int serviceUserId) {
        this.lock.lock();
        try {
            this.targetUserId = targetUserId;
            this.serviceUserId = serviceUserId;
            unlinkDeathRecipient();
            this.serviceProxy = service;
            linkDeathRecipient();
            return;
        } finally {
            this.lock.unlock();
        } 
    }
    
    /**
     * -1 for the current user acts as a wildcard. For example (-1, 10) gives true, (10, 10) true,
     * (10, 0) false.
     */
    public final boolean isUserIdMatch(int currentUserId, int serviceUserId) {
        return (currentUserId == -1) ? true : ((currentUserId == serviceUserId));
    }
    
    /**
     * Returns -1 when the service is null or the remote call throws RemoteException.
     */
    public final int getServiceUserId(DataBus service) {
        if (service == null) {
            Log.e("AuthMsgService", "getServiceUserId: binder is null");
            return -1;
        } 
        int userId = -1;
        // The calling identity is cleared so the outgoing call is made as this process rather than
        // as whichever caller entered it over binder, and is restored right after.
        long callingId = Binder.clearCallingIdentity();
        try {
            // The integer returned by unbind with these arguments is treated as the service's user
            // id.
            userId = service.unbind("getServiceUserId", "");
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("getServiceUserId: RemoteException:"), "AuthMsgService");
        } 
        Binder.restoreCallingIdentity(callingId);
        return userId;
    }
    
    /**
     * An app running as user 0 accepts any id from -1 upward; an app with a positive user id
     * accepts only its own id; any other combination, including a negative app user id, is
     * rejected. For example app user 10 accepts 10 but rejects -1 and 0.
     */
    public final boolean isValidUserId(int userId) {
        if (this.appUserId == 0 && userId >= -1)
            return true; 
        if (this.appUserId > 0 && userId == this.appUserId)
            return true; 
        Log.e("AuthMsgService", NumberInfixBuilder.concatToBuilder("isValidUserId: invalid userId=", userId, " for appUserId=").append(this.appUserId).toString());
        return false;
    }
    
    /**
     * Returns 0 only when the user id passes isValidUserId and a service could be resolved, which
     * may bind and cache it as a side effect; otherwise -1.
     */
    public int checkService(int userId) {
        if (!isValidUserId(userId))
            return -1; 
        if (getService(userId) == null) {
            IntValueErrorLogger.logError("checkService: dataBus is not ready, userId=", userId, "AuthMsgService");
            return -1;
        } 
        return 0;
    }
    
    public final DataBus getService(int userId) {
        this.lock.lock();
        try {
            // Fast path under the lock; the lock is released before the manager lookup, which
            // binds and takes the lock again itself.
            if (this.serviceProxy != null && isUserIdMatch(userId, this.serviceUserId))
                return this.serviceProxy; 
        } finally {
            this.lock.unlock();
        } 
        DataBus result = getServiceFromManager("DdmpDataBusService", userId);
        if (result == null)
            Log.e("AuthMsgService", "getService: failed to getService"); 
        return result;
    }
    
    /**
     * Returns null when the service is not registered, its user id does not match, or reflection
     * fails; a matching service is cached through bindService before it is returned.
     */
    public final DataBus getServiceFromManager(String serviceName, int userId) {
        int svrUserId;
        DataBus result = null;
        Log.i("AuthMsgService", "getServiceFromManager: name=" + serviceName + " userId=" + userId);
        try {
            // ServiceManager is reached by reflection, so a missing class or method lands in the
            // catch below and yields null rather than crashing.
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("checkService", new Class[] { String.class });
            Object service = getService.invoke(null, new Object[] { serviceName });
            // checkService returns null when no such service is registered, so this test also
            // covers the not-found case.
            if (service instanceof IBinder) {
                DataBus itf = DataBus.DataBusStub.asInterface((IBinder)service);
                svrUserId = getServiceUserId(itf);
                // A service whose user id differs from the requested one is left unbound and the
                // cached proxy stays as it was.
                if (isUserIdMatch(userId, svrUserId)) {
                    bindService(itf, userId, svrUserId);
                    result = itf;
                } else {
                    Log.i("AuthMsgService", "getServiceFromManager: userId(" + userId + ") != svrUserId(" + svrUserId + ")");
                } 
            } 
        } catch (InvocationTargetException|NoSuchMethodException|IllegalAccessException|ClassNotFoundException e) {
            Log.e("AuthMsgService", ErrorMessageBuilder.buildMessage("failed to reflect ", serviceName, " service from ServiceManager, reason: ").append(e.getMessage()).toString());
        } 
        if (result == null)
            Log.e("AuthMsgService", "getServiceFromManager: failed, name=" + serviceName + " userId=" + userId); 
        return result;
    }
    
    public int addDefaultListener(AuthListener listener) {
        return addListener(this.peerBusName, listener);
    }
    
    /**
     * Returns the remote result or -1; the local entry stays only when the remote call returns a
     * non-negative value.
     */
    public int addListener(String peerBusName, AuthListener listener) {
        if (TextUtils.isEmpty(this.busName) || TextUtils.isEmpty(peerBusName) || listener == null) {
            Log.e("AuthMsgService", "addMsgListener: invalid param");
            return -1;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "addListener: binder is null");
            return -1;
        } 
        // The entry is recorded before the remote call and removed again on failure, so a second
        // registration for the same peer is rejected locally even while the first one is in
        // progress.
        if (addEntry(peerBusName, listener) < 0) {
            Log.e("AuthMsgService", "addListener: addEntry fail");
            return -1;
        } 
        int ret = -1;
        try {
            ListenerStub stub = new ListenerStub(listener);
            // The listener is wrapped in a ListenerStub so the remote side calls back into this
            // process; its return value decides success.
            ret = proxy.unregisterStatusCallback(this.busName, peerBusName, stub);
            if (ret < 0)
                Log.e("AuthMsgService", "addMsgListener failed " + this.busName + " " + peerBusName); 
        } catch (RemoteException e) {
            Log.e("AuthMsgService", "addMsgListener RemoteException " + this.busName + " " + peerBusName + e.getMessage());
        } 
        // A negative result or a RemoteException, which leaves ret at -1, rolls back the local
        // entry.
        if (ret < 0)
            removeEntry(peerBusName); 
        return ret;
    }
    
    /**
     * With a null listener, incoming data and auth results close the channel so it is not left
     * open with no reader; channel errors are simply dropped.
     */
    public class ListenerStub extends AuthChannelListener.AuthChannelListenerStub {
        public AuthListener listener;
        
        public ListenerStub(AuthListener listener) {
            this.listener = listener;
        }
        
        @Override
        public void onChannelError(long channelId, String reason) {
            if (this.listener != null) {
                this.listener.onChannelError(channelId, reason);
            } 
        }
        
        @Override
        public void onDataReceived(long channelId, byte[] chunk) {
            if (this.listener != null) {
                this.listener.onDataReceived(channelId, chunk);
            } else {
                AuthMsgClient.this.closeChannel(channelId);
            } 
        }
        
        @Override
        public void onAuthResult(long channelId, String selfName, String peerName, boolean isTrust) {
            if (this.listener != null) {
                this.listener.onAuthResult(channelId, selfName, peerName, isTrust);
            } else {
                AuthMsgClient.this.closeChannel(channelId);
            } 
        }
    }
    
    /**
     * Returns -1 and keeps the existing listener when the peer already has one; returns 0 after
     * storing a new one.
     */
    public final int addEntry(String peerBusName, AuthListener listener) {
        int ret;
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null)
                this.listeners = new HashMap<>(); 
            if (this.listeners.containsKey(peerBusName)) {
                ret = -1;
            } else {
                this.listeners.put(peerBusName, listener);
                ret = 0;
            } 
        } 
        Log.i("AuthMsgService", "addEntry, busName=" + peerBusName + ", ret=" + ret);
        return ret;
    }
    
    /**
     * Does nothing, not even logging, when no listener was ever added; a missing peer is only
     * logged with ret -1.
     */
    public final void removeEntry(String peerBusName) {
        int ret;
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null)
                return; 
            if (!this.listeners.containsKey(peerBusName)) {
                ret = -1;
            } else {
                this.listeners.remove(peerBusName);
                ret = 0;
            } 
        } 
        Log.i("AuthMsgService", "removeEntry, busName=" + peerBusName + ", ret=" + ret);
    }
    
    public int removeDefaultListener() {
        return removeMsgListener(this.peerBusName);
    }
    
    /**
     * Returns -1 only for an empty peer name or when no service can be resolved; otherwise 0,
     * whatever the remote call returned.
     */
    public int removeMsgListener(String peerBusName) {
        if (TextUtils.isEmpty(peerBusName)) {
            Log.e("AuthMsgService", "removeMsgListener invalid param");
            return -1;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            // Even without a service the local entry is dropped, so the peer can be registered
            // again later.
            removeEntry(peerBusName);
            Log.e("AuthMsgService", "removeListener: binder is null");
            return -1;
        } 
        try {
            int ret = proxy.bindName(this.busName, peerBusName);
            if (ret < 0)
                Log.e("AuthMsgService", "removeMsgListener failed " + peerBusName); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("removeMsgListener RemoteException:"), "AuthMsgService");
        } 
        // The local entry is removed whether the remote call succeeded, failed or threw.
        removeEntry(peerBusName);
        return 0;
    }
    
    /**
     * A new DeathWatcher is created on each call; if the binder is already dead, linkToDeath
     * throws RemoteException, which is only logged while the new recipient stays stored.
     */
    public final void linkDeathRecipient() {
        this.lock.lock();
        try {
            if (this.deathRecipient != null)
                this.deathRecipient = null; 
            this.deathRecipient = new DeathWatcher();
            if (this.serviceProxy != null)
                this.serviceProxy.asBinder().linkToDeath(this.deathRecipient, 0); 
        } catch (RemoteException e) {
            Log.e("AuthMsgService", "Failed to link to death, error: " + e.getMessage());
        } finally {
            this.lock.unlock();
        } 
    }
    
    /**
     * unlinkToDeath throws NoSuchElementException when the recipient is not linked, which is
     * logged as a warning instead of propagating.
     */
    public final void unlinkDeathRecipient() {
        this.lock.lock();
        try {
            if (this.deathRecipient != null) {
                if (this.serviceProxy != null)
                    this.serviceProxy.asBinder().unlinkToDeath(this.deathRecipient, 0); 
                this.deathRecipient = null;
            } 
        } catch (NoSuchElementException e) {
            Log.w("AuthMsgService", "death recipient is already released");
        } finally {
            this.lock.unlock();
        } 
    }
    
    /**
     * Every remote operation resolves the service through here, so a dead or cleared proxy is
     * looked up again on the next call.
     */
    public final DataBus getServiceProxy() {
        return getService(this.targetUserId);
    }
    
    public long openDefaultChannelEx(ConnectAddr peerAddr, String groupName, String itemName) {
        return openChannelEx(this.peerBusName, peerAddr, groupName, itemName);
    }
    
    /**
     * Returns the channel id from connect, or -1 on bad input, missing service or RemoteException;
     * itemName may be empty but not null.
     */
    public long openChannelEx(String peerBusName, ConnectAddr peerAddr, String groupName, String itemName) {
        if (TextUtils.isEmpty(peerBusName) || peerAddr == null || TextUtils.isEmpty(groupName) || itemName == null) {
            Log.e("AuthMsgService", "openChannelEx: invalid param");
            return -1L;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "openChannelEx: binder is null");
            return -1L;
        } 
        long channelId = -1L;
        try {
            channelId = proxy.connect(peerBusName, peerAddr, groupName, itemName);
            if (channelId < 0L)
                Log.e("AuthMsgService", "openChannelEx failed channelId=" + channelId); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("openChannelEx RemoteException:"), "AuthMsgService");
        } 
        return channelId;
    }
    
    /**
     * Always targets this instance's own peer name; the peer info is sent as its JSON text.
     * Returns the channel id or -1.
     */
    public long openChannel(JSONObject peerInfo, String itemName) {
        if (TextUtils.isEmpty(this.peerBusName) || peerInfo == null || TextUtils.isEmpty(itemName)) {
            Log.e("AuthMsgService", "openChannel: invalid param");
            return -1L;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "openChannel: binder is null");
            return -1L;
        } 
        long channelId = -1L;
        try {
            String json = peerInfo.toString();
            channelId = proxy.startTransfer(this.peerBusName, json, itemName);
            if (channelId < 0L)
                Log.e("AuthMsgService", "openChannel failed channelId=" + channelId); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("openChannel RemoteException:"), "AuthMsgService");
        } 
        return channelId;
    }
    
    /**
     * An empty frame is rejected; returns the result of writeData, or -1 when the call could not
     * be made.
     */
    public int sendMsg(long channelId, byte[] frame) {
        if (TextUtils.isEmpty(this.busName) || channelId < 0L || frame == null || frame.length == 0) {
            Log.e("AuthMsgService", "sendMsg: invalid param");
            return -1;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "sendMsg: binder is null");
            return -1;
        } 
        int ret = -1;
        try {
            ret = proxy.writeData(this.busName, channelId, frame);
            if (ret < 0)
                Log.e("AuthMsgService", "sendMsg: ret=" + ret); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("sendMsg:"), "AuthMsgService");
        } 
        return ret;
    }
    
    /**
     * Unlike sendMsg, an empty data array is accepted; only null is rejected.
     */
    public int setAuthResult(long channelId, byte[] data) {
        if (TextUtils.isEmpty(this.busName) || channelId < 0L || data == null) {
            Log.e("AuthMsgService", "setAuthResult: invalid param");
            return -1;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "setAuthResult: binder is null");
            return -1;
        } 
        int ret = -1;
        try {
            ret = proxy.writeChunk(this.busName, channelId, data);
            if (ret < 0)
                Log.e("AuthMsgService", "setAuthResult: ret=" + ret); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("setAuthResult:"), "AuthMsgService");
        } 
        return ret;
    }
    
    /**
     * Also called by ListenerStub when a callback arrives with no listener. Returns the result of
     * setTimeout for this channel, or -1 on bad input, missing service or RemoteException.
     */
    public int closeChannel(long channelId) {
        if (TextUtils.isEmpty(this.busName) || channelId < 0L) {
            Log.e("AuthMsgService", "closeChannel: invalid param");
            return -1;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "closeChannel: binder is null");
            return -1;
        } 
        int ret = -1;
        try {
            ret = proxy.setTimeout(this.busName, channelId);
            if (ret < 0)
                Log.e("AuthMsgService", "closeChannel: ret=" + ret); 
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("closeChannel:"), "AuthMsgService");
        } 
        return ret;
    }
    
    /**
     * Returns null when the service is missing, the call fails, the returned text is empty or it
     * is not valid JSON.
     */
    public JSONObject getMyAuthInfo() {
        if (TextUtils.isEmpty(this.busName)) {
            Log.e("AuthMsgService", "getMyAuthInfo: invalid param");
            return null;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "getMyAuthInfo: binder is null");
            return null;
        } 
        String authInfo = "";
        try {
            authInfo = proxy.getProperty(this.busName);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("getMyAuthInfo RemoteException:"), "AuthMsgService");
        } 
        // authInfo stays empty after a RemoteException, so that case also ends here.
        if (TextUtils.isEmpty(authInfo)) {
            Log.e("AuthMsgService", "getMyAuthInfo: authInfo is empty");
            return null;
        } 
        try {
            return new JSONObject(authInfo);
        } catch (JSONException e) {
            Log.e("AuthMsgService", "getMyAuthInfo: " + e.getMessage());
            return null;
        } 
    }
    
    /**
     * Returns the list from listNames as is, or null on empty bus name, missing service or
     * RemoteException.
     */
    public List<String> getOnlineDevices() {
        if (TextUtils.isEmpty(this.busName)) {
            Log.e("AuthMsgService", "getOnlineDevices: invalid param");
            return null;
        } 
        DataBus proxy = getServiceProxy();
        if (proxy == null) {
            Log.e("AuthMsgService", "getOnlineDevices: binder is null");
            return null;
        } 
        List<String> devices = null;
        try {
            devices = proxy.listNames(this.busName);
        } catch (RemoteException e) {
            ExceptionLogger3.logException(e, new StringBuilder("getOnlineDevices RemoteException:"), "AuthMsgService");
        } 
        return devices;
    }
    
    /**
     * Returns without notifying anyone when no listener is registered.
     */
    public final void onBinderDied() {
        ArrayList<AuthListener> copiedListeners = new ArrayList<>();
        synchronized (LISTENER_LOCK) {
            if (this.listeners == null || this.listeners.size() == 0)
                return; 
            copiedListeners.addAll(this.listeners.values());
            // The map is cleared so listeners can register again once the service is back;
            // otherwise addEntry would reject their peers as duplicates.
            this.listeners.clear();
        } 
        Log.i("AuthMsgService", "onBinderDied: enter, listenerNum=" + copiedListeners.size());
        // Callbacks run outside the lock, so a listener that takes a long time or registers again
        // from here does not hold up other threads waiting on LISTENER_LOCK.
        for (AuthListener listener : copiedListeners)
            listener.onServiceDied(); 
    }
}
