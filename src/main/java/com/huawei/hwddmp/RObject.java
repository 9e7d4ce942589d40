/*
 * A client-side proxy for an object that lives on a remote device, reached through a named
 * ServiceBus. The device-side object is created lazily: invokeWithTimeout calls initHandle, which
 * opens a session if needed, sends a CREATE message with the wrapped constructor arguments, stores
 * the returned handle and registers the proxy as a bus listener. CtrlBusCodec encodes calls as
 * RCALL or RCALLSTATIC messages, sendRequest sends them, and each reply is decoded and passed
 * through resolveArgument. cleanup runs the death recipients under the proxy's lock and, when
 * asked, detaches from the bus and sends a RELEASE request; afterwards handle is 0 and released
 * stops the object being created again. Static helpers forward to ServiceBus for bus management
 * and for device-wide release.
 */
package com.huawei.hwddmp;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CtrlBusCodec;
import unnamed.ObjectSerializer;
import unnamed.RemoteRef;
import unnamed.SessionHandle;
import unnamed.TypedObject;

/**
 * 该类表示远程分布式设备端对象的对端代理，支持通过代理访问远程对象的方法与状态。
 *
 * <pre>
 * 远程对象的创建
 *
 * 方式1：通过构造函数指定设备、分组、服务总线、类名及构造参数，首次调用时在设备端创建对象。
 * 方式2：通过指定会话句柄与资源句柄，得到设备端已有对象的代理。
 * 方式3：通过{@link #deserialize(String)}从远程对象的序列化字符串中解析得到。
 *
 * 注意：由于序列化字符串中包含资源句柄，必须保证该句柄从未被释放，否则无法通过句柄再次找到资源，后续操作会失败。
 *
 * 远程对象的调用
 *
 * 通过{@link #invoke(String, Class[], Object[])}调用实例方法（RCALL），
 * 通过{@link #invokeStatic(String, String, Class[], Object[])}调用静态方法（RCALLSTATIC），
 * 也可以通过带超时参数的方法指定超时时间。
 *
 * 远程对象的释放
 *
 * 远程资源需要手动释放。
 *    {@link #releaseObject(Object)} 释放本地代理及其对应的设备端对象。
 *    {@link #releaseOnDevice(Context, String, String, String)} 请求设备端按设备和分组范围释放资源。
 *
 * 远程对象的序列化与反序列化
 *
 * 通过{@link #serialize()}方法可将远程对象的句柄与类名编码为序列化字符串，再通过{@link #deserialize(String)}方法重新解析。
 * </pre>
 */

public class RObject implements ObjectSerializer{
    
    /** 默认超时时间10s */
    public final static long DEFAULT_TIMEOUT_MS = 10000; // 10 seconds
    /**
     * Listener used to monitor the death of the remote object.
     */
    public interface DeathRecipient {
        /**
         * Invoked when the remote object is lost.
         * <p>This function means the remote object is dead.</p>
         */
        void onDeath();
    }
    
    // 消费端bus
    public final String busName;
    /**
     * Guards the released flag and deathRecipients inside cleanup, linkToDeath and unlinkToDeath.
     */
    public final Object lock = new Object();
    /**
     * Held as a HashSet, so registering the same recipient twice keeps one entry and cleanup calls
     * it once.
     */
    public final Set<DeathRecipient> deathRecipients = new HashSet<>();
    // 标识释放的标识位
    public boolean released = false;
    public final Context context; // 消费端上下文
    public final String deviceId; // 设备端ID
    /**
     * deviceId and groupId are passed to openSession whenever a session must be opened or
     * reopened.
     */
    public final String groupId; // 设备对象分组ID
    /**
     * Not final: the handle-only constructor sets it to "" and deserialize overwrites it from the
     * serialized data.
     */
    public String className; // 设备对象的全称类名
    // 会话句柄
    public SessionHandle session;
    // 远程对象构造参数类型
    public final Class<?>[] paramTypes;
    // 远程对象构造参数
    public final Object[] args;
    // 资源句柄handle是在CtrlBus内唯一标识的一个Remote Object的ID
    public long handle;
    
