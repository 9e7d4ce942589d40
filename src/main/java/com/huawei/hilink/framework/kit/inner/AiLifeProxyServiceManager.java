/*
 * Binds one app-side connection to a remote core service and reports the result to callers through
 * queued callbacks. bindService picks the target package from the feature bits, and
 * AiLifeServiceConnection receives the binder, reads the service version and registers the client.
 * Where needed it also asks the service to confirm availability before draining the pending
 * callbacks. close, disconnection and binding death all go through unbindService, which records
 * the unbind time; the next bind waits until 1000 ms have passed since then. Rebinds after binding
 * death run on a dedicated handler thread with a growing delay. The shared state is context,
 * feature, aiLifeService, serviceVersion and the binding flag.
 */
package com.huawei.hilink.framework.kit.inner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.IAiLifeCoreService;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.entity.ClientInfoEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.PackageUtil;
import com.huawei.hilink.framework.kit.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BroadcastRegistry;
import unnamed.HandlerThreads;

public class AiLifeProxyServiceManager {
    /**
     * Minimum gap between an unbind and the next bind. bindService sleeps on the caller's thread
     * for whatever part of it is left.
     */
    public static final long DESTROY_WAITING_TIME = 1000L;
    private static final String TAG = "AiLifeProxy";
    public static final String HILINK_SERVICE_PACKAGE_NAME = "com.huawei.hilink.framework";
    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";
    public static final String AILIFE_CORE_SERVICE_NAME =
            "com.huawei.hilink.framework.aidl.AiLifeCoreService";
    /**
     * Upper bound for the rebind backoff; adjustRebindDelay caps the doubled delay here.
     */
    private static final long MAX_REBIND_DELAY_MS = 10000;
    /**
     * First non-zero rebind delay, used after the first death has rebound with no delay.
     */
    private static final long MIN_REBIND_DELAY_MS = 100;
    /**
     * 远程服务异常
     */
    public static final String REMOTE_SERVICE_EXCEPTION = "com.huawei.ailife.broadcast.remoteServiceException";
    public static final String CALLBACK_PARAMS_INVALID = "params is invalid, pls check";
    public static final String SERVICE_VERSION_NOT_SUPPORT = "service version is not supported";
    /**
     * Shared instance created at class load, so its handler thread starts then too.
     */
    private static AiLifeProxyServiceManager instance = new AiLifeProxyServiceManager();
    private final AiLifeServiceConnection serviceConnection = new AiLifeServiceConnection();
    /**
     * Callbacks still waiting for a bind result, guarded by synchronizing on the set itself. Both
     * notify methods copy and clear the whole set at once, so each queued callback hears exactly
     * one result.
     */
    private final Set<BaseCallback<Object>> pendingCallbacks = new HashSet<>();
    private final Handler handler;
    private Context context;
    /**
     * Feature bit mask used until bindService replaces it. Bit 1 asks for the HiLink package and
     * bit 2 for the app's own package; the mask is sent to the service in the bind intent and in
     * the client info.
     */
    private int feature = 1907;
    private volatile IAiLifeCoreService aiLifeService;
    /**
     * Stays -1 until getVersion succeeds. It is compared with the client version 60 and with the
     * minimum versions 7 and 8 that individual calls need.
     */
    private int serviceVersion = -1;
    /**
     * True while a bind is in flight or connected. close clears it, so a connection that arrives
     * after close is torn down at once.
     */
    private boolean binding = false;
    /**
     * Static, so it survives across instances. It holds the elapsed realtime of the last
     * successful unbind; 0 means there has been none.
     */
    private static long lastUnbindTime = 0L;
    /**
     * Delay for the next rebind after binding dies. It is reset to 0 on every successful
     * connection.
     */
    private long rebindDelay = 0L;
    /**
     * Result sink for registerClient; its replies are ignored.
     */
    private final ICommCallback clientCallback = new ICommCallback.Stub() {
        @Override
        public void onResult(String retCode, int arg1, String message, String arg2) {
            // do nothing
        }
    };

