/*
 * Keeps one process-wide connection to the data bus system service and routes channel traffic
 * between it and local sessions. The service binder is found by polling ServiceManager through
 * reflection. It is accepted only when the user id it reports matches, and is then watched by a
 * death recipient that reconnects on a new thread. Session servers live in a name-keyed map and
 * are registered with the service as listeners; every accepted connection re-registers them all.
 * Outgoing opens create a channel on the service and keep a PendingSession under its channel id
 * until a listener callback supplies a session, an error code or a cancellation.
 */
package unnamed;

import android.app.Application;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.os.UserHandleEx;
import com.huawei.hwddmp.servicebus.DirectChannel;
import com.huawei.hwddmp.servicebus.FileChannel;
import com.huawei.hwddmp.servicebus.SessionAttribute;
import com.huawei.hwddmp.servicebus.StubChannel;
import com.huawei.hwddmp.servicebus.StubMessage;

import unnamed.ChannelListener.ChannelListenerStub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Singleton that owns the binder, the session-server entries and the pending outgoing sessions.
 * Binder state is guarded by binderLock, entries by the read/write lock, and pendingSessions by
 * its own monitor.
 */
public class DataBusManager {
    public static final String LOG_TAG = "NearbyInterface";
    public static final String SERVICE_NAME = "DdmpDataBusService";
    /**
     * Upper bound on how long getServiceFromManager keeps polling for a matching service before
     * giving up.
     */
    public static final long SERVICE_WAIT_MS = 5000;
    /**
     * Pause between polls. Combined with the 5000 ms bound, this gives at most about 50 lookups
     * per call.
     */
    public static final long RETRY_INTERVAL_MS = 100;
    /**
     * Marks an unknown service user and, as a requested user id, means any service user is
     * accepted by isUserIdMatch.
     */
    public static final int INVALID_ID = -1;
    public static volatile DataBusManager instance;
    public static final Object instanceLock = new Object();
    public final ReentrantLock binderLock = new ReentrantLock();
    /**
     * Pending outgoing opens keyed by channel id. Compound get-then-put and find-then-remove steps
     * also synchronize on the map itself, so they act as one step against each other.
     */
    public final Map<Long, PendingSession> pendingSessions = new ConcurrentHashMap<Long, PendingSession>();
    /**
     * Session servers keyed by session name. Entries survive a binder loss so they can be
     * registered again on the next connection.
     */
    public Map<String, SessionServerListener> entries;
    public HandlerThread handlerThread;
    /**
     * Created lazily on the first received message, together with handlerThread, under the
     * manager's monitor.
     */
    public Handler handler;
    public int appUserId;
    /**
     * User id the connected service reported, or INVALID_ID while no service has been accepted.
     */
    public int serviceUserId;
    /**
     * User id used for reconnects; set from the app user when positive, otherwise INVALID_ID so
     * any service user matches.
     */
    public int currentUserId;
    public IAuthService binder;
    public ServiceDeathRecipient deathRecipient;
    public ReadWriteLock rwLock;
    public Lock readLock;
    public Lock writeLock;
    public DataBusManager() {
        entries = new HashMap<>();
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        handlerThread = null;
        handler = null;
        binder = null;
        deathRecipient = null;
        appUserId = UserHandleEx.myUserId();
        serviceUserId = INVALID_ID;
        // Example: an app running as user 10 only ever binds a service reporting user 10, while
        // user 0 starts with INVALID_ID and accepts the first service found.
        if (appUserId > 0) {
            currentUserId = appUserId;
        } else {
            currentUserId = INVALID_ID;
        }
    }