    //标识库版本号
    public static final String VERSION = "1.3";
    //日志标签
    public static final String TAG = "CtrlBus";

    /**
     * 根据类创建远程对象代理
     *
     * @param context 上下文
     * @param deviceId 设备标识
     * @param groupId 通信组标识
     * @param busName 服务总线名称
     * @param classModule 远程对象类，使用其类名在设备端创建对象
     * @param paramTypes 构造参数类型
     * @param args 构造参数
     */
    public RObject(Context context, String deviceId, String groupId, String busName, Class<?> classModule, Class<?>[] paramTypes, Object[] args) {
        // Delegates with Class.getName(), which initHandle later sends as the CREATE name.
        this(context, deviceId, groupId, busName, classModule.getName(), paramTypes, args);
    }

    /**
     * 根据类名创建远程对象代理，设备端对象在首次调用时创建
     *
     * @param context 上下文
     * @param deviceId 设备标识
     * @param groupId 通信组标识
     * @param busName 服务总线名称
     * @param className 类名
     * @param paramTypes 构造参数类型
     * @param args 构造参数
     */
    public RObject(Context context, String deviceId, String groupId, String busName, String className, Class<?>[] paramTypes, Object[] args){
        this.context = context;
        // Zero means no device-side object yet; initHandle treats any non-zero value as already
        // created.
        handle = 0;
        this.deviceId = deviceId;
        this.groupId = groupId;
        // With no session, the first call opens one from deviceId and groupId.
        this.session = null;
        this.busName = busName;
        this.className = className;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    /**
     * 指定设备端资源句柄，返回该句柄所引用的远程对象代理
     *
     * @param context 上下文
     * @param session 会话句柄
     * @param busName 服务总线
     * @param handle 资源句柄
     */
    public RObject(Context context, SessionHandle session, String busName, long handle){
        // deviceId and groupId come from the session when one is given, else null; className is ""
        // because the object already exists, and the empty name only makes initHandle fail if
        // handle is 0.
        this(context, session != null ? session.getDeviceId() : null,
                session != null ? session.getGroupId():null, busName, "",
                null, null);
        // Set after the delegating constructor, which zeroes handle and session.
        this.handle = handle;
        this.session = session;
        // Registers with the bus at once because the object already exists, whereas the lazy path
        // registers only after a successful CREATE.
        ServiceBus serviceBus = ServiceBus.getOrInit(context, busName, false);
        if (serviceBus != null) {
            serviceBus.addListener(this);
        }
    }
    
    /** 根据服务总线名称删除服务总线 */
    public static void removeBus(String busName){
        ServiceBus.clearByDeviceId(busName);
    }
    /**
     * 启用/禁用指定服务
     *
     * @param busName 服务总线名称
     * @param enable 是否使能
     */
    public static void setBusEnabled(String busName, boolean enable){
        ServiceBus.enableService(busName, enable);
    }

    /** 从序列化字符串中解析资源句柄 */
    public static long parseHandle(String data)
    {
        // The codec is built with a null context; only parse and getString are used here.
        CtrlBusCodec decoder = new CtrlBusCodec(null);
        JSONObject json = decoder.parse(data);
        String handleData = decoder.getString(json, "handle");
        
        // Parsed as unsigned, so a handle above Long.MAX_VALUE round-trips as a negative long,
        // e.g. "18446744073709551615" becomes -1. Unlike deserialize, a missing or malformed value
        // throws NumberFormatException to the caller.
        return Long.parseUnsignedLong(handleData);
    }
    /**
     * Register an api for client to access, like java reflect.
     *
     * @param deviceId device id
     * @param groupId group id
     * @param busName service bus name
     * @param classes locally registered class, could be interfaces
     */
    public static void  registerClass(String deviceId, String groupId, String busName, Class<?>[] classes){
        ServiceBus.registerApi(deviceId, groupId, busName, classes);
    }

    /**
     * 释放当前远程对象及其在设备端的句柄，对当前远程对象的任何操作都会导致无法预测的错误
     *
     * release a remote object
     *
     * @param object the remote object to be released
     */
    public static void releaseObject(Object object){
        // Anything that is not an RObject, null included since instanceof is false for null, is
        // only logged.
        if(object instanceof RObject){
            ((RObject)object).cleanup(true); // 清理并释放远程对象
        }else{
            Log.e(TAG,"release target should be RObject");
        }
    }

    /**
     * release the service bus on a device
     * @param context 上下文
     * @param deviceId 远程设备标识
     *
     * @param groupId 分组
     * @param busName BUS_NAME 服务总线
     *
     * @return 设备端是否释放成功
     */
    public static boolean releaseOnDevice(Context context, String deviceId, String groupId, String busName){
        // groupId may be empty but not null, while deviceId and busName must be non-empty.
        if((deviceId == null) || (groupId == null)|| deviceId.isEmpty() || busName == null || busName.isEmpty()){
            Log.e(TAG,"null input deviceId or groupId");
            return false;
        }
        CtrlBusCodec encoder = new CtrlBusCodec(context);
        // Scopes the RELEASE by device and group instead of naming a single object with robject as
        // releaseRemote does.
        String msg = encoder.buildMessage("cmd", "RELEASE", "range", "device,group");
        ServiceBus bus = ServiceBus.getOrInit(context, busName, false);
        if (bus == null) {
            return false;
        }

        // The session is opened from the arguments rather than taken from any proxy; a session id
        // of -1 is treated like a failed open.
        SessionHandle session = bus.openSession(deviceId, groupId);
        if (session == null || session.getSessionId() == -1) {
            return false;
        }

        // Uses the default 10 s timeout; any status other than SUCC yields false.
        RStatus status = bus.sendRequest(session, msg, DEFAULT_TIMEOUT_MS);
        if (status.status != RStatus.Status.SUCC) {
            Log.e(TAG,"transact fail rc=" + status.status.name());
            return false;
        }

        // A null decoded value maps to false; any non-null value is cast to boolean.
        TypedObject retObj = encoder.parseObject(status.data);
        if (retObj.value == null) {
            return false;
        }

        return (boolean)retObj.value;
    }

    /**
     * 检查指定服务总线是否可用。
     *
     * @param context 上下文
     * @param busName 服务名称
     * @return 是否有可用服务
     */
    public static boolean hasBus(Context context, String busName) {
        // Unlike the other lookups this passes true to getOrInit; the result is only tested for
        // null.
        ServiceBus serviceBus = ServiceBus.getOrInit(context, busName, true);
        return serviceBus != null;
    }

    public static void deleteBus(String busName) {
        ServiceBus.releaseBus(busName);
    }

    /**
     * clean local proxy object, and optional release remote object
     * @see #releaseObject
     * @param extra if true, release remote object
     */
    public void cleanup(boolean extra){
        Log.i(TAG, "clean, extra: " + extra);
        synchronized (lock){
            // Makes cleanup run once: a second call, with either flag, returns without calling
            // recipients or sending another RELEASE.
            if(released){
                Log.i(TAG, "already released");
                return;
            }
            if(extra){
                // Order matters: the proxy leaves the bus listeners, then recipients run, then the
                // device is asked to release; recipients still see the old handle, which is zeroed
                // only at the end.
                releaseLocal(); // 释放本地句柄
            }
            // 触发注册监听死亡接收事件
            for (DeathRecipient recipient : new HashSet<>(deathRecipients)) {
                // Iterates over a copy, so a recipient that calls unlinkToDeath or linkToDeath on
                // this thread (the lock is reentrant) does not change the set being looped over.
                recipient.onDeath();
            }
            if(extra){ // 释放远程句柄
                // releaseRemote needs handle and session, so it must run before handle is zeroed
                // below.
                releaseRemote();
            }
            released = true; // 标识已释放
            // With released true and handle 0, initHandle refuses to create the object again, so
            // later invokes return null and serialize emits handle 0.
            handle = 0;
        }
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    /**
     * Equality is by handle alone: two proxies whose handle is 0, not yet created or already
     * cleaned up, compare equal even for different classes or devices.
     */
    public boolean equals(Object o){
        if(this == o) return true;
        if(!(o instanceof RObject)){
            return false;
        }else{
            return ((RObject) o).getHandle() == handle;
        }
    }
    
    public long getHandle() {
        return handle;
    }
    
    public SessionHandle getSession() {
        return session;
    }
    
    /**
     * Matches equals by hashing only the handle.
     */
    public int hashCode(){
        return Long.valueOf(handle).hashCode();
    }
    
    public String getClassName() {
        return className;
    }
    
    /** 确保远程对象句柄已初始化，必要时在设备端创建对象 */
    public final boolean initHandle() {
        // A non-zero handle short-circuits, so a proxy from the handle constructor or from
        // deserialize never sends CREATE; the released check below matters once cleanup has zeroed
        // the handle.
        if (handle != 0) {
            return true;
        }
        if(released){
            Log.e(TAG, "initHandle, RObject already released");
            return false;
        }
        // groupId may be empty here, deviceId may not.
        if (deviceId == null || groupId == null || deviceId.isEmpty()) {
            Log.e(TAG, "null input deviceId or groupId");
            return false;
        }
        if (className == null || className.isEmpty()) {
            Log.e(TAG, "null or empty input class name");
            return false;
        }

        // Pairs each constructor argument with its declared type; null arrays come only from the
        // handle constructor, which fails the className check above when handle is 0.
        TypedObject[] typedObjects = TypedObject.fromArrays(paramTypes, args);

        ServiceBus bus = ServiceBus.getOrInit(context, busName, false);
        if (bus == null) {
            return false;
        }
        // A session id of -1 marks an unusable session, so it is reopened with the stored deviceId
        // and groupId, and the new session is kept for later calls.
        if (session == null || session.getSessionId() == -1) {
            session = bus.openSession(deviceId, groupId);
            if (session == null) {
                return false;
            }
        }
        // Arguments go through the bus for this session before encoding, the outgoing counterpart
        // of resolveArgument on replies.
        TypedObject[] wrapped = bus.wrapRemoteObjects(session, typedObjects);
        CtrlBusCodec codec = new CtrlBusCodec(context);
        String msg = codec
                .buildMessage("cmd", "CREATE",
                        "name", className,
                        "params", codec.encodeValues(wrapped));

        //自动创建远程对象，默认超时参数
        RStatus status = bus.sendRequest(session, msg, DEFAULT_TIMEOUT_MS);
        // Creation always uses DEFAULT_TIMEOUT_MS, even when the caller of invokeWithTimeout gave
        // another timeout.
        if(status.status != RStatus.Status.SUCC){
            Log.e(TAG,"transact fail rc=" + status.status.name());
            return false;
        }
        TypedObject returnObject = codec.parseObject(status.data);
        // Only a RemoteRef reply yields a handle; any other value, null included, leaves handle at
        // 0, so the next call tries CREATE again.
        if (!(returnObject.value instanceof RemoteRef)) {
            return false;
        }
        handle = ((RemoteRef)returnObject.value).getHandle();
        // 注册到服务总线以接收事件
        bus.addListener(this);
        return true;
    }
    
    /**
     * 调用设备端驱动的普通方法，默认超时10s
     *
     * @param methodName 方法名
     * @param classTypes 方法参数对象的类型
     * @param args 实际调用参数
     */
    public Object invoke(String methodName, Class<?>[] classTypes, Object[] args) {
        return invokeWithTimeout(methodName, classTypes, args, DEFAULT_TIMEOUT_MS);
    }
    
    /**
     * 调用设备端驱动的普通方法并获得返回值，支持指定超时时间
     *
     * @param methodName 方法名
     * @param classTypes 方法参数对象的类型
     * @param args 实际调用参数
     * @param timeoutMs 超时时间（毫秒）
     */
    public Object invokeWithTimeout(String methodName, Class<?>[] classTypes, Object[] args, long timeoutMs) {
        // Creates the object on first use; a failure returns null, which looks the same as a
        // remote method that returned null.
        if(!initHandle()){ // 初始化资源句柄
            Log.e(TAG, "initHandle failed");
            return null;
        }

        TypedObject[] typedObjects = TypedObject.fromArrays(classTypes, args);

        RStatus status;
        ServiceBus bus = ServiceBus.getOrInit(context, busName, false);
        if (bus == null) {
            Log.e(TAG, "bus is null");
            return null;
        }
        // Re-checked because initHandle skips session handling when the handle is already set,
        // e.g. after deserialize on a proxy whose session is null or has id -1.
        if (session == null || session.getSessionId() == -1) {
            session = bus.openSession(deviceId, groupId);
            if (session == null) {
                Log.e(TAG, "session is null");
                return null;
            }
        }
        TypedObject[] wrapped = bus.wrapRemoteObjects(session, typedObjects);
        CtrlBusCodec codec = new CtrlBusCodec(context);
        // The target object is named by serialize(), its handle and className, not by the session.
        String msg = codec.buildMessage("cmd", "RCALL",
                "robject", serialize(),
                "method", methodName,
                "params", codec.encodeValues(wrapped));

        // Any status other than SUCC, such as TIMEOUT or DISCONNECTED, yields null; the handle is
        // kept.
        status = bus.sendRequest(session, msg, timeoutMs);
        if(status.status != RStatus.Status.SUCC){
            Log.e(TAG,"transact fail rc=" + status.status.name());
            return null;
        }
        TypedObject returnObject = codec.parseObject(status.data);

        // The reply is resolved against the same session the request used.
        return bus.resolveArgument(session, returnObject).value;
    }
    
    /**
     * 调用设备端驱动的static方法并获得返回值，默认超时10s
     * @param cls 类名
     * @param methodName 方法名
     * @param classTypes 方法参数对象的类型
     * @param args 实际调用参数
     */
    public Object invokeStatic(String cls, String methodName, Class<?>[] classTypes, Object[] args) {
        return invokeStaticWithTimeout(cls, methodName, classTypes, args, DEFAULT_TIMEOUT_MS);
    }
    
    /**
     * 调用设备端驱动的static方法并获得返回值，支持指定超时时间
     *
     * @param cls 类名
     * @param methodName 方法名
     * @param classTypes 方法参数对象的类型
     * @param args 实际调用参数
     * @param timeoutMs 超时时间（毫秒）
     */
    public Object invokeStaticWithTimeout(String cls, String methodName, Class<?>[] classTypes, Object[] args, long timeoutMs) {
        // Needs no handle or className, since the class is named per call, but it requires
        // hasBindPermission, which the instance path does not check.
        ServiceBus bus = ServiceBus.getOrInit(context, busName, false);
        if (bus == null || !bus.hasBindPermission()) {
            return null;
        }
        TypedObject[] typedObjects = TypedObject.fromArrays(classTypes, args);
        // Opening a session needs deviceId and groupId; a handle-constructed proxy with a null
        // session has both null.
        if (session == null || session.getSessionId() == -1) {
            session = bus.openSession(deviceId, groupId);
            if (session == null) {
                Log.e(TAG, "reopen session fail");
                return null;
            }
        }
        TypedObject[] wrapped = bus.wrapRemoteObjects(session, typedObjects);
        CtrlBusCodec codec = new CtrlBusCodec(context);
        String msg = codec
                .buildMessage("cmd", "RCALLSTATIC",
                        "name", cls,
                        "method", methodName,
                        "params", codec.encodeValues(wrapped));

        RStatus status = bus.sendRequest(session, msg, timeoutMs);
        if(status.status != RStatus.Status.SUCC){
            Log.e(TAG, "transact fail rc=" + status.status.name());
            return null;
        }
        TypedObject returnObject = codec.parseObject(status.data);

        return bus.resolveArgument(session, returnObject).value;
    }
    
    /**
     * register recipient for dead event of remote driver service object
     *
     * @param recipient 回调接口，来回调注册监听的对象
     * @param flags unused
     */
    public void linkToDeath(DeathRecipient recipient, int flags) {
        // A null recipient is logged and ignored; flags is not read.
        if (recipient != null) {
            synchronized (lock) {
                deathRecipients.add(recipient);
            }
            Log.i(TAG, "linkToDeath " + this.handle);
        } else {
            Log.e(TAG, "linkToDeath null " + this.handle);
        }
    }
    
    /**
     * 从服务总线上移除当前对象的监听
     */
    public final void releaseLocal() {
        Log.i(TAG, "releaseLocal: " + busName + ", handle: " + this.handle);
        // Uses findBus rather than getOrInit, so a missing bus is only logged and nothing is
        // created.
        ServiceBus serviceBus = ServiceBus.findBus(busName);
        if (serviceBus == null) {
            Log.e(TAG, "CtrlBus not found " + busName);
            return;
        }
        serviceBus.removeListener(this);
    }
    
    /**
     * 客户端序列化(Host端) 将handle和classname序列化为String类型
     */
    @Override
    public String serialize(){
        // Produces the form read back by deserialize and parseHandle; it carries the current
        // handle, so serializing before initHandle or after cleanup gives 0.
        return new CtrlBusCodec(context).buildMessage("handle", handle, "className", className);
    }
    
    /**
     * 向设备端发送释放请求，释放设备端对象
     */
    public final void releaseRemote() {
        Log.i(TAG, "releaseRemote, handle: " + this.handle);
        // Nothing is sent if the object was never created or the session is unusable; cleanup
        // still marks the proxy released.
        if (this.handle == 0 || this.session == null || this.session.getSessionId() == -1) {
            Log.e(TAG, "release remote, proxy not initialized or session error");
            return;
        }
        
        ServiceBus serviceBus = ServiceBus.findBus(busName);
        if (serviceBus == null) {
            Log.e(TAG, "CtrlBus not found " + busName);
            return;
        }

        CtrlBusCodec encoder = new CtrlBusCodec(context);
        //构造json格式消息发送消息
        String msg = encoder.buildMessage("cmd", "RELEASE", "range", "object",
                "robject", serialize());

        RStatus status = serviceBus.sendRequest(session, msg, DEFAULT_TIMEOUT_MS);
        if(status.status != RStatus.Status.SUCC){
            Log.e(TAG,"transact fail rc=" + status.status.name());
            return;
        }

        TypedObject retObj = encoder.parseObject(status.data);
        // The outcome is only logged; the method returns nothing, so cleanup cannot tell whether
        // the device released the object.
        if (retObj.value != null && (boolean)retObj.value) {
            Log.i(TAG, "release remote object succ");
        } else {
            Log.e(TAG, "release remote object fail");
        }
        
    }
    
    /**
     * 取消注册远程对象的死亡监听
     */
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        // Returns true for any non-null recipient, whether or not it had been registered.
        if (recipient != null) {
            synchronized (lock) {
                deathRecipients.remove(recipient);
            }
            Log.i(TAG, "unlinkToDeath" + this.handle);
            return true;
        } else {
            Log.e(TAG, "linkToDeath null " + this.handle);
            return false;
        }
    }
    
    /**
     * 客户端反序列化(远端Device)
     * 将string 转换成 对应的handle和classname
     */
    @Override
    public RObject deserialize(String data){
        // Fills in and returns this same proxy rather than a new one; context, busName and session
        // stay as they were.
        CtrlBusCodec decoder = new CtrlBusCodec(context);

        JSONObject json = decoder.parse(data);

        String handleData = decoder.getString(json, "handle");
        try {
            // A missing or malformed handle is logged and the previous handle kept, unlike
            // parseHandle, which throws.
            handle = Long.parseUnsignedLong(handleData);
        } catch (NumberFormatException e) {
            Log.e(TAG,"parseUnsignedLong:" + e.getMessage());
        }
        // className is overwritten even when the handle failed to parse.
        className = decoder.getString(json, "className");

        return this;
    }
}