    public AiLifeProxyServiceManager() {
        // The looper of this thread runs the delayed rebind posted from onBindingDied.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread(TAG);
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 获取AiLifeProxy实例
     *
     * @return AiLifeProxy的实例
     */
    public static AiLifeProxyServiceManager getInstance() {
        return instance;
    }

    /**
     * 关闭当前连接，手动断开连接需要调用此方法解绑
     *
     * @return 是否执行成功
     */
    public boolean close() {
        // Cleared before the checks below, so even when close returns false, a connection that
        // arrives later sees binding false and closes itself.
        binding = false;
        if (context == null) {
            Log.warn(true, TAG, "close, context is null");
            return false;
        }

        // Without a binder there is nothing to unbind, so an in-flight bind is stopped only
        // through the binding flag.
        if (aiLifeService == null) {
            Log.warn(true, TAG, "close, service is null");
            return false;
        }

        // 解绑服务
        unbindService();
        return true;
    }

    /**
     * 获取服务Binder，调用方法请先判断版本是否支持
     *
     * @return IAiLifeCoreService
     */
    public IAiLifeCoreService getAiLifeServiceBinder() {
        // Null before the first connection and after any unbind; callers must null-check it and
        // check the version.
        return aiLifeService;
    }

    /**
     * Aicloud SDK初始化，需要在调用业务方law方法之前调用,
     *
     * @param context  调用方上下文
     * @param feature  调用方需要使用的功能
     * @param logInterface 日志实现类
     * @param callback 用于获取初始化结果，不能传空
     */
    public void init(Context context, int feature, LogInterface logInterface, BaseCallback<Object> callback) {
        // 设置Kit工具日志实现类
        if (logInterface != null) {
            Log.setLogImpl(logInterface);
            Log.info(true, TAG, "set log to kit success");
        }

        // 绑定服务
        bindService(context, feature, callback);
    }

    /**
     * 判断当前服务端的版本是否满足调用方法来自的版本
     *
     * @param requestVersion 调用方法来自的版本号
     * @return true代表服务可用
     */
    public boolean isServiceSupport(int requestVersion) {
        // A version check against the connected service. While serviceVersion is -1, every
        // non-negative request fails; with serviceVersion 8, requests for 7 and 8 pass and 9
        // fails.
        return requestVersion <= serviceVersion;
    }

    private void bindService(Context context, int feature, BaseCallback<Object> callback) {
        if (context == null || callback == null) {
            Log.error(true, TAG, " context or callback is null");
            return;
        }

        // Already connected: the feature mask is updated and sent to the service as action 2 only
        // when it changed, then the result is reported at once without rebinding.
        if (aiLifeService != null) {
            Log.info(true, TAG, " bindService, already bind, oldFeature:", this.feature, ", newFeature:", feature);
            if (feature != this.feature) {
                this.feature = feature;
                registerClient(2);
            }
            notifyBindResult(callback);
            return;
        }

        this.context = context;
        this.feature = feature;

        // wait for last destroy finished
        long currentTime = SystemClock.elapsedRealtime();
        long destroyedTime = currentTime - lastUnbindTime;
        if (destroyedTime >= 0 && destroyedTime < DESTROY_WAITING_TIME) {
            SystemClock.sleep(DESTROY_WAITING_TIME - destroyedTime);
        }

        // 存储待回调列表
        synchronized (pendingCallbacks) {
            pendingCallbacks.add(callback);
        }
        // The connection keeps only the most recent callback and reuses it for the rebind after
        // binding dies.
        serviceConnection.setCallback(callback);

        // 需要使用HiLink服务的功能时，绑定HiLink服务
        if (hasFlag(feature, 1)) {
            if (PackageUtil.isHiLinkServiceInstalled(context) && bindPackage(HILINK_SERVICE_PACKAGE_NAME)) {
                return;
            } else {
                Log.warn(true, TAG, " HiLink service invalid");
            }
        }
        // HiLink服务不可用，或者需要使用本地服务功能时，绑定本地的服务
        if (hasFlag(feature, 2)) {
            if (bindPackage(context.getPackageName())) {
                return;
            } else {
                Log.warn(true, TAG, " local service invalid");
            }
        }

        // Local and Remote Service both invalid, notify callback.
        synchronized (pendingCallbacks) {
            pendingCallbacks.remove(callback);
        }
        callback.onResult(-1, "local and remote service both invalid", "");
    }

    /**
     * 注册事件监听
     *
     * @param eventName 事件名称
     * @param params 事件支持的参数
     * @param eventCallback 事件回调
     */
    public void registerEventCallback(String eventName, List<String> params, final EventListener eventCallback) {
        // The event name must pass StringUtil's check with limit 128, and params must be
        // non-empty. Invalid input is only logged; the listener is never called.
        if (!StringUtil.checkParamIsLegal(eventName, 128)
                || params == null || params.isEmpty() || eventCallback == null) {
            Log.warn(true, TAG, "register params is invalid");
            return;
        }

        try {
            IAiLifeCoreService serviceBinder = getAiLifeServiceBinder();
            if (serviceBinder == null) {
                Log.warn(true, TAG, "registerEventCallback, serviceBinder is null");
                return;
            }
            // The listener is handed straight to the remote service, which calls it from then on.
            serviceBinder.registerEventCallback(eventName, params, eventCallback);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "registerEventCallback RemoteException");
        }
    }

