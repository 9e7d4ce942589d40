/*
 * Runs a named remote-object bus over device sessions, with one instance per bus name kept in a
 * static map. initialize lazily builds the stub registry, listener registry, pending-request table
 * and worker pool, and creates the session server that delivers open, data and close events back
 * to this object. Incoming bytes are cut into framed packets. Request packets go to the pool,
 * which decodes a JSON command, runs create, call, static-call or release against the stubs, and
 * sends the reply with the same sequence number. Response packets complete the matching waiting
 * request in the PacketTable. cleanup nulls the shared registries and handlers check for null
 * before using them, so initialize must run before any traffic is handled.
 */
package com.huawei.hwddmp;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwddmp.servicebus.SessionAttribute;

import java.lang.reflect.Executable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

import unnamed.CtrlBusCodec;
import unnamed.ControlBusRegistry;
import unnamed.ErrorLogger3;
import unnamed.LogMessageBuilder;
import unnamed.RemoteInterface;
import unnamed.RemoteStub;
import unnamed.SessionAcceptor;
import unnamed.SessionHandle;
import unnamed.SessionService;
import unnamed.StubRegistry;
import unnamed.TypedObject;
import unnamed.UserIdLogger;

/**
 * Acts as the SessionAcceptor that SessionService calls back for the session server registered in
 * initialize, so every open, data and close event for this bus name arrives here.
 */
public class ServiceBus implements SessionAcceptor {
    public static final String LOG_TAG = "CtrlBus";
    public static final String BIND_PERMISSION = "com.huawei.hwddmp.servicebus.BIND_SERVICE";
    public static final String SPE_SESSION = "SPE";
    /**
     * Sessions reporting this bus version take the plaintext send path with a whole-message
     * receive. OLD_BUS_VERSION sessions take the encrypted send path.
     */
    public static final int NEW_BUS_VERSION = 2;
    /**
     * Every packet starts with a fixed 32-byte ASCII header. Senders right-align it with spaces
     * using %32s, which is why readers trim each field before parsing it.
     */
    public static final int HEADER_LENGTH = 32;
    public static final int KEEP_ALIVE_SECONDS = 10;
    /**
     * Caps the body size plus encryption overhead on send. It also sizes the per-session receive
     * buffer, which is MAX_DATA_LEN + HEADER_LENGTH = 65568 bytes.
     */
    public static final int MAX_DATA_LEN = 65536;
    /**
     * Together with CORE_POOL_SIZE and KEEP_ALIVE_SECONDS this sizes the worker pool: 2 core
     * threads, up to 32 threads, and idle threads (core ones included) retired after 10 seconds.
     */
    public static final int MAX_THREADS = 32;
    public static final int RETRY_LIMIT = 3;
    public static final int OLD_BUS_VERSION = 1;
    public static final int CORE_POOL_SIZE = 2;
    /**
     * How long an idle watcher started by refreshSessionTimestamp waits for any traffic before it
     * closes the session.
     */
    public static final int SESSION_IDLE_TIMEOUT_MS = 30000;

    /**
     * Holds one bus per bus name. Access is guarded by synchronizing on this map itself.
     */
    public static final Map<String, ServiceBus> INSTANCES = new HashMap<>();
    /**
     * The API allow-list: bus name, then class, then the constructors and methods registered for
     * that class. It is read and written only under REGISTRY_LOCK, together with ENABLED_SERVICES.
     */
    public static final Map<String, Map<Class<?>, Set<Executable>>> REGISTERED_APIS = new HashMap<>();
    /**
     * Bus names whose allow-list is enforced. checkApi lets every call through for a bus name that
     * is not in this set.
     */
    public static final Set<String> ENABLED_SERVICES = new HashSet<>();
    public static final ReadWriteLock REGISTRY_LOCK = new ReentrantReadWriteLock();

    /**
     * True once createSessionServer has succeeded. cleanup resets it so that a later initialize
     * creates the server again.
     */
    public final AtomicBoolean sessionCreated = new AtomicBoolean(false);
    /**
     * Makes sure a client appends the package suffix to sessionName only once, even though
     * initialize can run many times.
     */
    public final AtomicBoolean nameQualified = new AtomicBoolean(false);
    /**
     * One idle watcher per channel id. Any send or receive on the channel completes and removes
     * its entry.
     */
    public final Map<Long, PendingConnection> pendingConnections = new ConcurrentHashMap<>();
    public final String packageName;
    public final boolean isServer;
    public final Context context;
    /**
     * Not final because initialize turns a client's name into "busName.packageName".
     * peerSessionName keeps the unqualified bus name.
     */
    public String sessionName;
    public final String peerSessionName;
    /**
     * Guards the lazy creation in initialize and the teardown in cleanup. sessionLock only
     * serializes openSession.
     */
    public final Object stateLock;
    public final Object sessionLock;
    public StubRegistry stubRegistry;
    public ControlBusRegistry listenerRegistry;
    public PacketTable pendingRequests;
    public ThreadPoolExecutor executor;

    /**
     * Allocates nothing heavy. The registries, request table and pool stay null until initialize
     * runs.
     */
    public ServiceBus(Context context, String busName, boolean isServer) {
        this.packageName = context.getPackageName();
        this.sessionName = busName;
        this.peerSessionName = busName;
        this.isServer = isServer;
        this.stubRegistry = null;
        this.listenerRegistry = null;
        this.pendingRequests = null;
        this.executor = null;
        this.stateLock = new Object();
        this.sessionLock = new Object();
        this.context = context;
        this.sessionCreated.set(false);
        Log.i(LOG_TAG, "Build CtrlBus: PkgName:" + this.packageName
                + ", SessionName:" + this.sessionName + ", Server:" + this.isServer);
    }

    /**
     * The monitor is reentrant, so getOrInit can call this while it already holds the INSTANCES
     * lock.
     */
    public static ServiceBus findBus(String busName) {
        synchronized (INSTANCES) {
            return INSTANCES.get(busName);
        }
    }

    /**
     * Returns the existing bus for the name if there is one, and then ignores isServer. initialize
     * runs on every call; it does nothing for parts already built but retries session-server
     * creation. On failure the bus stays in INSTANCES, so a later call retries.
     */
    public static ServiceBus getOrInit(Context context, String busName, boolean isServer) {
        synchronized (INSTANCES) {
            ServiceBus bus = findBus(busName);
            if (bus == null) {
                bus = new ServiceBus(context, busName, isServer);
                INSTANCES.put(busName, bus);
            }
            if (bus.initialize()) {
                return bus;
            }
            Log.e(LOG_TAG, "CtrlBus.init fail");
            return null;
        }
    }