    /**
     * Double-checked locking: the volatile read skips the monitor once the instance exists, and
     * the second read inside the monitor stops two threads from each creating one.
     */
    public static DataBusManager getInstance() {
        DataBusManager dataBusManager = instance;
        if (dataBusManager == null) {
            synchronized (instanceLock) {
                dataBusManager = instance;
                if (dataBusManager == null) {
                    dataBusManager = new DataBusManager();
                    instance = dataBusManager;
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the user id is allowed and a matching service can be obtained, otherwise -1.
     * If no matching binder is cached, this can block for up to SERVICE_WAIT_MS while polling.
     */
    public int checkService(int userId) {
        if (!isValidUserId(userId)) {
            return -1;
        }
        if (getService(userId) == null) {
            UserIdLogger.log("checkService: dataBus is not ready, userId=", userId, "NearbyInterface");
            return -1;
        }
        return 0;
    }

    /**
     * Registers every stored entry with the current binder under the read lock and returns the
     * number that failed. For example, 3 entries with 2 registered returns 1. Entries already
     * listening count as successes while a binder exists.
     */
    public final int addAllEntries() {
        int total = 0;
        int succTotal = 0;
        readLock.lock();
        try {
            for (SessionServerListener entry : entries.values()) {
                total++;
                String pkgName = entry.getPackageName();
                String sessionName = entry.getSessionName();
                Log.i(LOG_TAG, "addAllEntry: pkgName=" + pkgName + " sessionName=" + sessionName + " total=" + total);
                int ret = addChannelListener(pkgName, sessionName, entry);
                if (ret == 0) {
                    succTotal++;
                }
            }
        } finally {
            readLock.unlock();
        }
        Log.i(LOG_TAG, "addAllEntry: total=" + total + " succ=" + succTotal);
        return total - succTotal;
    }

    /**
     * Brings a listener's registration in line with the binder, under the listener's own lock so
     * concurrent add/remove calls see a consistent listening flag. Not listening and binder
     * present: register, and mark listening only when the service returns 0. Not listening and no
     * binder: -1. Listening and binder present: 0 with no call. Listening and no binder: the flag
     * is cleared and -1 is returned, so a later call registers it afresh.
     */
    public final int addChannelListener(String pkgName, String sessionName, SessionServerListener listener) {
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "addChannelListener: binder is null");
        }
        ReentrantLock callbackLock = listener.getLock();
        callbackLock.lock();
        boolean isListening = listener.isListening();
        int ret = -1;
        if (!isListening) {
            if (binder != null) {
                // Binder calls in this class run under this process's own identity rather than
                // that of an incoming IPC caller, then the saved identity is restored.
                long callingId = Binder.clearCallingIdentity();
                try {
                    ret = binder.registerDataListener(pkgName, sessionName, listener);
                } catch (RemoteException e) {
                    ExceptionTypeLogger.log(e, new StringBuilder("addChannelListener: sessionName=").append(sessionName), LOG_TAG);
                }
                Binder.restoreCallingIdentity(callingId);
                if (ret == 0) {
                    listener.setListening(true);
                }
            }
        } else {
            if (binder != null) {
                ret = 0;
            } else {
                listener.setListening(false);
            }
        }
        callbackLock.unlock();
        Log.i(LOG_TAG, "addChannelListener: " + sessionName + " isListening=" + isListening + " ret=" + ret);
        return ret;
    }

    public final boolean addEntry(String sessionName, SessionServerListener entry) {
        boolean ret = false;
        writeLock.lock();
        try {
            if (entries.get(sessionName) == null) {
                Log.i(LOG_TAG, "put entryMap, name=" + sessionName);
                entries.put(sessionName, entry);
                ret = true;
            }
        } finally {
            writeLock.unlock();
        }
        Log.i(LOG_TAG, "addEntry: succ=" + ret + " name=" + sessionName);
        return ret;
    }

    /**
     * Cancels the first pending open whose stored parameters match. It records result 400007,
     * clears its session and removes it from the map, so a later setPendingSession for that
     * channel finds nothing and returns -1. Returns -1 when no pending open matches.
     */
    public int cancelPending(String pkgName, String sessionName, String groupId,
                             String hostName, SessionAttribute attr) {
        long channelId = -1;
        synchronized (pendingSessions) {
            for (Iterator<Map.Entry<Long, PendingSession>> it = pendingSessions.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, PendingSession> entry = it.next();
                PendingSession pendingSession = entry.getValue();
                if (pendingSession.matches(pkgName, sessionName, groupId, hostName, attr)) {
                    channelId = pendingSession.getChannelId();
                    pendingSession.setResult(400007);
                    pendingSession.setSession(null);
                    it.remove();
                    break;
                }
            }
        }
        if (channelId < 0) {
            Log.i(LOG_TAG, "cancelPending failed: can not find target pendingSession, channelId=" + channelId);
            return -1;
        }
        Log.i(LOG_TAG, "cancelPending succ, channelId=" + channelId);
        return 0;
    }

    /**
     * Rejects empty names and any channelId other than 2 before calling setParameter on the
     * service. Returns the service's result, or -1 on a missing binder or RemoteException.
     */
    public int closeChannel(String pkgName, String sessionName, int channelId) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(sessionName) || channelId != 2) {
            Log.e(LOG_TAG, "closeChannel: invalid param");
            return -1;
        }
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "closeChannel: binder is null");
            return -1;
        }
        int ret;
        long callingId = Binder.clearCallingIdentity();
        try {
            ret = binder.setParameter(pkgName, sessionName, channelId);
            if (ret != 0) {
                Log.e(LOG_TAG, "closeChannel: failed ret=" + ret);
            }
        } catch (RemoteException e) {
            ret = -1;
            ExceptionTypeLogger.log(e, new StringBuilder("closeChannel: RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Passes the file channel to the service's attachChannel and returns its result. It returns -1
     * when there is no binder or the call throws.
     */
    public int closeFileChannel(FileChannel fileChannel) {
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "closeFileChannel: binder is null");
            return -1;
        }
        long callingId = Binder.clearCallingIdentity();
        int ret = -1;
        try {
            ret = binder.attachChannel(fileChannel);
            if (ret < 0) {
                Log.e(LOG_TAG, "closeFileChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            ExceptionTypeLogger.log(e, new StringBuilder("closeFileChannel RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Negative ids are rejected; otherwise the service's releaseSession result is returned, with
     * -1 on RemoteException.
     */
    public int closeProxyChannel(long channelId) {
        int ret;
        if (channelId < 0) {
            Log.e(LOG_TAG, "closeProxyChannel: invalid param");
            return -1;
        }
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "closeProxyChannel: binder is null");
            return -1;
        }
        long callingId = Binder.clearCallingIdentity();
        try {
            ret = binder.releaseSession(channelId);
            if (ret < 0) {
                Log.e(LOG_TAG, "closeProxyChannel failed ret=" + ret);
            }
        } catch (RemoteException e) {
            ret = -1;
            ExceptionTypeLogger.log(e, new StringBuilder("closeProxyChannel RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Closes every non-null session known to SessionManager, then unregisters all entries. Passing
     * false keeps the entries in the map with listening cleared, so a later addAllEntries can
     * register them again.
     */
    public final void clearSessions(boolean clearAllEntry) {
        SessionManager.getInstance().closeSessions(new SessionManager.SessionCondition() {
            @Override
            public boolean test(SessionImpl sessionObj) {
                if (sessionObj == null) {
                    return false;
                }
                return true;
            }
        });
        removeAllEntries(clearAllEntry);
    }

    /**
     * Makes sure a service connection exists, then registers the named server. A successful
     * connection already re-registers all stored entries through onServiceReady.
     */
    public int createSessionServer(String packageName, String sessionName, SessionAcceptor acceptor) {
        if (getBinder() == null) {
            getService(currentUserId);
        }
        SessionServerListener entry = getEntry(sessionName);
        // Existing name: the stored entry and its acceptor are kept, and only its registration is
        // retried.
        if (entry != null) {
            Log.i(LOG_TAG, "createSessionServer: already created " + sessionName);
            return addChannelListener(packageName, sessionName, entry);
        }
        SessionServerListener entryMap = new SessionServerListener(packageName, AppContextHolder2.getApplication(), sessionName, acceptor);
        if (!addEntry(sessionName, entryMap)) {
            Log.e(LOG_TAG, "createSessionServer: addEntry failed");
            return -1;
        }
        // A new entry whose registration fails is removed again, so a failed create leaves no
        // stale entry. This includes the case of no binder, where addChannelListener returns -1.
        int ret = addChannelListener(packageName, sessionName, entryMap);
        if (ret < 0) {
            removeEntry(sessionName);
        }
        return ret;
    }

    /**
     * Snapshot of the current binder taken under binderLock. Callers use the local copy, which may
     * already be released by the time it is used.
     */
    public final IAuthService getBinder() {
        binderLock.lock();
        IAuthService binder;
        try {
            binder = this.binder;
        } finally {
            binderLock.unlock();
        }
        return binder;
    }

    /**
     * Returns the code that openChannel and openSession last stored in SoftBusErrorCodes.
     */
    public int getLastError() {
        return SoftBusErrorCodes.getErrorCode();
    }

    public final SessionServerListener getEntry(String name) {
        readLock.lock();
        SessionServerListener entry;
        try {
            entry = entries.get(name);
        } finally {
            readLock.unlock();
        }
        return entry;
    }

    /**
     * Atomic get-or-create: an open that races with a callback for the same channel id shares one
     * PendingSession instead of each creating its own.
     */
    public final PendingSession getOrCreatePendingSession(long channelId) {
        PendingSession pendingSession;
        synchronized (pendingSessions) {
            pendingSession = pendingSessions.get(channelId);
            if (pendingSession == null) {
                pendingSession = new PendingSession(channelId);
                pendingSessions.put(channelId, pendingSession);
            }
        }
        return pendingSession;
    }

    /**
     * Returns the cached binder when its service user matches the request. Otherwise it polls for
     * a new one outside binderLock, so getBinder callers are not blocked for the whole wait. A
     * successful poll installs the new binder through onServiceReady.
     */
    public final IAuthService getService(int userId) {
        binderLock.lock();
        try {
            if (binder != null && isUserIdMatch(userId, serviceUserId)) {
                return binder;
            }
        } finally {
            binderLock.unlock();
        }
        IAuthService service = getServiceFromManager(SERVICE_NAME, userId);
        if (service == null) {
            Log.e(LOG_TAG, "getService: failed to getService");
        }
        return service;
    }

    // Polls the ServiceManager until a service of the requested user appears or the wait time runs out.
    public final IAuthService getServiceFromManager(String serviceName, int userId) {
        Log.i(LOG_TAG, "getServiceFromManager: name=" + serviceName + " userId=" + userId);
        IAuthService dataBusService = null;
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getMethod("getService", String.class);
            // Deadline for the loop below. For example, with 40 ms left the final sleep is 40 ms
            // instead of 100 ms, and the loop then exits with null.
            long endTime = SystemClock.uptimeMillis() + SERVICE_WAIT_MS;
            while (true) {
                Object retObj = method.invoke(null, serviceName);
                // ServiceManager.getService returns null while the service is not yet published,
                // so a null result just falls through to another wait.
                if (retObj instanceof IBinder) {
                    IAuthService service = IAuthService.DataBusStub.asInterface((IBinder) retObj);
                    int svrUserId = queryServiceUserId(service);
                    if (isUserIdMatch(userId, svrUserId)) {
                        // Installs the binder and re-registers entries before returning, so
                        // callers see a ready connection.
                        onServiceReady(service, userId, svrUserId);
                        dataBusService = service;
                        break;
                    }
                    Log.i(LOG_TAG, "getServiceFromManager: userId(" + userId + ") != svrUserId(" + svrUserId + ")");
                }
                long now = SystemClock.uptimeMillis();
                long waitTime = endTime - now;
                if (waitTime <= 0) {
                    break;
                }
                if (waitTime > RETRY_INTERVAL_MS) {
                    SystemClock.sleep(RETRY_INTERVAL_MS);
                } else {
                    SystemClock.sleep(waitTime);
                }
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e(LOG_TAG, MessageBuilder.build("failed to reflect ", serviceName, " service from ServiceManager, reason: ").append(e.getMessage()).toString());
            dataBusService = null;
        }
        if (dataBusService == null) {
            Log.e(LOG_TAG, "getServiceFromManager: failed, name=" + serviceName + " userId=" + userId);
        }
        return dataBusService;
    }

    /**
     * Asks the service which user it runs for, using its unbind call with a query string. It
     * returns INVALID_ID for a null service or a RemoteException.
     */
    public final int queryServiceUserId(IAuthService service) {
        int userId = INVALID_ID;
        if (service == null) {
            Log.e(LOG_TAG, "getServiceUserId: binder is null");
            return INVALID_ID;
        }
        long callingId = Binder.clearCallingIdentity();
        try {
            userId = service.unbind("getServiceUserId", "");
        }catch (RemoteException e){
            ExceptionTypeLogger.log(e, new StringBuilder("getServiceUserId: RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return userId;
    }



    /**
     * INVALID_ID as the request matches any service user. For example, (-1, 10) is true, (10, 10)
     * is true and (10, 0) is false.
     */
    public final boolean isUserIdMatch(int userId, int svrUserId) {
        if (userId == INVALID_ID) {
            return true;
        }
        return userId == svrUserId;
    }

    /**
     * App user 0 may ask for any user id from -1 upward. A positive app user may only ask for its
     * own id, so app user 10 asking for 0 is rejected. A negative app user id never passes.
     */
    public final boolean isValidUserId(int userId) {
        if (appUserId == 0 && userId >= INVALID_ID) {
            return true;
        }
        if (appUserId > 0 && userId == appUserId) {
            return true;
        }
        Log.e(LOG_TAG, "isValidUserId: invalid userId=" + userId + " for appUserId=" + appUserId);
        return false;
    }

    /**
     * Replaces any earlier recipient with a new one and links it to the current binder.
     * linkToDeath throws RemoteException when the service is already dead, which is only logged
     * here.
     */
    public final void linkDeathRecipient() {
        binderLock.lock();
        try {
            if (deathRecipient != null) {
                deathRecipient = null;
            }
            deathRecipient = new ServiceDeathRecipient();
            if (binder != null) {
                binder.asBinder().linkToDeath(deathRecipient, 0);
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Failed to link to death, error: " + e.getMessage());
        } finally {
            binderLock.unlock();
        }
    }

    /**
     * Parses "channelId;reason" and stores the reason on the matching pending open. For example,
     * "12;400" records 400 on channel 12. "12" or "12;" splits into one part and is rejected, and
     * non-numeric parts are only logged.
     */
    public final void handleOpenChannelFailed(String value) {
        String[] params = value.split(";");
        if (params.length != 2) {
            Log.e(LOG_TAG, "onEventOpenChannelFailed: invalid param, param numbers=" + params.length);
            return;
        }
        try {
            long channelId = Long.parseLong(params[0]);
            int reason = Integer.parseInt(params[1]);
            notifyPendingSession(channelId, reason);
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "onEventOpenChannelFailed, NumberFormatException: invalid param, param=" + value);
        }
    }

    /**
     * Any previous binder is dropped first: its sessions are closed, entries are kept, and its
     * death link is removed. Then the new binder, its user ids and a new death recipient are
     * installed under binderLock, and every stored entry is registered with it. The nested
     * binderLock in linkDeathRecipient is allowed because the lock is reentrant.
     */
    public final void onServiceReady(IAuthService service, int userId, int svrUserId) {
        Log.i(LOG_TAG, "onServiceReady: userId=" + userId + " svrUserId=" + svrUserId);
        if (getBinder() != null) {
            clearSessions(false);
            releaseService();
        }
        binderLock.lock();
        try {
            currentUserId = userId;
            serviceUserId = svrUserId;
            binder = service;
            linkDeathRecipient();
        } finally {
            binderLock.unlock();
        }
        addAllEntries();
    }

    /**
     * Validates inputs, the session limit and the binder, then asks the service to open a channel.
     * Each failure stores its own code for getLastError.
     */
    public final long openChannel(String pkgName, String sessionName, String groupId, String hostName, SessionAttribute attr) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(sessionName) || TextUtils.isEmpty(groupId) || hostName == null) {
            SoftBusErrorCodes.setErrorCode(400001);
            Log.e(LOG_TAG, "openChannel: invalid param");
            return -1;
        }
        if (!SessionManager.getInstance().checkSessionCount()) {
            SoftBusErrorCodes.setErrorCode(400002);
            return -1;
        }
        IAuthService binder = getBinder();
        if (binder == null) {
            SoftBusErrorCodes.setErrorCode(400004);
            Log.e(LOG_TAG, "openChannel: binder is null");
            return -1;
        }
        long callingId = Binder.clearCallingIdentity();
        long channelId = -1;
        try {
            channelId = binder.openSessionWithAttributes(pkgName, sessionName, groupId, hostName, attr);
            if (channelId < 0) {
                // A plain -1 from the service maps to 400003. Any other negative value, for
                // example -7, is stored as the error code itself. On RemoteException channelId
                // stays -1 and 400006 is stored.
                if (channelId == -1) {
                    SoftBusErrorCodes.setErrorCode(400003);
                } else {
                    SoftBusErrorCodes.setErrorCode((int) channelId);
                }
                Log.e(LOG_TAG, "openChannel failed channelId=" + channelId);
            }
        } catch (RemoteException e) {
            SoftBusErrorCodes.setErrorCode(400006);
            ExceptionTypeLogger.log(e, new StringBuilder("openChannel RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return channelId;
    }

    /**
     * Reuses an open session with the same parameters. Otherwise it opens a channel and takes the
     * outcome from that channel's PendingSession, which listener callbacks fill in with a session,
     * a failure code or a cancellation.
     */
    public SessionHandle openSession(String pkgName, String sessionName, String groupId, String hostName, SessionAttribute attr) {
        SoftBusErrorCodes.clearErrorCode();
        SessionImpl oldSession = SessionManager.getInstance().findSession(pkgName, sessionName, groupId, hostName, attr);
        if (oldSession != null) {
            Log.i(LOG_TAG, "openSession: getSessionImpl succ");
            return oldSession;
        }
        long channelId = openChannel(pkgName, sessionName, groupId, hostName, attr);
        if (channelId < 0) {
            Log.e(LOG_TAG, "openSession: openChannel channelId=" + channelId);
            return null;
        }
        PendingSession pendingSession = getOrCreatePendingSession(channelId);
        if (pendingSession == null) {
            SoftBusErrorCodes.setErrorCode(400005);
            Log.e(LOG_TAG, "openSession: getPendingSession failed");
            return null;
        }
        pendingSession.setSessionParams(pkgName, sessionName, groupId, hostName, attr);
        SessionImpl session = pendingSession.getSession();
        if (session == null) {
            // Copies the pending open's error code for getLastError and removes the pending entry
            // so the map does not keep failed opens.
            SoftBusErrorCodes.setErrorCode(pendingSession.getErrorCode());
            setPendingSession(channelId, null);
            Log.e(LOG_TAG, "openSession: getSessionImpl failed");
            return null;
        }
        session.setSessionAttribute(attr);
        Log.i(LOG_TAG, "openSession: succ " + session.toString());
        return session;
    }

    /**
     * Unregisters every entry while holding the write lock, so no entry can be added or
     * re-registered meanwhile. It clears the map only when asked, and always returns 0.
     */
    public final int removeAllEntries(boolean clearAllEntry) {
        int total = 0;
        writeLock.lock();
        try {
            for (SessionServerListener channelListener : entries.values()) {
                total++;
                String pkgName = channelListener.getPackageName();
                String sessionName = channelListener.getSessionName();
                Log.i(LOG_TAG, "removeAllEntry: pkgName=" + pkgName + " sessionName=" + sessionName + " total=" + total);
                removeChannelListener(pkgName, sessionName, channelListener);
            }
            if (clearAllEntry) {
                entries.clear();
            }
        } finally {
            writeLock.unlock();
        }
        return 0;
    }

    /**
     * When the listener is marked listening, it unregisters through the service's bindName call if
     * a binder exists. The flag is cleared even when there is no binder or the call throws,
     * because the registration is treated as gone. It always returns 0.
     */
    public final int removeChannelListener(String pkgName, String sessionName, SessionServerListener listener) {
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "removeChannelListener: binder is null");
        }
        ReentrantLock callbackLock = listener.getLock();
        callbackLock.lock();
        boolean isListening = listener.isListening();
        int ret = 0;
        if (isListening) {
            if (binder != null) {
                long callingId = Binder.clearCallingIdentity();
                try {
                    ret = binder.bindName(pkgName, sessionName);
                } catch (RemoteException e) {
                    ExceptionTypeLogger.log(e, new StringBuilder("removeChannelListener: sessionName=").append(sessionName), LOG_TAG);
                    ret = 0;
                }
                Binder.restoreCallingIdentity(callingId);
            }
            listener.setListening(false);
        }
        callbackLock.unlock();
        Log.i(LOG_TAG, "removeChannelListener: " + sessionName + " isListening=" + isListening + " ret=" + ret);
        return 0;
    }

    public final boolean removeEntry(String sessionName) {
        boolean hasRemoved = false;
        writeLock.lock();
        try {
            if (entries.get(sessionName) != null) {
                entries.remove(sessionName);
                hasRemoved = true;
            }
        } finally {
            writeLock.unlock();
        }
        Log.i(LOG_TAG, "removeEntry: succ=" + hasRemoved + " name=" + sessionName);
        return hasRemoved;
    }

    /**
     * Closes the sessions created under this server name, unregisters it and drops its entry. It
     * returns -1 when the name is unknown or the entry disappeared in between.
     */
    public int removeSessionServer(String packageName, String sessionName) {
        SessionServerListener entry = getEntry(sessionName);
        if (entry == null) {
            ErrorLogger3.log("removeSessionServer: already removed ", sessionName, LOG_TAG);
            return -1;
        }
        SessionManager.getInstance().closeSessions(new SessionManager.SessionCondition() {
            @Override
            public boolean test(SessionImpl s) {
                if (s == null) {
                    return false;
                }
                return sessionName.equals(s.getMySessionName());
            }
        });
        removeChannelListener(packageName, sessionName, entry);
        if (!removeEntry(sessionName)) {
            ErrorLogger3.log("removeSessionServer: removeEntry failed ", sessionName, LOG_TAG);
            return -1;
        }
        return 0;
    }

    /**
     * Full teardown: it closes sessions, forgets all entries and drops the binder.
     */
    public final void reset() {
        clearSessions(true);
        releaseService();
    }

    /**
     * Unlinks the death recipient before dropping the binder, so a later death of the old service
     * does not trigger a reconnect.
     */
    public final void releaseService() {
        binderLock.lock();
        try {
            if (binder != null) {
                unlinkDeathRecipient();
                binder = null;
            }
        } finally {
            binderLock.unlock();
        }
    }

    /**
     * Rejects negative ids and null messages, then sends through the service with the given
     * priority. The result stays -1 when the call throws.
     */
    public int sendProxyMessage(long channelId, StubMessage message, int priority) {
        if (channelId < 0 || message == null) {
            Log.e(LOG_TAG, "sendProxyMessage: invalid param");
            return -1;
        }
        IAuthService binder = getBinder();
        if (binder == null) {
            Log.e(LOG_TAG, "sendProxyMessage: binder is null");
            return -1;
        }
        int ret = -1;
        long callingId = Binder.clearCallingIdentity();
        try {
            ret = binder.sendMessageWithFlags(channelId, message, priority);
            if (ret != 0) {
                Log.e(LOG_TAG, "sendProxyMessage failed ret=" + ret);
            }
        } catch (RemoteException e) {
            ExceptionTypeLogger.log(e, new StringBuilder("sendProxyMessage RemoteException:"), LOG_TAG);
        }
        Binder.restoreCallingIdentity(callingId);
        return ret;
    }

    /**
     * Completes a pending open with a session, or with null to signal failure, and removes it from
     * the map. It returns setSession's result, or -1 when no pending open exists because it was
     * cancelled or already completed.
     */
    public final int setPendingSession(long channelId, SessionImpl session) {
        int result = -1;
        synchronized (pendingSessions) {
            PendingSession pendingSession = pendingSessions.get(channelId);
            if (pendingSession != null) {
                result = pendingSession.setSession(session);
                pendingSessions.remove(channelId);
            }
        }
        if (result < 0) {
            Log.i(LOG_TAG, "setPendingSession failed: pendingSession has been cancelled, channelId=" + channelId);
        }
        return result;
    }

    /**
     * Records an error code but leaves the pending open in the map; openSession's failure path or
     * setPendingSession removes it later.
     */
    public final void notifyPendingSession(long channelId, int errorCode) {
        synchronized (pendingSessions) {
            PendingSession pendingSession = pendingSessions.get(channelId);
            if (pendingSession != null) {
                pendingSession.setResult(errorCode);
            }
        }
    }

    /**
     * unlinkToDeath throws NoSuchElementException when the recipient is no longer linked; that
     * case is only logged.
     */
    public final void unlinkDeathRecipient() {
        binderLock.lock();
        try {
            if (deathRecipient != null) {
                if (binder != null) {
                    binder.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                deathRecipient = null;
            }
        } catch (NoSuchElementException e) {
            Log.w(LOG_TAG, "death recipient is already released");
        } finally {
            binderLock.unlock();
        }
    }

    /**
     * When the service dies, the recovery runs on a new thread: it drops the dead binder, closes
     * sessions while keeping entries, and polls for a service for currentUserId. A successful
     * reconnect re-registers all entries.
     */
    public class ServiceDeathRecipient implements IBinder.DeathRecipient {

        @Override
        public void binderDied() {
            Log.i(LOG_TAG, "binderDied: DdmpDataBusService");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (instance != null) {
                        instance.releaseService();
                        instance.clearSessions(false);
                        instance.getService(currentUserId);
                    }
                }
            };
            Thread thread = new Thread(runnable);
            thread.setName("ri_DdmpDataBusService");
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e(LOG_TAG, t.getName() + " : " + e.getMessage());
                }
            });
            thread.start();
        }
    }

    /**
     * Per-server listener the service calls back into. It turns channel callbacks into SessionImpl
     * objects for the acceptor and closes sessions on offline or shutdown events. The listening
     * flag is read and written under callbackLock by the manager.
     */
    public class SessionServerListener extends ChannelListenerStub {
        public final ReentrantLock callbackLock = new ReentrantLock();
        public Application application;
        public SessionAcceptor callback;
        public boolean listening;
        public String packageName;
        public String sessionName;

        public SessionServerListener(String packageName, Application application, String sessionName, SessionAcceptor callback) {
            this.packageName = packageName;
            this.sessionName = sessionName;
            this.application = application;
            this.listening = false;
            this.callback = callback;
        }

        @Override
        public int onChannelCancelled(long channelId) {
            return closeSessionChannel(channelId);
        }

        @Override
        public int onChannelClosed(long channelId) {
            return closeSessionChannel(channelId);
        }

        /**
         * Hands the payload to SessionManager on a dedicated handler thread instead of the calling
         * thread. It returns -1 if the post is refused, for example after the looper has quit.
         */
        @Override
        public int onMessageReceived(long channelId, byte[] data) {
            synchronized (DataBusManager.this) {
                if (handler == null) {
                    handlerThread = new HandlerThread(LOG_TAG);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
            if (!handler.post(new Runnable() {
                @Override
                public void run() {
                    SessionManager.getInstance().onDataAvailable(channelId, data);
                }
            })) {
                Log.e(LOG_TAG, "onMessageReceived: post runnable failed");
                return -1;
            }
            return 0;
        }

        @Override
        public int onChannelEvent(String event, String params) {
            if ("openChannelFailed".equals(event)) {
                handleOpenChannelFailed(params);
            } else {
                ErrorLogger3.log("onChannelEvent: command parse fail, command=", event, LOG_TAG);
            }
            return 0;
        }

        /**
         * Completes the pending open with null so the waiting openSession fails.
         */
        @Override
        public int onChannelFailed(long channelId) {
            setPendingSession(channelId, null);
            return 0;
        }

        /**
         * Closes every session whose peer is the device that went offline.
         */
        @Override
        public void onDeviceOffline(final String deviceId) {
            Log.i(LOG_TAG, "onDeviceOffline");
            SessionManager.getInstance().closeSessions(new SessionManager.SessionCondition() {
                @Override
                public boolean test(SessionImpl sessionObj) {
                    if (sessionObj == null) {
                        return false;
                    }
                    return deviceId.equals(sessionObj.getPeerDeviceId());
                }
            });
        }

        @Override
        public int onDirectChannelReady(long channelId, DirectChannel directChannel) {
            return acceptChannel(channelId, directChannel, 2);
        }

        @Override
        public int onFileChannelReady(long channelId, FileChannel fileChannel) {
            return acceptChannel(channelId, fileChannel, 4);
        }

        /**
         * Closes every session belonging to the group that went offline.
         */
        @Override
        public void onGroupOffline(final String groupId) {
            Log.i(LOG_TAG, "onGroupOffline");
            SessionManager.getInstance().closeSessions(new SessionManager.SessionCondition() {
                @Override
                public boolean test(SessionImpl sessionObj) {
                    if (sessionObj == null) {
                        return false;
                    }
                    return groupId.equals(sessionObj.getGroupId());
                }
            });
        }

        /**
         * Closes sessions to the given device whose route type equals the shut-down type, or where
         * both types are in the group accepted by isSupportedChannelType. For example, a shutdown
         * of type 4 also closes a type 3 session to that device, while a shutdown of type 1 closes
         * only type 1 sessions.
         */
        @Override
        public void onLinkShutdown(final String deviceId, final int channelType) {
            Log.i(LOG_TAG, "onLinkShutdown: name=" + sessionName + " routeType=" + channelType);
            final boolean isSupportedType = isSupportedChannelType(channelType);
            SessionManager.getInstance().closeSessions(new SessionManager.SessionCondition() {
                @Override
                public boolean test(SessionImpl sessionObj) {
                    if (sessionObj == null) {
                        return false;
                    }
                    if (!deviceId.equals(sessionObj.getPeerDeviceId())) {
                        return false;
                    }
                    int rType = sessionObj.getRouteType();
                    if (rType == channelType || (isSupportedType && isSupportedChannelType(rType))) {
                        ChannelConfig channel = sessionObj.getChannel();
                        // Invoked only for a session that is about to be closed.
                        if (channel != null) {
                            channel.reset();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int onStubChannelReady(long channelId, StubChannel stubChannel) {
            return acceptChannel(channelId, stubChannel, 1);
        }

        /**
         * Builds a session for a ready channel and offers it to the acceptor. For file channels it
         * completes the file setup, then registers the session with SessionManager. On the client
         * side it also completes the pending open. A refusal or registration failure on the client
         * side completes the pending open with null.
         */
        public final int acceptChannel(long channelId, ChannelConfig channel, int channelType) {
            if (channel == null) {
                return -1;
            }
            boolean isServerSide = channel.isServerSide();
            SessionImpl session = new SessionImpl();
            session.channel = channel;
            session.routeType = channelType;
            session.sessionMessageListener = callback;
            session.mySessionName = sessionName;
            channel.init(application.getApplicationContext());
            int ret = callback.accept(session);
            if (ret < 0) {
                if (!isServerSide) {
                    setPendingSession(channelId, null);
                }
                return ret;
            }
            if (channel.getChannelType() == 3) {
                ret = acceptFileChannel(channel);
                if (ret < 0) {
                    Log.e(LOG_TAG, "acceptChannel: accept file channel failed");
                    return ret;
                }
            }
            SessionManager sessionManager = SessionManager.getInstance();
            if (!sessionManager.openSession(session)) {
                Log.e(LOG_TAG, "acceptChannel: addSessionImpl failed");
                if (!isServerSide) {
                    setPendingSession(channelId, null);
                }
                return -1;
            }
            // On the server side no pending open exists, so ret keeps the non-negative result of
            // the earlier steps.
            if (!isServerSide) {
                ret = setPendingSession(channelId, session);
            }
            // The pending open was already cancelled or completed, so the newly registered session
            // is closed again instead of being left without an owner.
            if (ret < 0) {
                sessionManager.closeSession(session, false, true);
                Log.i(LOG_TAG, "acceptChannel: setPendingSession failed, channelId=" + channelId);
            }
            return ret;
        }

        /**
         * Requires a FileChannel. Server side needs Q() and B() non-null and returns r0(); client
         * side needs P() non-null and returns q0(); otherwise it returns -1.
         */
        public final int acceptFileChannel(ChannelConfig channel) {
            if (!(channel instanceof FileChannel)) {
                Log.e(LOG_TAG, "not a FileChannel obj");
                return -1;
            }
            FileChannel fileChannel = (FileChannel) channel;
            boolean isServerSide = fileChannel.isServerSide();
            int ret = -1;
            if (isServerSide && fileChannel.Q() != null && fileChannel.B() != null) {
                ret = fileChannel.r0();
            } else if (!isServerSide && fileChannel.P() != null) {
                ret = fileChannel.q0();
            }
            return ret;
        }

        /**
         * A known session is closed. Without one, the channel may still belong to a pending open,
         * which is then completed with null. It always returns 0.
         */
        public final int closeSessionChannel(long channelId) {
            SessionManager sessionManager = SessionManager.getInstance();
            SessionImpl session = sessionManager.getSession(channelId);
            if (session != null) {
                sessionManager.closeSession(session, false, false);
            } else {
                setPendingSession(channelId, null);
            }
            return 0;
        }

        public boolean isListening() {
            return listening;
        }

        public void setListening(boolean listening) {
            this.listening = listening;
        }

        public ReentrantLock getLock() {
            return callbackLock;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSessionName() {
            return sessionName;
        }

        /**
         * Only types 3 and 4 form the group that onLinkShutdown treats as interchangeable.
         */
        public final boolean isSupportedChannelType(int channelType) {
            if (channelType == 4) {
                return true;
            }
            if (channelType == 3) {
                return true;
            }
            return false;
        }
    }
}