    /**
     * Returns false without a context or a package name; bindService then tries the next option.
     */
    private boolean bindPackage(String packageName) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            // Both candidate packages expose the same service class. The extras carry the feature
            // mask and the client version 60.
            intent.setClassName(packageName, AILIFE_CORE_SERVICE_NAME);
            intent.putExtra("flag", feature);
            intent.putExtra("clientVersion", 60);
            // Set before the call and then overwritten with its result, so a bind that fails to
            // start leaves binding false.
            binding = true;
            boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Log.info(true, TAG, "bindService " + packageName + " result : " + result);
            binding = result;
            return result;
        } catch (SecurityException e) {
            Log.error(true, TAG, "bind service meet exception");
            return false;
        }
    }

    /**
     * 启动隐私签署
     * 调用方法请先判断版本是否支持
     *
     * @param callback 结果回调
     */
    public void startSignPrivacy(final BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startSignPrivacy callback is null");
            return;
        }

        // Privacy signing needs service version 8 or newer; older or unknown versions get code -5.
        if (!isServiceSupport(8)) {
            Log.warn(true, TAG, "startSignPrivacy version not match");
            callback.onResult(-5, "version is not support", null);
            return;
        }

        IAiLifeCoreService serviceBinder = getAiLifeServiceBinder();
        if (serviceBinder == null) {
            Log.warn(true, TAG, "startSignPrivacy, aiLifeService is null");
            callback.onResult(-1, "onFailure", "");
            return;
        }

        try {
            // The wrapper forwards the service's errCode, errMsg and data to the caller, dropping
            // retCode.
            serviceBinder.startSignPrivacy(getServiceCallback(callback));
        } catch (RemoteException e) {
            Log.warn(true, TAG, "startSignPrivacy RemoteException exception");
            callback.onResult(-1, "onFailure", "");
        }
    }

    private void notifyBindResult(BaseCallback<Object> callback) {
        if (callback == null) {
            return;
        }

        // Compares the service version with the client version 60. Equal gives 0, newer gives 1
        // (the client must upgrade), and older, including the unknown -1, gives 2.
        if (serviceVersion == 60) {
            callback.onResult(0, "bind service success", "");
        } else if (serviceVersion > 60) {
            Log.warn(true, TAG, "client need upgrade");
            callback.onResult(1, "client need upgrade", "");
        } else {
            Log.warn(true, TAG, "service need upgrade");
            callback.onResult(2, "service need upgrade", "");
        }
    }

    /**
     * True only when every bit of flag is set in value. For example, value 3 with flag 2 gives
     * true, and value 1 with flag 2 gives false.
     */
    private boolean hasFlag(int value, int flag) {
        return ((value & flag) == flag);
    }

    /**
     * The action is 0 after connecting, 1 before unbinding and 2 when the feature changes.
     * Failures are only logged.
     */
    private void registerClient(int action) {
        Log.info(true, TAG, "registerClient action:", action);
        IAiLifeCoreService serviceBinder = getAiLifeServiceBinder();
        if (serviceBinder == null) {
            Log.warn(true, TAG, "registerClient aiLifeService is null");
            return;
        }

        // Client registration needs service version 7 or newer.
        if (!isServiceSupport(7)) {
            Log.warn(true, TAG, "registerClient version not match");
            return;
        }

        try {
            serviceBinder.registerClient(buildClientInfo(action), clientCallback);
        } catch (RemoteException e) {
            Log.error(true, TAG, "registerClient exception");
        }
    }

    private void unbindService() {
        if (context == null) {
            Log.warn(true, TAG, "unbindService, context is null");
            return;
        }
        // Must run before aiLifeService is cleared, because registerClient reads the binder to
        // send the disconnect.
        registerClient(1);

        // Cleared first so that concurrent callers see null instead of a binder that is being
        // released.
        aiLifeService = null;
        try {
            context.unbindService(serviceConnection);
            // Recorded only when unbindService does not throw. Android throws
            // IllegalArgumentException for a connection that is not registered, and then the wait
            // window is not restarted.
            lastUnbindTime = SystemClock.elapsedRealtime();
            Log.info(true, TAG, "unbindService, unbind service");
        } catch (IllegalArgumentException exception) {
            Log.error(true, TAG, "unbindService, unbindService Exception");
        }
    }

    /**
     * A single instance serves every bind, so unbindService always passes the same connection that
     * was bound.
     */
    public class AiLifeServiceConnection implements ServiceConnection {
        private BaseCallback<Object> callback;

        private AiLifeServiceConnection() {
        }

        /**
         * 设置回调
         *
         * @param callback 回调
         */
        private void setCallback(BaseCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.info(true, TAG, "onBindingDied, need rebind:",
                     rebindDelay);
            // Unbinds before rebinding so that the connection is not left registered twice.
            unbindService();

            // 延迟后重新绑定服务
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.info(TAG, "rebind service");
                    // Reruns the full bindService path, including the 1000 ms wait after the
                    // unbind above. The stored callback is queued again.
                    bindService(context, feature, callback);
                }
            }, rebindDelay);

            adjustRebindDelay();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.info(true, TAG, "onNullBinding, IBinder unavailable");
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            if (name == null || service == null) {
                Log.error(true, TAG, "onServiceConnected parameter is null");
                notifyCallbacks(-1, "componentName or service is null", "");
                return;
            }

            Log.info(true, TAG, "onServiceConnected:" + name);

            // on connected service reset rebind delay
            resetRebindDelay();

            aiLifeService = IAiLifeCoreService.Stub.asInterface(service);
            if (aiLifeService == null) {
                Log.warn(true, TAG, "onServiceConnected, service is null");
                notifyCallbacks(-1, "invalid service", "");
                return;
            }

            // 兜底场景：如果init之后快速close，则直接close掉bindService
            if (!binding) {
                Log.warn(true, TAG, "onServiceConnected, service has been close");
                close();
                return;
            }

            // Reset first so that a failed getVersion leaves the version unknown, which makes
            // every version-gated call refuse.
            serviceVersion = -1;
            try {
                serviceVersion = aiLifeService.getVersion();
            } catch (RemoteException e) {
                Log.error(true, TAG, "RemoteException: getVersion failed, service need upgrade");
                notifyCallbacks(2, "service need upgrade", "");
                return;
            }
            // Version 0 is treated as no permission. close runs before the callbacks are told, so
            // they see the binder already released.
            if (serviceVersion == 0) {
                Log.warn(true, TAG, "client no permission");
                // 释放service
                close();
                notifyCallbacks(-2, "client no permission", "");
                return;
            }
            Log.info(true, TAG, "client version:", 60, "service version:", serviceVersion);

            // 注册
            registerClient(0);

            // check service available
            checkServiceAvailable(name);
        }

        private void checkServiceAvailable(ComponentName name) {
            // When no availability check is needed, the pending callbacks get the version-based
            // result at once.
            if (name == null || !needsRemoteService(context, name.getPackageName())) {
                // 通知已连接
                notifyPendingCallbacks();
                return;
            }
            IAiLifeCoreService serviceBinder = getAiLifeServiceBinder();
            if (serviceBinder == null) {
                Log.warn(true, TAG, "checkServiceAvailable aiLifeService is null");
                // The callbacks stay queued here and are notified by a later connection.
                return;
            }
            ICommCallback callback = createVersionCallback();
            try {
                serviceBinder.checkAiLifeServiceAvailable(callback);
            } catch (RemoteException e) {
                Log.error(true, TAG, "RemoteException: checkAiLifeServiceAvailable failed, "
                        + "service need upgrade");
                notifyCallbacks(2, "service need upgrade", "");
            }
        }

        /**
         * A non-zero errCode from the service is passed unchanged to every pending callback; zero
         * falls back to the version-based result.
         */
        private ICommCallback createVersionCallback() {
            return new ICommCallback.Stub() {
                @Override
                public void onResult(String retCode, final int errCode,
                                     final String errMsg, final String data) throws RemoteException {
                    if (errCode != 0) {
                        notifyCallbacks(errCode, errMsg, data);
                    } else {
                        notifyPendingCallbacks();
                    }
                }
            };
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.info(true, TAG, "onServiceDisconnected, wait reconnected");
            // Disconnection unbinds and then broadcasts REMOTE_SERVICE_EXCEPTION, instead of
            // waiting for Android to reconnect.
            handleRemoteServiceException();
        }

        private void handleRemoteServiceException() {
            close();
            shutDownNotify();
        }

        private void sendBroadcast(String action) {
            if (TextUtils.isEmpty(action) || context == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setAction(action);
            // Sent through BroadcastRegistry for this context, not through Context.sendBroadcast.
            BroadcastRegistry.getInstance(context).sendBroadcast(intent);
        }

        private void shutDownNotify() {
            sendBroadcast(REMOTE_SERVICE_EXCEPTION);
        }

        private void notifyCallbacks(int errCode, String errMsg, String data) {
            // The size check runs outside the lock, so a callback added at the same moment may
            // wait for the next notification.
            if (pendingCallbacks == null || pendingCallbacks.size() <= 0) {
                return;
            }

            Log.error(true, TAG, "doCheckVersion callbackList.size() = ", pendingCallbacks.size());
            ArrayList<BaseCallback<Object>> callbackList = new ArrayList<>();
            // Copied and cleared under the lock, then called outside it, so callbacks run without
            // holding pendingCallbacks.
            synchronized (pendingCallbacks) {
                callbackList.addAll(pendingCallbacks);
                pendingCallbacks.clear();
            }

            for (BaseCallback<Object> eachCallback : callbackList) {
                if (eachCallback != null) {
                    eachCallback.onResult(errCode, errMsg, data);
                }
            }
        }

        /**
         * 重置重连延迟
         */
        private void resetRebindDelay() {
            rebindDelay = 0L;
        }

        /**
         * 调整重连的延迟级别
         */
        private void adjustRebindDelay() {
            // From 0, the delay jumps to the 100 ms minimum; after that it doubles. For example,
            // 800 becomes 1600.
            if (rebindDelay < MIN_REBIND_DELAY_MS) {
                rebindDelay = MIN_REBIND_DELAY_MS;
                return;
            }

            rebindDelay = rebindDelay * 2;
            if (rebindDelay >= MAX_REBIND_DELAY_MS) {
                rebindDelay = MAX_REBIND_DELAY_MS;
            }
        }
    }

    /**
     * Drains the queue like notifyCallbacks, but each callback gets the version comparison from
     * notifyBindResult instead of a fixed code.
     */
    private void notifyPendingCallbacks() {
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            Log.error(true, TAG, "doCheckVersion callbackList.size() = ", pendingCallbacks.size());
            ArrayList<BaseCallback<Object>> callbackList = new ArrayList<>();
            synchronized (pendingCallbacks) {
                callbackList.addAll(pendingCallbacks);
                pendingCallbacks.clear();
            }

            for (BaseCallback<Object> eachCallback : callbackList) {
                notifyBindResult(eachCallback);
            }
        }
    }

    private boolean needsRemoteService(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        // The check is needed only when the app is not the smart-home package and the service is
        // version 8 or newer; the packageName argument is not consulted.
        return !TextUtils.equals(AILIFE_PACKAGE_NAME, context.getPackageName())
                && isServiceSupport(8);
    }

    /**
     * 解注册事件监听
     *
     * @param eventName 事件名称
     * @param supportParams 事件支持的参数
     */
    public void unregisterEventCallback(String eventName, List<String> supportParams) {
        // Uses the same validation as registration, except that no listener is needed.
        if (!StringUtil.checkParamIsLegal(eventName, 128)
                || supportParams == null || supportParams.isEmpty()) {
            Log.warn(true, TAG, "unregister params is invalid");
            return;
        }

        try {
            IAiLifeCoreService serviceBinder = getAiLifeServiceBinder();
            if (serviceBinder == null) {
                Log.warn(true, TAG, "unregisterEventCallback, serviceBinder is null");
                return;
            }
            serviceBinder.unregisterEventCallback(eventName, supportParams);
        } catch (RemoteException e) {
            Log.warn(true, TAG, "unregisterEventCallback RemoteException");
        }
    }

    private String buildClientInfo(int action) {
        if (context == null) {
            return "";
        }

        // 服务端版本低于8时只返回进程名
        if (serviceVersion < 8) {
            return PackageUtil.getProcessName(context);
        }

        // The JSON holds client version 60, the current feature mask and the action code.
        ClientInfoEntity entity = new ClientInfoEntity();
        // 客户端版本
        entity.setVersion(60);
        entity.setFlag(feature);
        // 连接、断开连接、更新
        entity.setAction(action);
        return JsonUtil.toJsonString(entity);
    }

    /**
     * Adapts a BaseCallback to the remote ICommCallback. The given callback must be non-null,
     * since onResult calls it without a check.
     */
    private ICommCallback getServiceCallback(final BaseCallback<Object> callback) {
        return new ICommCallback.Stub() {
            @Override
            public void onResult(String retCode, int errCode, String errMsg, String data) throws RemoteException {
                callback.onResult(errCode, errMsg, data);
            }
        };
    }
}