    /**
     * Boxed and primitive numbers, chars, booleans, Strings and enums are sent by value. Any other
     * type is wrapped as a stub by wrapRemoteObject.
     */
    public static boolean isSimpleType(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        return cls.equals(Byte.class) || cls.equals(byte.class) || cls.equals(Short.class) ||
                cls.equals(short.class) || cls.equals(Integer.class) || cls.equals(int.class) ||
                cls.equals(Long.class) || cls.equals(long.class) || cls.equals(Float.class) ||
                cls.equals(float.class) || cls.equals(Double.class) || cls.equals(double.class) ||
                cls.equals(Character.class) || cls.equals(char.class) || cls.equals(Boolean.class) ||
                cls.equals(boolean.class) || cls.equals(String.class) || cls.isEnum();
    }

    /**
     * Types implementing RemoteInterface already stand for remote objects, so wrapRemoteObject
     * passes them through unchanged.
     */
    public static boolean isStubType(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        return RemoteInterface.class.isAssignableFrom(cls);
    }

    public static boolean isVoidType(Class<?> cls) {
        return Void.class.equals(cls) || Void.TYPE.equals(cls);
    }

    /**
     * An empty methodName selects the public constructor with these parameter types, and any other
     * name selects a public method. If the class or member is not found, cls or executable stays
     * null and addApi logs and returns without adding anything.
     */
    public static void registerApi(String service, String className, String methodName, Class<?>[] paramTypes) {
        Arrays.toString(paramTypes);
        if (TextUtils.isEmpty(service) || className == null || methodName == null || paramTypes == null) {
            Log.e(LOG_TAG, "register api null input parameter");
            return;
        }
        Class<?> cls = null;
        Executable executable = null;
        try {
            cls = Class.forName(className);
            if (methodName.isEmpty()) {
                executable = cls.getConstructor(paramTypes);
            } else {
                executable = cls.getMethod(methodName, paramTypes);
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e(LOG_TAG, e.getClass().getSimpleName() + " " + e.getMessage());
        }
        addApi(service, cls, executable);
    }

    /**
     * cleanup runs before the map entry is removed, so the session server is removed and the pool
     * is shut down before the name becomes free for getOrInit.
     */
    public static void releaseBus(String busName) {
        synchronized (INSTANCES) {
            if (!INSTANCES.containsKey(busName)) {
                Log.w(LOG_TAG, "service not exist: " + busName);
                return;
            }
            ServiceBus bus = findBus(busName);
            if (bus != null) {
                bus.cleanup();
                INSTANCES.remove(busName);
            }
        }
    }

    /**
     * A one-shot latch for an idle watcher. complete records the outcome and opens the condition
     * variable, and waitFor reads the outcome after the wait ends.
     */
    public class PendingConnection {
        public long connectionId;
        public boolean succeeded;
        public ConditionVariable ready;

        public PendingConnection(long connectionId) {
            this.connectionId = connectionId;
            this.succeeded = false;
            this.ready = new ConditionVariable(false);
        }

        /**
         * block returns when complete opens the latch or when the timeout runs out. On timeout
         * succeeded is still false, so false means either a timeout or complete(false) from
         * clearSession.
         */
        public boolean waitFor(long timeoutMs) {
            this.ready.block(timeoutMs);
            return this.succeeded;
        }

        public void complete(boolean result) {
            this.succeeded = result;
            this.ready.open();
        }
    }

    /**
     * Returns false only when createSessionServer returns non-zero. If the server already exists,
     * or is created now, it returns true. Every registry and the pool are created only if missing,
     * so repeated calls are harmless.
     */
    public final boolean initialize() {
        boolean completed = true;
        synchronized (this.stateLock) {
            if (this.stubRegistry == null) {
                this.stubRegistry = new StubRegistry();
            }
            if (this.listenerRegistry == null) {
                this.listenerRegistry = new ControlBusRegistry();
            }
            if (this.pendingRequests == null) {
                this.pendingRequests = new PacketTable();
            }
            if (this.executor == null) {
                // With a SynchronousQueue no task is queued. Once all 32 threads are busy, execute
                // throws RejectedExecutionException, and every caller in this class catches and
                // logs it.
                this.executor = new ThreadPoolExecutor(
                        CORE_POOL_SIZE, MAX_THREADS, KEEP_ALIVE_SECONDS,
                        TimeUnit.SECONDS, new SynchronousQueue<>());
                this.executor.setKeepAliveTime(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
                this.executor.allowCoreThreadTimeOut(true);
            }

            boolean created = this.sessionCreated.get();
            if (!created) {
                // Example: a client bus "svc" in package com.example.app registers as
                // "svc.com.example.app". A server in isValidSession accepts that peer because the
                // peer name starts with "svc".
                if (!this.isServer && !this.nameQualified.get()) {
                    this.sessionName += "." + this.packageName;
                    this.nameQualified.set(true);
                }
                // A return code of 0 means success. Any other value leaves sessionCreated false,
                // so the next initialize tries again.
                int ret = SessionService.createSessionServer(this.packageName, this.sessionName, this);
                if (ret == 0) {
                    Log.i(LOG_TAG, "init, createSessionService SUCC, mySessionName: " + this.sessionName);
                    this.sessionCreated.set(true);
                } else {
                    Log.e(LOG_TAG, "init, createSessionService FAILED, mySessionName: " + this.sessionName);
                    completed = created;
                }
            } else {
                completed = created;
            }
        }
        return completed;
    }

    /**
     * Kept as the session's attachment so that a partial packet survives between onDataAvailable
     * calls. Bytes data[0..length) are received but not yet consumed.
     */
    public static class ReceiveBuffer implements SessionHandle.Attachment {
        public byte[] data;
        public int length;

        public ReceiveBuffer(int size) {
            this.data = new byte[size];
            this.length = 0;
        }
    }

    /**
     * The size argument matters only on the first call for a session. Later calls return the
     * attached buffer as it is.
     */
    public final ReceiveBuffer getReceiveBuffer(SessionHandle session, int size) {
        SessionHandle.Attachment attachment = session.getAttachment();
        if (attachment instanceof ReceiveBuffer) {
            return (ReceiveBuffer) attachment;
        }
        ReceiveBuffer buffer = new ReceiveBuffer(size);
        session.setAttachment(buffer);
        return buffer;
    }

    /**
     * Prepares an outgoing value. Void results, and any value once cleanup has nulled the
     * registry, become empty. Simple values and RemoteInterface types pass through. Any other
     * object is replaced by a RemoteStub, reusing the stub already registered for the same value,
     * so the peer receives a reference instead of the object.
     */
    public TypedObject wrapRemoteObject(SessionHandle session, TypedObject object) {
        if (isVoidType(object.type) || this.stubRegistry == null) {
            return TypedObject.empty();
        }
        if (!isSimpleType(object.type)) {
            if (isStubType(object.type)) {
                return object;
            }
            RemoteStub stub = this.stubRegistry.findByObject(object.value);
            if (stub == null) {
                stub = new RemoteStub(context, this, session, object);
                this.stubRegistry.add(stub);
            }
            return new TypedObject(stub, stub.getClass());
        }
        return object;
    }

    /**
     * Turns a decoded argument back into a local value. An RObject handle becomes the object held
     * by the matching stub, typed by the class name the RObject carries. A RemoteStub becomes an
     * RObject reference for the source session. Anything else is returned unchanged. An unknown
     * handle, or a stub with no reference, yields an empty TypedObject.
     */
    public TypedObject resolveArgument(SessionHandle source, TypedObject arg) {
        TypedObject resolved = TypedObject.empty();
        if (arg == null || this.stubRegistry == null) {
            return resolved;
        }

        if (arg.value instanceof RObject) {
            RObject remote = (RObject) arg.value;
            RemoteStub stub = this.stubRegistry.findByHandle(remote.getHandle());
            if (stub != null) {
                String resolvedType = remote.getClassName();
                resolved.value = stub.getStub();
                // If the named class cannot be loaded here, both type and value are cleared, so
                // the argument reaches the target as null with no type.
                try {
                    resolved.type = Class.forName(resolvedType);
                } catch (ClassNotFoundException e) {
                    ErrorLogger3.log("ClassNotFoundException ", resolvedType, LOG_TAG);
                    resolved.type = null;
                    resolved.value = null;
                }
            }
            Class<?> resolvedClass = resolved.type;
            if (resolvedClass != null) {
                resolvedClass.getName();
            }
        } else if (arg.value instanceof RemoteStub) {
            RemoteStub stub = (RemoteStub) arg.value;
            String resolvedType = stub.getClassName();
            Optional<RObject> remoteRef = stub.resolveObject(source);
            if (remoteRef.isPresent()) {
                try {
                    resolved.value = remoteRef.get();
                    resolved.type = Class.forName(resolvedType);
                } catch (ClassNotFoundException e) {
                    ErrorLogger3.log("ClassNotFoundException ", resolvedType, LOG_TAG);
                    resolved.type = null;
                    resolved.value = null;
                }
            }
            Class<?> resolvedClass = resolved.type;
            if (resolvedClass != null) {
                resolvedClass.getName();
            }
        } else {
            return arg;
        }
        return resolved;
    }

    /**
     * Resolves arguments one by one in order, so types and values stay index-aligned with the
     * parsed parameters. args must not be null.
     */
    public final TypedObject[] resolveArguments(SessionHandle source, TypedObject[] args) {
        TypedObject[] resolved = new TypedObject[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = resolveArgument(source, args[i]);
        }
        return resolved;
    }

    public TypedObject[] wrapRemoteObjects(SessionHandle session, TypedObject[] args) {
        TypedObject[] wrapped = new TypedObject[args.length];
        for (int i = 0; i < args.length; i++) {
            wrapped[i] = wrapRemoteObject(session, args[i]);
        }
        return wrapped;
    }

    /**
     * Handles CREATE. It reads the class name and JSON params, resolves the arguments, splits them
     * into parallel type and value arrays, and lets a fresh RemoteStub with no target object
     * construct the class.
     */
    public final TypedObject handleCreate(SessionHandle source, JSONObject field) {
        CtrlBusCodec parser = new CtrlBusCodec(this.context);
        String className = parser.getField(field, "name");
        String paramsJson = parser.getField(field, "params");
        RemoteStub requestStub = new RemoteStub(this.context, this, source, null);

        TypedObject[] rawArgs = parser.parseArguments(paramsJson);
        TypedObject[] resolvedArgs = resolveArguments(source, rawArgs);
        Class<?>[] types = TypedObject.types(resolvedArgs);
        Object[] values = TypedObject.values(resolvedArgs);
        Arrays.toString(types);
        return requestStub.create(className, types, values);
    }

    /**
     * Handles RCALL. The "robject" string is parsed into the long handle of a registered stub, and
     * the call runs on that stub. An unknown handle gives an empty result, which dispatchRequest
     * still serializes and sends back.
     */
    public final TypedObject handleRemoteCall(SessionHandle source, JSONObject field) {
        if (this.stubRegistry == null) {
            return TypedObject.empty();
        }
        CtrlBusCodec parser = new CtrlBusCodec(this.context);
        String objectHandleStr = parser.getField(field, "robject");
        String methodName = parser.getField(field, "method");
        String paramsJson = parser.getField(field, "params");
        long objectHandle = RObject.parseHandle(objectHandleStr);
        RemoteStub targetStub = this.stubRegistry.findByHandle(objectHandle);
        if (targetStub == null) {
            Log.e(LOG_TAG, "object stub not found " + objectHandle);
            return TypedObject.empty();
        }

        TypedObject[] rawArgs = parser.parseArguments(paramsJson);
        TypedObject[] resolvedArgs = resolveArguments(source, rawArgs);
        Class<?>[] types = TypedObject.types(resolvedArgs);
        Object[] values = TypedObject.values(resolvedArgs);
        Arrays.toString(types);
        return targetStub.invoke(methodName, types, values);
    }

    /**
     * Handles RCALLSTATIC. It runs only when this app holds BIND_PERMISSION; otherwise it returns
     * an empty result, which is still sent back as the reply.
     */
    public final TypedObject handleStaticCall(SessionHandle source, JSONObject field) {
        if (!hasBindPermission()) {
            return TypedObject.empty();
        }
        CtrlBusCodec parser = new CtrlBusCodec(this.context);
        String className = parser.getField(field, "name");
        String methodName = parser.getField(field, "method");
        String paramsJson = parser.getField(field, "params");
        RemoteStub targetStub = new RemoteStub(this.context, this, source, null);

        TypedObject[] rawArgs = parser.parseArguments(paramsJson);
        TypedObject[] resolvedArgs = resolveArguments(source, rawArgs);
        Class<?>[] types = TypedObject.types(resolvedArgs);
        Object[] values = TypedObject.values(resolvedArgs);
        Arrays.toString(types);
        return targetStub.invokeStatic(className, methodName, types, values);
    }

    public boolean hasBindPermission() {
        if (this.context == null) {
            Log.e(LOG_TAG, "context required for permission check");
            return false;
        }
        // checkSelfPermission checks this app's own grant, where 0 is PERMISSION_GRANTED. It does
        // not check the remote caller.
        if (this.context.checkSelfPermission(BIND_PERMISSION) != 0) {
            Log.e(LOG_TAG, "permission denied BUS_SVC_BIND_PERMISSION");
            return false;
        }
        return true;
    }

    /**
     * Handles RELEASE. Returns true when the registry is already gone. Range "object" removes the
     * one stub whose handle is given. Range "device,group" drops every stub tied to the source
     * session. A missing range is mapped to "" and so falls to the default branch and returns
     * false.
     */
    public final boolean handleRelease(JSONObject field, SessionHandle source) {
        if (this.stubRegistry == null) {
            return true;
        }
        CtrlBusCodec parser = new CtrlBusCodec(this.context);
        String scope = parser.getField(field, "range");
        boolean result;
        switch (scope == null ? "" : scope) {
            case "object":
                String objectHandleStr = parser.getField(field, "robject");
                long objectHandle = RObject.parseHandle(objectHandleStr);
                result = this.stubRegistry.remove(objectHandle);
                break;
            case "device,group":
                result = this.stubRegistry.clearSession(source);
                break;
            default:
                Log.e(LOG_TAG, "unknown delete range: " + scope);
                result = false;
                break;
        }
        return result;
    }

    /**
     * When both local and peer names are "SPE", the session is opened with a SessionAttribute
     * built from the fixed int array under key 1. Otherwise a plain session is requested with
     * NEW_BUS_VERSION. Returns null when SessionService gives no handle.
     */
    public SessionHandle openSession(String destSession, String deviceId) {
        SessionHandle handle;
        synchronized (this.sessionLock) {
            Log.i(LOG_TAG, "openSession, mySessionName:" + this.sessionName
                    + ", peerSessionName:" + this.peerSessionName);
            if (TextUtils.equals(SPE_SESSION, this.sessionName)
                    && TextUtils.equals(SPE_SESSION, this.peerSessionName)) {
                int[] values = {1, 2, 8, 7, 4};
                SessionAttribute attr = new SessionAttribute(NEW_BUS_VERSION);
                attr.putIntArray(1, values);
                handle = SessionService.openSessionWithAttribute(this.sessionName,
                        this.peerSessionName, destSession, deviceId, attr);
            } else {
                handle = SessionService.openSession(this.sessionName,
                        this.peerSessionName, destSession, deviceId, NEW_BUS_VERSION);
            }
        }
        if (handle != null) {
            Log.i(LOG_TAG, "openSession SUCC, session:" + handle.toString());
            return handle;
        }
        Log.e(LOG_TAG, "open session failed");
        return null;
    }

    /**
     * Accepts an incoming session only if it targets this bus's own session name. A peer with no
     * name is accepted only on OLD_BUS_VERSION. Otherwise the peer name must start with the
     * unqualified bus name, which matches client names qualified in initialize.
     */
    public final boolean isValidSession(SessionHandle session) {
        if (!this.sessionName.equals(session.getSessionName())) {
            return false;
        }
        if (TextUtils.isEmpty(session.getPeerName())) {
            return session.getBusVersion() == OLD_BUS_VERSION;
        }
        return session.getPeerName().startsWith(this.peerSessionName);
    }

    /**
     * Starts an idle watcher, but only for SPE-to-SPE sessions whose state is 4. Each send or
     * receive first completes the channel's entry with true, which wakes the watcher without
     * closing anything, and then calls this method again. The 30000 ms window therefore restarts
     * on every bit of activity. While a watcher is still waiting, createPendingConnection returns
     * null and no second watcher starts.
     */
    public final void refreshSessionTimestamp(SessionHandle source) {
        ThreadPoolExecutor pool = this.executor;
        if (pool == null) {
            return;
        }
        try {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(SPE_SESSION, sessionName)
                            && TextUtils.equals(SPE_SESSION, peerSessionName)) {
                        if (source.getState() != 4) {
                            return;
                        }
                        source.toString();
                        PendingConnection connection = createPendingConnection(source.getChannelId());
                        // Each watcher occupies a pool thread for up to 30 seconds. A false result
                        // after the wait closes the session through clearSession, which also
                        // removes the timed-out entry.
                        if (connection != null && !connection.waitFor(SESSION_IDLE_TIMEOUT_MS)) {
                            Log.i(LOG_TAG, "no data in " + SESSION_IDLE_TIMEOUT_MS
                                    + "ms, close session = " + source.toString());
                            clearSession(source);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(LOG_TAG, "refreshSessionTimestamp, threadPool error");
        }
    }

    /**
     * The payload is decoded as UTF-8 on the caller's thread, and the command runs on the pool.
     * The reply reuses the request's sequence with isResponse set to true, so the peer's
     * PacketTable can match it. When the JSON has no "cmd" field, no reply is sent at all.
     */
    public final void dispatchRequest(final byte[] payload, final long sequence, final SessionHandle source) {
        if (this.executor == null || this.executor.isShutdown()) {
            Log.e(LOG_TAG, "threadPool is not available");
            return;
        }
        final String requestData = new String(payload, StandardCharsets.UTF_8);
        try {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.i(LOG_TAG, "handle request seq=" + sequence);
                    CtrlBusCodec parser = new CtrlBusCodec(getContext(ServiceBus.this));
                    JSONObject field = parser.parse(requestData);
                    String cmd = parser.getField(field, "cmd");
                    if (cmd == null) {
                        Log.e(LOG_TAG, "get parser data failed");
                        return;
                    }

                    TypedObject result;
                    switch (cmd) {
                        case "RCALL":
                            result = handleRemoteCall(source, field);
                            break;
                        case "RCALLSTATIC":
                            result = handleStaticCall(source, field);
                            break;
                        case "CREATE":
                            result = handleCreate(source, field);
                            break;
                        case "RELEASE":
                            boolean released = handleRelease(field, source);
                            // The RELEASE outcome is boxed as a primitive boolean so it serializes
                            // like any other call result.
                            result = new TypedObject(released, Boolean.TYPE);
                            break;
                        default:
                            Log.e(LOG_TAG, "unknown cmd");
                            result = TypedObject.empty();
                            break;
                    }
                    String response = parser.serialize(result);
                    sendPacket(sequence, source, response, true);
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(LOG_TAG, "schedule failed:" + e.getMessage());
        }
    }

    /**
     * Every response is stored as SUCC carrying the raw reply text. Decoding the text and any
     * error it carries is left to whoever waits on the request. Nothing happens after cleanup.
     */
    public final void dispatchResponse(byte[] payload, long sequence, SessionHandle source) {
        if (this.pendingRequests == null) {
            return;
        }
        String responseData = new String(payload, StandardCharsets.UTF_8);
        RStatus status = new RStatus(RStatus.Status.SUCC, responseData);
        Log.i(LOG_TAG, "handle response seq=" + sequence);
        this.pendingRequests.completePacket(source, sequence, status);
    }

    // Returns the number of consumed bytes, or -1 on a malformed packet.
    // Each packet starts with a 32-byte header "length,sequence,isResponse".
    public final int processBuffer(SessionHandle source, ReceiveBuffer buffer) {
        int offset = 0;
        while (true) {
            int available = buffer.length;
            // Needs at least one byte past a full header before parsing it. For example, with
            // offset 0 and 32 bytes available, it returns 0 and waits for more data.
            if (offset + HEADER_LENGTH >= available) {
                return offset;
            }
            String headerStr = new String(buffer.data, offset, HEADER_LENGTH, StandardCharsets.UTF_8);
            String[] parts = headerStr.split(",");
            if (parts.length < 3) {
                Log.e(LOG_TAG, "recv header wrong format " + Arrays.toString(parts));
                return -1;
            }

            long sequence;
            int cipherLen;
            boolean isResponse;
            try {
                // Fields are trimmed because %32s pads the header on the left. Unsigned parsing
                // rejects a minus sign, so negative lengths fail here with NumberFormatException.
                cipherLen = Integer.parseUnsignedInt(parts[0].trim());
                sequence = Long.parseUnsignedLong(parts[1].trim());
                isResponse = Boolean.parseBoolean(parts[2].trim());
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "processData, parse header failed");
                return -1;
            }

            int totalPacketLen = HEADER_LENGTH + cipherLen;
            // A packet larger than the whole receive buffer could never be completed, so it is
            // treated as malformed rather than waited for.
            if (cipherLen + HEADER_LENGTH > buffer.data.length) {
                Log.e(LOG_TAG, "big packet:" + (cipherLen + HEADER_LENGTH) + " bytes");
                return -1;
            }

            // Example: at offset 0 with 120 bytes available and a 100-byte body, needed = 0 + 32 +
            // 100 - 120 = 12. The method returns offset 0 and keeps the bytes so the next receive
            // can complete the packet.
            int needed = offset + HEADER_LENGTH + cipherLen - available;
            if (needed > 0) {
                Log.e(LOG_TAG, "wait data, need " + needed + " bytes");
                return offset;
            }

            // A packet that cannot be sized or decrypted is skipped whole instead of failing the
            // stream, so the next header is still read at the right offset.
            int overhead = source.getEncryptOverhead();
            if (overhead == -1 || cipherLen <= overhead) {
                Log.e(LOG_TAG, "getEncryptOverhead failed");
                offset += totalPacketLen;
                continue;
            }

            // The plaintext is the ciphertext minus the session's encryption overhead. For
            // example, a 100-byte body with an overhead of 16 leaves an 84-byte array for decrypt
            // to fill.
            int plainLen = cipherLen - overhead;
            byte[] plaintext = new byte[plainLen];
            int decryptRc = source.decrypt(buffer.data, offset + HEADER_LENGTH, cipherLen, plaintext, 0);
            if (decryptRc == -1) {
                Log.e(LOG_TAG, "decrypt data failed");
                offset += totalPacketLen;
                continue;
            }

            if (isResponse) {
                dispatchResponse(plaintext, sequence, source);
            } else {
                dispatchRequest(plaintext, sequence, source);
            }
            offset += totalPacketLen;
        }
    }

    /**
     * Fills the free tail of the session's receive buffer, processes every complete packet in it,
     * and moves any leftover partial packet to the front. It returns false on a failed receive,
     * which also closes the session, or on a malformed header, in which case the buffer is left
     * untouched.
     */
    @Override
    public boolean onDataAvailable(SessionHandle session, int available) {
        if (session == null) {
            return false;
        }
        session.toString();
        // Receiving data counts as activity, so any idle watcher for this channel is completed
        // with true before it can time out.
        removePendingConnection(session.getChannelId(), true);
        ReceiveBuffer buffer = getReceiveBuffer(session, MAX_DATA_LEN + HEADER_LENGTH);
        byte[] data = buffer.data;
        int filled = buffer.length;
        int received = session.receive(data, filled, data.length - filled);
        if (received <= 0) {
            Log.e(LOG_TAG, "recv failed, rc=" + received);
            clearSession(session);
            return false;
        }
        buffer.length += received;
        refreshSessionTimestamp(session);
        int consumed = processBuffer(session, buffer);
        if (consumed < 0) {
            return false;
        }
        // Example: length 150 with 132 bytes consumed leaves 18 bytes. Those are copied to index 0
        // and length becomes 18, so the next receive appends after them.
        if (consumed > 0) {
            int remaining = buffer.length - consumed;
            buffer.length = remaining;
            if (remaining != 0) {
                byte[] bufferData = buffer.data;
                System.arraycopy(bufferData, consumed, bufferData, 0, remaining);
            }
        }
        return true;
    }

    @Override
    public void onMessageReceived(SessionHandle session, byte[] data) {
        Log.i(LOG_TAG, "onMessageReceived, sessionName: " + session.getSessionName() + " MsgLen: " + data.length);
    }

    /**
     * Returning 0 accepts the session and -1 rejects it. An accepted session also gets an idle
     * watcher started.
     */
    @Override
    public int onSessionOpened(SessionHandle session) {
        if (session == null) {
            Log.e(LOG_TAG, "onSessionOpened null session");
            return -1;
        }
        Log.i(LOG_TAG, "onSessionOpened " + session.toString());
        if (!isValidSession(session)) {
            Log.e(LOG_TAG, "invalid session name myBusName=" + this.sessionName + " mySessionName="
                    + session.getSessionName() + " busName=" + this.peerSessionName
                    + " peerSessionName=" + session.getPeerName());
            return -1;
        }
        refreshSessionTimestamp(session);
        return 0;
    }

    /**
     * Message path: each call carries one packet, header included. A message shorter than a header
     * closes the session. Otherwise the message is handed to processPacket, which does no
     * decryption.
     */
    @Override
    public void onBytesReceived(SessionHandle session, byte[] data) {
        if (session == null || data == null) {
            return;
        }
        Log.i(LOG_TAG, "onBytesReceived, session:" + session.toString());
        removePendingConnection(session.getChannelId(), true);
        if (data.length < HEADER_LENGTH) {
            Log.e(LOG_TAG, "onBytesReceived failed, dataLen: " + data.length);
            clearSession(session);
            return;
        }
        refreshSessionTimestamp(session);
        processPacket(session, data);
    }

    /**
     * The cleanup and the final closeSessionInternal run on the pool. If the pool is gone or
     * rejects the task, this session's stubs, listeners and requests are not cleared here.
     */
    @Override
    public void onSessionClosed(final SessionHandle session) {
        Log.i(LOG_TAG, "onSessionClosed, session: " + session.toString());
        if (this.executor == null || this.executor.isShutdown()) {
            Log.e(LOG_TAG, "onSessionClosed, threadPool is not available");
            return;
        }
        try {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    clearSession(session);
                }
            });
        } catch (RejectedExecutionException e) {
            Log.e(LOG_TAG, "onSessionClosed failed");
        }
    }

    /**
     * A negative timeout means send and forget, and returns SUCC as soon as the packet is sent.
     * Otherwise the request is entered in the PacketTable before sending, so a fast reply still
     * finds it. The request's lock is held across the send and the wait. A failed send drops the
     * entry and returns TRANSFERERR.
     */
    public RStatus sendRequest(SessionHandle target, String payload, long timeout) {
        if (payload == null) {
            return new RStatus(RStatus.Status.INTERNALERR, null);
        }
        RequestPacket request = new RequestPacket(target, timeout);
        long sequence = request.sequence;
        boolean waitForResponse = timeout >= 0L;
        if (waitForResponse) {
            this.pendingRequests.addPacket(request);
        }
        synchronized (request.lock) {
            if (sendPacket(sequence, target, payload, false)) {
                if (!waitForResponse) {
                    return new RStatus(RStatus.Status.SUCC, null);
                }
                request.waitForResponse();
                return request.status;
            }
        }
        Log.e(LOG_TAG, "send packet fail");
        if (waitForResponse) {
            this.pendingRequests.removePacket(sequence);
        }
        return new RStatus(RStatus.Status.TRANSFERERR, null);
    }

    public void registerListener(RObject listener) {
        // Reads the field into a local once, so a concurrent cleanup that nulls it cannot cause a
        // null dereference between the check and the call.
        ControlBusRegistry registry = this.listenerRegistry;
        if (registry == null) {
            return;
        }
        registry.register(listener);
    }

    public void unregisterListener(RObject listener) {
        ControlBusRegistry registry = this.listenerRegistry;
        if (registry == null) {
            return;
        }
        registry.unregister(listener);
    }

    /**
     * Encrypts the UTF-8 payload into a buffer sized plaintext plus overhead. The header is built
     * from the actual encrypted length, which processBuffer later reads as cipherLen. It reports
     * success only when sendCipher writes the whole packet.
     */
    public final boolean sendPacketByOldBus(long sequence, SessionHandle target, String payload, boolean isResponse) {
        Log.i(LOG_TAG, "sendPacketByOldBus, session: " + target.toString());
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        int plainLen = data.length;
        int maxCipherLen = target.getEncryptOverhead() + plainLen;
        if (maxCipherLen > MAX_DATA_LEN) {
            Log.e(LOG_TAG, "cipherLen=" + maxCipherLen + ", MAX_DATA_LEN reached, send fail");
            return false;
        }

        byte[] cipher = new byte[maxCipherLen];
        int encLen = target.encrypt(data, 0, data.length, cipher, 0);
        if (encLen <= 0) {
            UserIdLogger.logError("sendPacket, encrypt failed, cipherLen=", encLen, LOG_TAG);
            return false;
        }

        // Example: encLen 100, sequence 7 and a request give "100,7,false". That is 11 characters,
        // so %32s adds 21 leading spaces to make exactly HEADER_LENGTH bytes.
        String headerStrFormat = encLen + "," + sequence + "," + isResponse;
        headerStrFormat = String.format(Locale.ROOT, "%32s", headerStrFormat);
        byte[] headerData = headerStrFormat.getBytes(StandardCharsets.UTF_8);

        // Arrays.copyOf extends the 32 header bytes to the full packet length, padding with zeros,
        // and the ciphertext is then copied in right after the header.
        byte[] packetData = Arrays.copyOf(headerData, encLen + HEADER_LENGTH);
        System.arraycopy(cipher, 0, packetData, HEADER_LENGTH, encLen);

        long sendLen = target.sendCipher(packetData, 0, packetData.length);

        refreshSessionTimestamp(target);
        return sendLen == packetData.length;
    }

    /**
     * Sends the header and the UTF-8 payload as one plaintext message. The size limit still counts
     * the session's encryption overhead. On failure, the session is closed on the pool if it has a
     * channel id or is not server side. Success refreshes the idle timer.
     */
    public final boolean sendPacketByNewBus(long sequence, SessionHandle target, String payload, boolean isResponse) {
        target.toString();
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        int cipherLen = target.getEncryptOverhead() + data.length;
        if (cipherLen > MAX_DATA_LEN) {
            Log.e(LOG_TAG, "dataLen=" + data.length + ", MAX_DATA_LEN reached, send fail");
            return false;
        }

        String headerStr = data.length + "," + sequence + "," + isResponse;
        headerStr = String.format(Locale.ROOT, "%32s", headerStr);
        byte[] headerData = headerStr.getBytes(StandardCharsets.UTF_8);

        byte[] packetData = Arrays.copyOf(headerData, data.length + HEADER_LENGTH);
        System.arraycopy(data, 0, packetData, HEADER_LENGTH, data.length);

        int sendRc = target.sendPlain(packetData);
        if (sendRc != 0) {
            Log.e(LOG_TAG, "sendPacketByNewBus failed, sendLen=" + packetData.length +
                    " sequence=" + sequence + " sessionName: " + target.getSessionName()
                    + ", isResponse=" + isResponse);

            if ((target.getChannelId() != -1) || !target.isServerSide()) {
                Log.i(LOG_TAG, "client side clear");
                if (this.executor == null || this.executor.isShutdown()) {
                    Log.e(LOG_TAG, "sendPacketByNewBus, threadPool is not available");
                    return false;
                }
                try {
                    this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            clearSession(target);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    Log.e(LOG_TAG, "sendPacketByNewBus, threadPool error");
                }
            }
        } else {
            Log.i(LOG_TAG, "sendPacketByNewBus SUCC, sendLen=" + packetData.length +
                    " sequence=" + sequence + " sessionName: " + target.getSessionName()
                    + ", isResponse=" + isResponse);
            refreshSessionTimestamp(target);
            return true;
        }
        return false;
    }

    /**
     * Rejects a session whose channel id is -1. Sending counts as activity, so the channel's idle
     * watcher is completed with true before the session's bus version picks the old or new send
     * path.
     */
    public final boolean sendPacket(long sequence, SessionHandle target, String payload, boolean isResponse) {
        if (target == null || payload == null) {
            Log.e(LOG_TAG, "sendPacket, invalid params" + sequence);
            return false;
        }
        Log.i(LOG_TAG, "sendPacket, BusVersion: " + target.getBusVersion() + ", sessionName: "
                + target.getSessionName() + ", seq=" + sequence + ", isResponse=" + isResponse);

        if (target.getChannelId() == -1) {
            Log.e(LOG_TAG, "session is unable, seq=" + sequence);
            return false;
        }

        removePendingConnection(target.getChannelId(), true);
        if (target.getBusVersion() == NEW_BUS_VERSION) {
            return sendPacketByNewBus(sequence, target, payload, isResponse);
        } else if (target.getBusVersion() == OLD_BUS_VERSION) {
            return sendPacketByOldBus(sequence, target, payload, isResponse);
        } else {
            Log.e(LOG_TAG, LogMessageBuilder.create("BusVersion is undefined, seq=", sequence, ", session:").append(target.toString()).toString());
            return false;
        }
    }

    public final PendingConnection findPendingConnection(long channelId) {
        return this.pendingConnections.get(channelId);
    }

    /**
     * Returns null when a watcher already exists for the channel, so callers start a watcher only
     * when they receive a non-null entry.
     */
    public final PendingConnection createPendingConnection(long channelId) {
        if (findPendingConnection(channelId) != null) {
            return null;
        }
        PendingConnection connection = new PendingConnection(channelId);
        this.pendingConnections.put(channelId, connection);
        return connection;
    }

    /**
     * Completes the entry with the given result before removing it. true means activity, and false
     * comes from clearSession. Either way the waiting watcher thread is released.
     */
    public final void removePendingConnection(long channelId, boolean result) {
        PendingConnection connection = findPendingConnection(channelId);
        if (connection == null) {
            return;
        }
        connection.complete(result);
        this.pendingConnections.remove(channelId);
        Log.i(LOG_TAG, "removePendingConnection channelId = " + channelId + ", isSucc = " + result);
    }

    /**
     * Parses the same header format as processBuffer. The length must be 1..65536 and fit inside
     * the message. Bytes after header plus dataLen are ignored. The body is copied out unencrypted
     * and routed by its isResponse flag.
     */
    public final void processPacket(final SessionHandle session, byte[] data) {
        String headerStr = new String(data, 0, HEADER_LENGTH, StandardCharsets.UTF_8);
        String[] parts = headerStr.split(",");
        if (parts.length < 3) {
            Log.e(LOG_TAG, "recv header wrong format " + Arrays.toString(parts));
            return;
        }

        int dataLen;
        long sequence;
        boolean isResponse;
        try {
            dataLen = Integer.parseUnsignedInt(parts[0].trim());
            sequence = Long.parseUnsignedLong(parts[1].trim());
            isResponse = Boolean.parseBoolean(parts[2].trim());
        } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "processData, parse header failed");
            return;
        }

        if (dataLen <= 0 || dataLen > MAX_DATA_LEN || dataLen + HEADER_LENGTH > data.length) {
            Log.e(LOG_TAG, "big packet:" + (dataLen + HEADER_LENGTH) + " bytes");
            return;
        }

        byte[] payload = new byte[dataLen];
        System.arraycopy(data, HEADER_LENGTH, payload, 0, dataLen);
        if (isResponse) {
            dispatchResponse(payload, sequence, session);
        } else {
            dispatchRequest(payload, sequence, session);
        }
    }

    /**
     * Creates the per-bus and per-class maps on first use. Adding the same executable twice leaves
     * a single entry because methods is a set.
     */
    public static void addApi(String busName, Class<?> clazz, Executable executable) {
        if (clazz == null || executable == null) {
            Log.e(LOG_TAG, "add api fail null input");
            return;
        }
        REGISTRY_LOCK.writeLock().lock();
        try {
            Map<Class<?>, Set<Executable>> services = REGISTERED_APIS.get(busName);
            if (services == null) {
                services = new HashMap<>();
                REGISTERED_APIS.put(busName, services);
            }
            Set<Executable> methods = services.get(clazz);
            if (methods == null) {
                methods = new HashSet<>();
                services.put(clazz, methods);
            }
            methods.add(executable);
        } finally {
            REGISTRY_LOCK.writeLock().unlock();
        }
        clazz.toString();
        executable.toString();
    }

    /**
     * Runs clearDevice on every bus while holding the INSTANCES lock, so no bus can be added or
     * released during the sweep.
     */
    public static void clearByDeviceId(String deviceId) {
        synchronized (INSTANCES) {
            Log.i(LOG_TAG, "clearCtrlBusByDeviceId BUS_MAP size=" + INSTANCES.size());
            for (ServiceBus bus : INSTANCES.values()) {
                bus.clearDevice(deviceId);
            }
        }
    }

    /**
     * After this, handlers see null registries and return early. shutdownNow interrupts running
     * tasks, which includes idle watchers blocked in waitFor. nameQualified is not reset, so a
     * later initialize will not append the package suffix a second time.
     */
    public final void cleanup() {
        Log.i(LOG_TAG, "clean, pkgName=" + packageName + ", mySessionName=" + sessionName);
        synchronized (this.stateLock) {
            this.stubRegistry = null;
            this.listenerRegistry = null;
            this.pendingRequests = null;
            if (this.executor != null) {
                this.executor.shutdownNow();
                this.executor = null;
            }
            if (this.sessionName != null) {
                SessionService.removeSessionServer(this.packageName, this.sessionName);
                Log.i(LOG_TAG, "clean, removeSessionServer, mySessionName: " + this.sessionName);
                this.sessionCreated.set(false);
            }
        }
    }

    /**
     * Each field is read once into a local, so a concurrent cleanup cannot null it mid-way. The
     * session's stubs and listeners are dropped, its pending requests are ended, its watcher is
     * completed with false, and the session is then closed.
     */
    public final void clearSession(SessionHandle session) {
        if (session == null) {
            Log.e(LOG_TAG, "clear, invalid session");
            return;
        }
        Log.i(LOG_TAG, "ready to clear, session=" + session.getSessionName());
        StubRegistry stubs = this.stubRegistry;
        ControlBusRegistry listeners = this.listenerRegistry;
        PacketTable requests = this.pendingRequests;
        if (stubs != null) {
            stubs.clearSession(session);
        }
        if (listeners != null) {
            listeners.unregisterAll(session);
        }
        if (requests != null) {
            requests.killTasksOnSession(session);
        }
        removePendingConnection(session.getChannelId(), false);
        Log.i(LOG_TAG, "clear leave");
        SessionService.closeSessionInternal(session, false);
    }

    /**
     * Like clearSession but keyed by device id. It neither closes sessions nor touches idle
     * watchers.
     */
    public final void clearDevice(String deviceId) {
        if (deviceId == null) {
            Log.e(LOG_TAG, "deviceId is null");
            return;
        }
        Log.i(LOG_TAG, "clear CtrlBus, myBusName=" + sessionName);
        StubRegistry stubs = this.stubRegistry;
        ControlBusRegistry listeners = this.listenerRegistry;
        PacketTable requests = this.pendingRequests;
        if (stubs != null) {
            stubs.clearDevice(deviceId);
        }
        if (listeners != null) {
            listeners.unregisterByDeviceId(deviceId);
        }
        if (requests != null) {
            requests.killTasksOnDevice(deviceId);
        }
    }

    /**
     * A bus name not in ENABLED_SERVICES allows every call. An enabled name with no registrations
     * allows none. Otherwise a registered class that is clazz itself or one of its supertypes must
     * hold an executable with the same name and parameter types. Return types are not compared, so
     * a registered Base.run(int) admits run(int) checked against a subclass of Base.
     */
    public boolean checkApi(Class<?> clazz, Executable method) {
        Objects.toString(clazz);
        Objects.toString(method);
        if (method == null || clazz == null) {
            Log.e(LOG_TAG, "check api null input parameter");
            return false;
        }
        REGISTRY_LOCK.readLock().lock();
        try {
            if (!ENABLED_SERVICES.contains(this.peerSessionName)) {
                Log.i(LOG_TAG, "check api not enabled");
                return true;
            }
            Map<Class<?>, Set<Executable>> services = REGISTERED_APIS.get(this.peerSessionName);
            if (services == null) {
                Log.w(LOG_TAG, "check api service not exist " + this.peerSessionName);
                return false;
            }
            for (Map.Entry<Class<?>, Set<Executable>> entry : services.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    Set<Executable> registeredMethods = entry.getValue();
                    for (Executable register : registeredMethods) {
                        // For constructors getName returns the declaring class name, so a
                        // registered constructor matches only constructors of that exact class,
                        // not of its subclasses.
                        if (register.getName().equals(method.getName()) &&
                                Arrays.equals(register.getParameterTypes(), method.getParameterTypes())) {
                            Log.i(LOG_TAG, "check api succ " + this.peerSessionName + ":" + clazz + "." + method);
                            return true;
                        }
                    }
                }
            }
            Log.e(LOG_TAG, "check api fail " + this.peerSessionName + ":" + clazz + "." + method);
            return false;
        } finally {
            REGISTRY_LOCK.readLock().unlock();
        }
    }

    /**
     * Turns enforcement of the API allow-list on or off for one bus name. The write lock keeps
     * checkApi from reading the set mid-update.
     */
    public static void enableService(String busName, boolean enable) {
        REGISTRY_LOCK.writeLock().lock();
        try {
            if (enable) {
                ENABLED_SERVICES.add(busName);
            } else {
                ENABLED_SERVICES.remove(busName);
            }
        } finally {
            REGISTRY_LOCK.writeLock().unlock();
        }
    }

    /**
     * These static helpers give the anonymous Runnables and other code access to instance members,
     * as dispatchRequest does with getContext(ServiceBus.this).
     */
    public static String getSessionName(ServiceBus bus) {
        return bus.sessionName;
    }

    public static String getPeerName(ServiceBus bus) {
        return bus.peerSessionName;
    }

    public static ServiceBus.PendingConnection newPendingConnection(ServiceBus bus, long connectionId) {
        return bus.createPendingConnection(connectionId);
    }

    public static void clearSession(ServiceBus bus, SessionHandle session) {
        bus.clearSession(session);
    }

    public static Context getContext(ServiceBus bus) {
        return bus.context;
    }

    public static TypedObject createObject(ServiceBus bus, SessionHandle session, JSONObject field) {
        return bus.handleCreate(session, field);
    }

    public static TypedObject invokeMethod(ServiceBus bus, SessionHandle session, JSONObject field) {
        return bus.handleRemoteCall(session, field);
    }

    public static TypedObject invokeStatic(ServiceBus bus, SessionHandle session, JSONObject field) {
        return bus.handleStaticCall(session, field);
    }

    public static boolean releaseObject(ServiceBus bus, JSONObject field, SessionHandle session) {
        return bus.handleRelease(field, session);
    }

    /**
     * Same as the instance sendPacket, including the null checks and the choice of path by bus
     * version.
     */
    public static boolean sendPacket(ServiceBus bus, long sequence, SessionHandle target, String payload, boolean isResponse) {
        return bus.sendPacket(sequence, target, payload, isResponse);
    }
}
