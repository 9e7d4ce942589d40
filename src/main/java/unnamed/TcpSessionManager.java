/*
 * Manages TCP data-bus sessions for one bus name. It binds to, or looks up, a remote bus service,
 * registers a callback so peers can request sessions, and tracks open sessions in two maps guarded
 * by one read-write lock. initialize creates a control pipe, sets up the bus and starts a
 * SelectThread that polls the pipe plus every session descriptor; a wake-up byte on the pipe makes
 * it rebuild its poll set and a shut-down byte makes it exit. Locally opened sessions are indexed
 * by name and descriptor, while sessions from peer requests arrive through BusCallback and
 * checkNewClient and are indexed by descriptor only. shutdown and release tear this down in
 * reverse order, and a service disconnect with no listener clears the service and rebinds.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.util.Log;

import com.huawei.android.util.HwLogEx;
import com.huawei.hwddmp.servicebus.DataBusSession;
import com.huawei.hwddmp.servicebus.ProtocolType;
import com.huawei.hwddmp.servicebus.TcpSession;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TcpSessionManager extends SessionManager3 {
    public static final String SERVICE_NAME = "DdmpDataBusService";
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.servicebus.DataBusService";
    public static final String NEARBY_PACKAGE = "com.huawei.nearby";
    /**
     * These three values equal their own indices in CTRL_CODES, so the same constant serves as the
     * byte value and as the offset passed to Os.write.
     */
    public static final byte CTRL_NOOP = 0;
    public static final byte CTRL_SHUT_DOWN = 1;
    public static final byte CTRL_WAKE_UP = 2;
    /**
     * The value 1 is reused for several purposes: upper bound of the open flag, byte count for
     * pipe writes and reads, index of the pipe's write end, and the bindService flags argument,
     * where 1 is Context.BIND_AUTO_CREATE.
     */
    public static final int DEFAULT_FLAG = 1;
    /**
     * Upper bound on how long connect blocks waiting for onServiceBound to open bindCondition.
     */
    public static final int BIND_WAIT_MS = 3000;
    /**
     * Upper bound on how long shutdown waits for the select thread to exit before it closes the
     * pipe anyway.
     */
    public static final int JOIN_TIMEOUT_MS = 3000;
    public static final int MIN_THREADS = 1;
    public static final int MAX_THREADS = 16;
    // Control bytes written to the pipe to wake up or stop the select thread
    public static final byte[] CTRL_CODES = new byte[]{CTRL_NOOP, CTRL_SHUT_DOWN, CTRL_WAKE_UP};
    public static final String TAG = "TcpSessionManager";
    public Context context;
    public DataBus busService;
    public String busName;
    public ServiceConnection serviceConnection;
    /**
     * When false, initDataBus skips registering busCallback, so no peer session requests reach
     * checkNewClient.
     */
    public boolean enableDataBus;
    public ProtocolType protocolType;
    public ThreadPoolExecutor executor;
    /**
     * Set by bindBusService after each bind request and read by onServiceBound: true means a
     * caller asked for the bind, false means an automatic rebind after a disconnect, which
     * triggers reinitialization.
     */
    public AtomicBoolean userBind;
    public SessionManager3.SessionStateListener listener;
    public BusCallback busCallback;
    /**
     * Opened by onServiceBound and reset by connect after its wait, so each connect call waits for
     * a fresh bind.
     */
    public ConditionVariable bindCondition = new ConditionVariable(false);
    public SessionCallback2 sessionCallback;
    /**
     * Index 0 is the read end polled by the select thread; index 1 is the write end used to send
     * control bytes. It is null before initialize and after shutdown.
     */
    public ParcelFileDescriptor[] ctrlPipe;
    /**
     * Holds every live session, both locally opened and peer-requested, keyed by its socket
     * descriptor; this key set is what the select thread polls.
     */
    public Map<FileDescriptor, TcpSession> fdSessionMap = new HashMap();
    /**
     * Name-keyed index of locally opened sessions only, used to reuse a connected session and to
     * refuse duplicates.
     */
    public Map<String, TcpSession> sessionMap = new HashMap();
    /**
     * Guards both session maps: lookups and poll-set snapshots take the read lock, and every map
     * mutation takes the write lock.
     */
    public final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final Lock readLock;
    public final Lock writeLock;
    public BinderDeathListener deathRecipient;
    /**
     * Serializes initialize and shutdown and the state changes they make.
     */
    public final Object stateLock;
    public State2 state;
    public SelectThread selectThread;
    /**
     * Guards deathRecipient so linking and unlinking cannot interleave.
     */
    public final ReentrantLock deathLock;
    /**
     * Guards busService, busCallback, executor and serviceConnection. It is reentrant, which lets
     * onServiceDisconnected call bindBusService while already holding it.
     */
    public final ReentrantLock serviceLock;

    public TcpSessionManager(Context context, String busName, boolean enableDataBus,
                             ProtocolType protocolType, SessionManager3.SessionStateListener listener) {
        this.readLock = this.rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();
        this.deathRecipient = null;
        this.deathLock = new ReentrantLock();
        this.serviceLock = new ReentrantLock();
        this.context = context;
        this.busName = busName;
        this.enableDataBus = enableDataBus;
        this.protocolType = protocolType;
        this.busService = null;
        this.busCallback = null;
        this.sessionCallback = null;
        this.ctrlPipe = null;
        this.selectThread = null;
        this.state = State2.INITIALIZED;
        this.listener = listener;
        this.stateLock = new Object();
        this.serviceConnection = null;
        this.executor = null;
        this.userBind = new AtomicBoolean(true);
    }

    /**
     * Fetches a system service binder by calling the hidden android.os.ServiceManager.getService
     * through reflection. Any of the five reflective exceptions is logged, the binder stays null,
     * and null is returned after a second log line. A non-null result that is not an IBinder is
     * also treated as not found.
     */
    public static IBinder getServiceBinder(String name) {
        IBinder binder = null;
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("getService", String.class);
            // getService is static, so the instance created here only serves as the receiver
            // argument for invoke.
            Object serviceManager = sm.newInstance();
            Object obj = getService.invoke(serviceManager, name);
            if (obj instanceof IBinder) {
                binder = (IBinder) obj;
            }
        } catch (InstantiationException e) {
            Log.e(TAG, ErrorMessageBuilder.buildMessage("failed to reflect ", name,
                    " service from ServiceManager, reason: ") + e.getMessage());
        } catch (InvocationTargetException e2) {
            Log.e(TAG, ErrorMessageBuilder.buildMessage("failed to reflect ", name,
                    " service from ServiceManager, reason: ") + e2.getMessage());
        } catch (NoSuchMethodException e3) {
            Log.e(TAG, ErrorMessageBuilder.buildMessage("failed to reflect ", name,
                    " service from ServiceManager, reason: ") + e3.getMessage());
        } catch (IllegalAccessException e4) {
            Log.e(TAG, ErrorMessageBuilder.buildMessage("failed to reflect ", name,
                    " service from ServiceManager, reason: ") + e4.getMessage());
        } catch (ClassNotFoundException e5) {
            Log.e(TAG, ErrorMessageBuilder.buildMessage("failed to reflect ", name,
                    " service from ServiceManager, reason: ") + e5.getMessage());
        }
        if (binder != null) {
            return binder;
        }
        Log.e(TAG, "Can not find " + name + " from ServiceManager");
        return null;
    }

    @Override // unnamed.SessionManager3
    public void bindService() {
        bindBusService(true);
    }

    @Override // unnamed.SessionManager3
    public boolean connect() {
        // A bind that is already established returns early inside bindBusService, so calling this
        // repeatedly does not issue extra bind requests.
        bindBusService(true);
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                return true;
            }
        } finally {
            this.serviceLock.unlock();
        }
        // If onServiceBound already opened the condition, block returns at once; otherwise it
        // waits up to BIND_WAIT_MS, and busService is checked again afterward because the wait may
        // time out.
        this.bindCondition.block(BIND_WAIT_MS);
        this.bindCondition.close();
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                return true;
            }
            Log.e(TAG, "can not bind data bus service in 3000 milliseconds");
        } finally {
            this.serviceLock.unlock();
        }
        return false;
    }

    @Override // unnamed.SessionManager3
    public void shutdown() {
        // Holding stateLock keeps shutdown from racing with initialize, and since Java monitors
        // are reentrant, initialize can call shutdown on its own failure path.
        synchronized (this.stateLock) {
            if (this.checkCtrlPipe()) {
                try {
                    // Writes the single byte at offset CTRL_SHUT_DOWN, which is value 1; when the
                    // select thread reads this value it returns from run.
                    if (Os.write(this.ctrlPipe[1].getFileDescriptor(), CTRL_CODES, CTRL_SHUT_DOWN, DEFAULT_FLAG) != DEFAULT_FLAG) {
                        Log.e(TAG, "Failed to write pipe");
                    }
                } catch (ErrnoException | InterruptedIOException e) {
                    Log.e(TAG, "Failed to write CTRL_SHUT_DOWN to ctrlPipe");
                }
                try {
                    if (this.selectThread != null) {
                        // The wait is bounded, so the thread may still be running when the
                        // reference is dropped in finally and the pipe ends are closed below.
                        this.selectThread.join(JOIN_TIMEOUT_MS);
                    }
                } catch (InterruptedException e2) {
                    Log.e(TAG, "Failed to join the selectThread");
                } finally {
                    this.selectThread = null;
                }
                try {
                    this.ctrlPipe[0].close();
                    this.ctrlPipe[DEFAULT_FLAG].close();
                } catch (IOException e3) {
                    Log.e(TAG, "Failed to close ctrlPipe: " + e3.getMessage());
                } finally {
                    // Both ends and the array are nulled even if close failed, so later
                    // checkCtrlPipe calls report the pipe as released.
                    this.ctrlPipe[0] = null;
                    this.ctrlPipe[DEFAULT_FLAG] = null;
                    this.ctrlPipe = null;
                }
            }
            // Runs even when the pipe check failed, so sessions and the bus registration are
            // always released.
            clearSessions();
            releaseBus();
            this.sessionCallback = null;
        }
    }

    @Override // unnamed.SessionManager3
    public boolean closeSession(DataBusSession session) {
        return removeSession(session, true);
    }

    @Override // unnamed.SessionManager3
    public void closeSessionsByDevice(String deviceId) {
        // A null device id closes nothing. Matching sessions are collected under the read lock and
        // closed after it is released, because closeSession takes the write lock, which cannot be
        // acquired while this thread holds the read lock.
        if (deviceId == null) {
            return;
        }
        ArrayList<DataBusSession> removingList = new ArrayList<>();
        this.readLock.lock();
        try {
            for (TcpSession s : this.fdSessionMap.values()) {
                if (s != null && s.getDeviceId().equals(deviceId)) {
                    removingList.add(s);
                }
            }
        } finally {
            this.readLock.unlock();
        }
        for (DataBusSession session : removingList) {
            closeSession(session);
        }
    }

    @Override // unnamed.SessionManager3
    public int flushDeviceStatus(String deviceId, boolean isOpening) {
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                return this.busService.setEnabled(deviceId, isOpening);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: Failed to flush device status, reason: " + e.getMessage());
        } finally {
            this.serviceLock.unlock();
        }
        return -1;
    }

    @Override // unnamed.SessionManager3
    public String getBusName() {
        return this.busName;
    }

    @Override // unnamed.SessionManager3
    public boolean initialize(SessionCallback2 callback) {
        if (callback == null) {
            Log.e(TAG, "bad callback param");
            return false;
        }
        synchronized (this.stateLock) {
            // A second call after a successful start is a no-op that keeps the original callback.
            if (this.state == State2.STARTED) {
                Log.i(TAG, "Session Manager is already inited " + this.busName);
                return true;
            }
            this.sessionCallback = callback;
            try {
                // The pipe is created before initDataBus so that the shutdown on the failure path
                // finds and closes it.
                this.ctrlPipe = ParcelFileDescriptor.createPipe();
                if (!initDataBus()) {
                    shutdown();
                    return false;
                }
                // Started only after the bus is ready, so the thread's first poll set holds the
                // pipe plus any sessions already registered.
                if (this.selectThread == null) {
                    this.selectThread = new SelectThread();
                    this.selectThread.start();
                }
                Log.i(TAG, "DataBus started: " + this.busName);
                return true;
            } catch (IOException e) {
                Log.e(TAG, "Failed to create control pipe");
                return false;
            }
        }
    }

    @Override // unnamed.SessionManager3
    public DataBusSession openSession(String deviceId, String peerBusName) {
        return openSessionInternal(deviceId, peerBusName, this.busName, 0);
    }

    @Override // unnamed.SessionManager3
    public DataBusSession openSessionWithType(String deviceId, String peerBusName, int flag) {
        return openSessionInternal(deviceId, peerBusName, this.busName, flag);
    }

    @Override // unnamed.SessionManager3
    public DataBusSession openSessionWithBus(String deviceId, String peerBusName, String selfName) {
        return openSessionInternal(deviceId, peerBusName, selfName, 0);
    }

    @Override // unnamed.SessionManager3
    public DataBusSession openSessionInternal(String deviceId, String peerBusName, String selfName, int flag) {
        TcpSession session = null;
        if (flag < 0 || flag > DEFAULT_FLAG) {
            return null;
        }
        TcpSession session2 = getSessionByName(deviceId + peerBusName + selfName);
        if (session2 != null && session2.isConnected()) {
            return session2;
        }
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                session = this.busService.openTcpSession(selfName, deviceId, peerBusName);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "openSession exception: " + e.getMessage());
        } finally {
            this.serviceLock.unlock();
        }
        if (session == null) {
            ErrorLogger3.logError("open data bus return null, ", selfName, TAG);
            return null;
        }
        // addSession refuses a duplicate key without adding the new session, so closeSession may
        // not find it and it is closed here too; the session already registered under that key
        // is returned.
        if (!addSession(session, true, false)) {
            String key = session.getDeviceId() + session.getGroupId() + session.getSessionName();
            closeSession(session);
            session.close();
            session = getSessionByName(key);
        }
        if (session == null) {
            ErrorLogger3.logError("session is null ", selfName, TAG);
        } else {
            Log.i(TAG, "session opened " + session.toString());
        }
        return session;
    }

    @Override // unnamed.SessionManager3
    public void release() {
        // shutdown runs first so sessions and the callback registration are gone before the
        // service is unbound.
        shutdown();
        this.serviceLock.lock();
        try {
            if (this.busService == null || this.context == null || this.serviceConnection == null) {
                Log.e(TAG, "unbindBusService: bad context or is not bound or serviceconn is null");
            } else {
                this.context.unbindService(this.serviceConnection);
                this.busService = null;
            }
            if (this.executor != null) {
                // shutdownNow interrupts any worker still delivering a ServiceConnection callback;
                // a later bindBusService creates a new pool.
                this.executor.shutdownNow();
                this.executor = null;
            }
            if (this.serviceConnection != null) {
                this.serviceConnection = null;
            }
        } finally {
            this.serviceLock.unlock();
        }
    }

    /**
     * Returns early when already bound. Otherwise it requests an asynchronous bind whose callbacks
     * run on the executor, then records isSysBd in userBind. A null context only logs and binds
     * nothing.
     */
    public final void bindBusService(boolean isSysBd) {
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                Log.i(TAG, this.busName + " has been bound the data bus service successfully");
                return;
            }
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(NEARBY_PACKAGE);
            if (this.context != null) {
                if (this.executor == null) {
                    // One core thread, up to MAX_THREADS, 30-second keep-alive. Because a
                    // SynchronousQueue holds no tasks, each callback that finds every thread busy
                    // starts a new thread until the maximum is reached.
                    this.executor = new ThreadPoolExecutor(1, MAX_THREADS, 30, TimeUnit.SECONDS,
                            new SynchronousQueue());
                }
                if (this.serviceConnection == null) {
                    this.serviceConnection = createServiceConnection();
                }
                this.context.bindService(intent, DEFAULT_FLAG, this.executor, this.serviceConnection);
                this.userBind.set(isSysBd);
                return;
            }
            Log.e(TAG, "bindBusService: bad context");
        } finally {
            this.serviceLock.unlock();
        }
    }

    /**
     * Entries dropped from sessionMap are not closed separately, since addSession puts every
     * name-indexed session into fdSessionMap as well, and each session there is closed once.
     */
    public final void clearSessions() {
        this.writeLock.lock();
        try {
            this.sessionMap.clear();
            for (TcpSession session : this.fdSessionMap.values()) {
                session.close();
            }
            this.fdSessionMap.clear();
        } finally {
            this.writeLock.unlock();
        }
    }

    /**
     * Unlinks the death recipient and unregisters busCallback but keeps busService, so a later
     * initDataBus can reuse the binding. State becomes CLEANED even when no service was bound.
     */
    public final void releaseBus() {
        this.serviceLock.lock();
        try {
            if (this.busService != null) {
                unlinkFromDeath();
                if (this.busCallback != null) {
                    try {
                        this.busService.unregisterCallback(this.busName, this.busCallback);
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException: failed to release bus, busName: "
                                + this.busName + e.getMessage());
                    } finally {
                        this.busCallback = null;
                    }
                }
            }
        } finally {
            this.serviceLock.unlock();
        }
        this.state = State2.CLEANED;
    }

    public final ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TcpSessionManager.TAG, "DdmpDataBusService connected -- " + TcpSessionManager.this.busName);
                TcpSessionManager.this.onServiceBound(service);
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TcpSessionManager.TAG, "DdmpDataBusService disconnected -- " + TcpSessionManager.this.busName);
                if (TcpSessionManager.this.listener != null) {
                    TcpSessionManager.this.listener.onServiceDisconnected();
                    return;
                }
                TcpSessionManager.this.serviceLock.lock();
                try {
                    TcpSessionManager.this.busService = null;
                    TcpSessionManager.this.bindBusService(false);
                } finally {
                    TcpSessionManager.this.serviceLock.unlock();
                }
            }
        };
    }

    /**
     * The name is looked up exactly as given; callers build it by concatenating device id, group
     * or peer name, and session name.
     */
    public final TcpSession getSessionByName(String name) {
        this.readLock.lock();
        try {
            return this.sessionMap.get(name);
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * Gets the service from ServiceManager when no bind has supplied it, links to its death, and,
     * when enableDataBus is set, registers busCallback under busName; a negative result or a
     * RemoteException fails. STARTED is set only when every step succeeds, and a repeated call
     * after that returns true at once.
     */
    public final boolean initDataBus() {
        this.serviceLock.lock();
        try {
            if (this.state == State2.STARTED) {
                Log.i(TAG, "initDataBus: already inited " + this.busName);
                return true;
            }
            if (this.busService == null) {
                this.busService = DataBus.DataBusStub.asInterface(getServiceBinder(SERVICE_NAME));
                if (this.busService == null) {
                    Log.e(TAG, "Failed to get databus service DdmpDataBusService");
                    return false;
                }
            }
            Log.i(TAG, "linkToDeath: ServiceBus - " + this.busName);
            // Linked on every successful lookup so that notifyBinderDied reaches sessionCallback
            // if the service process dies.
            linkToDeath2();
            if (this.enableDataBus) {
                try {
                    if (this.busService == null) {
                        Log.e(TAG, "dataBus binder has been released -- " + this.busName);
                        return false;
                    }
                    this.busCallback = new BusCallback(this);
                    if (this.busService.registerCallback(this.busName, this.busCallback) < 0) {
                        Log.e(TAG, "Failed to create databus " + this.busName);
                        return false;
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException: failed to create databus " + this.busName + e.getMessage());
                    return false;
                }
            }
            this.state = State2.STARTED;
            return true;
        } finally {
            this.serviceLock.unlock();
        }
    }

    /**
     * clientOnly sessions (from peer requests) go into fdSessionMap alone with no duplicate check.
     * Other sessions are refused when their key is already in sessionMap. On success with
     * isWakeup, the select thread is woken so its next poll includes the new descriptor; if that
     * write fails, false is returned even though the session stays stored. The open event is
     * reported only when the result is true.
     */
    public final boolean addSession(TcpSession session, boolean isWakeup, boolean clientOnly) {
        if (session == null) {
            return false;
        }
        String name = session.getSessionName();
        String key = SessionKeys.buildSessionKey(session.getDeviceId(), session.getGroupId(), name);
        boolean res = true;
        this.writeLock.lock();
        try {
            if (clientOnly) {
                this.fdSessionMap.put(session.getFileDescriptor(), session);
            } else if (this.sessionMap.get(key) == null) {
                Log.i(TAG, "Add session to openMap, " + session.toString());
                this.sessionMap.put(key, session);
                this.fdSessionMap.put(session.getFileDescriptor(), session);
            } else {
                res = false;
            }
        } finally {
            this.writeLock.unlock();
        }
        if (res && isWakeup) {
            res = wakeUpSelectThread();
        }
        if (res) {
            reportSessionEvent("DUBAI_TAG_DIST_BUS_OPEN_SESSION", session);
        }
        return res;
    }

    /**
     * A pipe missing either end is discarded by nulling the field, so every later check fails fast
     * and the select thread loop ends.
     */
    public final boolean checkCtrlPipe() {
        if (this.ctrlPipe == null) {
            Log.e(TAG, "ctrlPipe has been released");
            return false;
        }
        if (this.ctrlPipe.length == 0 || this.ctrlPipe[0] == null
                || this.ctrlPipe[DEFAULT_FLAG] == null) {
            Log.e(TAG, "ctrlPipe occurs some error in read/write pipe");
            this.ctrlPipe = null;
            return false;
        }
        return true;
    }

    /**
     * Each call replaces deathRecipient with a new listener and links it to the current service
     * binder; a RemoteException, which linkToDeath throws when the binder is already dead, is only
     * logged.
     */
    public final void linkToDeath2() {
        this.deathLock.lock();
        try {
            if (this.deathRecipient != null) {
                this.deathRecipient = null;
            }
            this.deathRecipient = new BinderDeathListener();
            if (this.busService != null) {
                this.busService.asBinder().linkToDeath(this.deathRecipient, 0);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to link to death, error: " + e.getMessage());
        } finally {
            this.deathLock.unlock();
        }
    }

    /**
     * With no sessionCallback, every peer request is accepted. Accepted sessions are stored by
     * descriptor only and the select thread is woken to watch them.
     */
    public final boolean checkNewClient(TcpSession session) {
        if (!(this.sessionCallback == null || this.sessionCallback.acceptSession(session))) {
            Log.e(TAG, "onNewClient failed: rejected by server");
            return false;
        }
        return addSession(session, true, true);
    }

    /**
     * Stores the new interface, then releases any connect waiting on bindCondition. With a
     * listener, the event is handed to it. A user-requested bind does nothing more, while an
     * automatic rebind resets state to INITIALIZED so initDataBus does not return early, then
     * reinitializes and marks later binds as user-requested.
     */
    public final void onServiceBound(IBinder service) {
        this.serviceLock.lock();
        try {
            this.busService = DataBus.DataBusStub.asInterface(service);
        } finally {
            this.serviceLock.unlock();
        }
        if (this.bindCondition != null) {
            this.bindCondition.open();
        }
        if (this.listener != null) {
            this.listener.onServiceConnected();
        } else if (this.userBind.get()) {
            Log.i(TAG, "is user bind opt " + this.busName);
        } else {
            synchronized (this.stateLock) {
                this.state = State2.INITIALIZED;
            }
            if (initDataBus()) {
                Log.i(TAG, "reinit data bus successfully " + this.busName);
            } else {
                Log.e(TAG, "reinit data bus failed " + this.busName);
            }
            this.userBind.set(true);
        }
    }

    /**
     * Only informs sessionCallback; busService is left as is and sessions stay open until the
     * caller acts.
     */
    public final void notifyBinderDied() {
        if (this.sessionCallback != null) {
            this.sessionCallback.onBusLost();
        }
    }

    /**
     * Proceeds only when the session stored under its descriptor is this exact object; otherwise
     * it returns false without closing anything. The name entry is dropped only while the session
     * is still open. When the closed session reports itself as the device's last, the device is
     * marked disabled on the service after the lock is released.
     */
    public final boolean removeSession(DataBusSession session, boolean isWakeup) {
        if (session == null) {
            return false;
        }
        boolean res = true;
        boolean isOnDevice = false;
        this.writeLock.lock();
        try {
            TcpSession tcpSession = this.fdSessionMap.remove(session.getFileDescriptor());
            if (tcpSession == session) {
                if (!session.isClosed()) {
                    String key = session.getDeviceId() + session.getGroupId() + session.getSessionName();
                    this.sessionMap.remove(key);
                }
                reportSessionEvent("DUBAI_TAG_DIST_BUS_CLOSE_SESSION", tcpSession);
                tcpSession.close();
                isOnDevice = tcpSession.isLastSession();
            } else {
                res = false;
            }
        } finally {
            this.writeLock.unlock();
        }
        if (res && isWakeup) {
            res = wakeUpSelectThread();
        }
        if (isOnDevice) {
            String deviceId = session.getDeviceId();
            if (deviceId != null) {
                flushDeviceStatus(deviceId, false);
            }
        }
        Log.i(TAG, "session released " + session.toString());
        return res;
    }

    /**
     * Emits one log line with uid, pid, listen port, session name, fd type, and accept set to 1
     * when the session is closed and to 0 otherwise.
     */
    public final void reportSessionEvent(String tag, TcpSession session) {
        HwLogEx.dubaid(tag, "uid=" + Process.myUid() + " pid=" + Process.myPid()
                + " handle=" + session.getListenPort() + " busName=" + session.getSessionName()
                + " protocol=TCP route=" + session.getFdType()
                + " accept=" + (session.isClosed() ? 1 : 0));
    }

    public final void unlinkFromDeath() {
        this.deathLock.lock();
        try {
            if (this.deathRecipient != null) {
                if (this.busService != null) {
                    this.busService.asBinder().unlinkToDeath(this.deathRecipient, 0);
                }
                this.deathRecipient = null;
            }
        } catch (NoSuchElementException e) {
            Log.w(TAG, "death recipient is already released");
        } finally {
            this.deathLock.unlock();
        }
    }

    /**
     * Writes the byte at offset CTRL_WAKE_UP, which is value 2. The select thread reads it, does
     * not treat it as shut-down, and loops to rebuild its poll set. The byte count returned by the
     * write is not checked.
     */
    public final boolean wakeUpSelectThread() {
        if (!checkCtrlPipe()) {
            return false;
        }
        try {
            Os.write(this.ctrlPipe[DEFAULT_FLAG].getFileDescriptor(), CTRL_CODES, CTRL_WAKE_UP, DEFAULT_FLAG);
            return true;
        } catch (ErrnoException | InterruptedIOException e) {
            Log.e(TAG, "Failed to write CTRL_WAKE_UP to ctrlPipe");
            return false;
        }
    }

    /**
     * INITIALIZED at construction and before an automatic reinit, STARTED once initDataBus
     * succeeds, and CLEANED after releaseBus.
     */
    public enum State2 {
        INITIALIZED,
        STARTED,
        CLEANED
    }

    public class BinderDeathListener implements IBinder.DeathRecipient {
        public BinderDeathListener() {
        }

        @Override // android.os.IBinder.DeathRecipient
        public void binderDied() {
            TcpSessionManager.this.notifyBinderDied();
        }
    }

    /**
     * Rebuilds its poll set from fdSessionMap on every loop, so a wake-up byte is the way to make
     * it notice added or removed sessions. The loop ends on a shut-down byte or when the pipe
     * check fails.
     */
    public class SelectThread extends Thread {
        public StructPollfd[] pollFds = null;

        public SelectThread() {
        }

        public final boolean preparePollFds() {
            if (!TcpSessionManager.this.checkCtrlPipe()) {
                return false;
            }
            TcpSessionManager.this.readLock.lock();
            try {
                // One extra slot for the pipe; for example, 3 sessions give an array of 4, with
                // slot 0 for the pipe and slots 1 to 3 for the session descriptors in map
                // iteration order. The snapshot is taken under the read lock, so sessions added
                // later are not watched until the next rebuild.
                this.pollFds = new StructPollfd[TcpSessionManager.this.fdSessionMap.size() + TcpSessionManager.DEFAULT_FLAG];
                // slot 0 watches the read end of the control pipe
                this.pollFds[0] = new StructPollfd();
                this.pollFds[0].fd = TcpSessionManager.this.ctrlPipe[0].getFileDescriptor();
                this.pollFds[0].events = (short) OsConstants.POLLIN;
                int index = TcpSessionManager.DEFAULT_FLAG;
                for (FileDescriptor fd : TcpSessionManager.this.fdSessionMap.keySet()) {
                    this.pollFds[index] = new StructPollfd();
                    this.pollFds[index].fd = fd;
                    this.pollFds[index].events = (short) OsConstants.POLLIN;
                    index++;
                }
                return true;
            } finally {
                TcpSessionManager.this.readLock.unlock();
            }
        }

        /**
         * False when no sessionCallback is set, so every ready session is removed in that case.
         */
        public final boolean isSessionAccepted(DataBusSession session) {
            return TcpSessionManager.this.sessionCallback != null
                    && TcpSessionManager.this.sessionCallback.checkSession(session);
        }

        public final void cleanupClosedSessions() {
            ArrayList<DataBusSession> removingList = new ArrayList<>();
            TcpSessionManager.this.readLock.lock();
            try {
                // Slot 0, the pipe, never matches a session, so only session descriptors with
                // input, error, hang-up or invalid events are collected.
                for (StructPollfd pollfd : this.pollFds) {
                    if ((pollfd.revents & (OsConstants.POLLIN | OsConstants.POLLERR
                            | OsConstants.POLLHUP | OsConstants.POLLNVAL)) != 0) {
                        DataBusSession session = TcpSessionManager.this.fdSessionMap.get(pollfd.fd);
                        if (session != null) {
                            removingList.add(session);
                        }
                    }
                }
            } finally {
                TcpSessionManager.this.readLock.unlock();
            }
            // Removal happens outside the read lock because removeSession needs the write lock. No
            // wake-up is sent, since this thread rebuilds its poll set on its next loop anyway.
            for (DataBusSession session2 : removingList) {
                if (!isSessionAccepted(session2)) {
                    TcpSessionManager.this.removeSession(session2, false);
                }
            }
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            while (preparePollFds()) {
                try {
                    // A timeout of -1 blocks until a descriptor is ready. A ready pipe takes
                    // priority: session events seen in the same pass are not handled until a later
                    // poll reports them again.
                    Os.poll(this.pollFds, -1);
                    if ((this.pollFds[0].revents & (OsConstants.POLLIN | OsConstants.POLLERR)) != 0) {
                        if (!TcpSessionManager.this.checkCtrlPipe()) {
                            return;
                        }
                        byte[] data = new byte[TcpSessionManager.DEFAULT_FLAG];
                        // Reads one control byte. Only value 1 stops the thread; a wake-up byte,
                        // or a short read, falls through to another loop.
                        int count = Os.read(TcpSessionManager.this.ctrlPipe[0].getFileDescriptor(), data, 0, TcpSessionManager.DEFAULT_FLAG);
                        if (count == TcpSessionManager.DEFAULT_FLAG && data[0] == TcpSessionManager.CTRL_SHUT_DOWN) {
                            return;
                        }
                    } else {
                        cleanupClosedSessions();
                    }
                } catch (ErrnoException | InterruptedIOException e) {
                    // Errors such as an interrupted poll are ignored, and the loop retries with a
                    // freshly built poll set.
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Receives peer session requests from the service and answers 0 when the session is accepted
     * and stored, or -1 when there is no owner or checkNewClient refuses it.
     */
    public static class BusCallback extends BusCallbackStub {
        public TcpSessionManager owner;

        public BusCallback(TcpSessionManager owner2) {
            this.owner = owner2;
        }

        @Override
        public int onSessionRequest(TcpSession session) {
            return (this.owner == null || !this.owner.checkNewClient(session)) ? -1 : 0;
        }
    }
}
