/*
 * Shares one AiLifeProxy among several named SDK callers. Every start, stop, bind result and
 * service-destroy request is moved onto a single handler thread, so bindState, pendingNames,
 * eventInfoMap and aiLifeProxy all change in one place. A start while unbound creates the proxy
 * with bindCallback and enters BINDING. Starts that arrive before the bind result are queued by
 * name in eventInfoMap. When the result arrives, queued listeners are told SERVICE_READY and
 * registered, or are told of the failure and everything is reset. Stopping the last active name,
 * or a bind result that finds no names left, closes the proxy and returns to UNBOUND.
 */
package com.huawei.hilink.framework.iotplatform;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import unnamed.HandlerThreads;

/**
 * sdk调用入口, 创建aiLifeProxy,引用计数
 * AiLifeProxy singleton
 */
public class AiLifeCoreServiceManager {
    public static final String TAG = AiLifeCoreServiceManager.class.getSimpleName();
    public static final String THREAD_NAME = "CoreSvcConnectionThread";
    /**
     * Goes from UNBOUND to BINDING in doStart, to BOUND on a successful bind result, and back to
     * UNBOUND in resetState; the methods here write it from the handler thread.
     */
    public volatile ServiceBindStateEnum bindState;
    /**
     * Names started and not yet stopped, each held once. An empty list is what makes unbindIfIdle
     * tear the proxy down.
     */
    public volatile List<String> pendingNames;
    /**
     * Registrations waiting for the bind result, keyed by SDK name, so a later start with the same
     * name replaces the earlier entry.
     */
    public volatile Map<String, RegisterEventInfo> eventInfoMap;
    public volatile AiLifeProxy aiLifeProxy;
    public LogInterface logger = new AiLifeProxyLog();
    public Handler handler = null;

    /**
     * Holds a method reference to onBindCallback, made per instance in the initializer below so it
     * can be handed to each new AiLifeProxy.
     */
    public BaseCallback<Object> bindCallback;

    {
        bindCallback = this::onBindCallback;
    }

    /**
     * get AiLifeCoreServiceManager instance
     *
     * @return AiLifeCoreServiceManager
     */
    public static AiLifeCoreServiceManager getInstance() {
        return AiLifeCoreServiceManagerHolder.INSTANCE;
    }

    /**
     * 注册一个ailife
     * Starts to register
     * Note. After aiLifeProxy bind service will start, registerEventListener
     *
     * @param sdkName   sdkName
     * @param eventType eventType
     * @param listener  listener
     */
    public void start(String sdkName, List<String> eventType, EventListener listener) {
        // Uses a fixed SDK type of 1907 for callers that do not pass one.
        start(sdkName, 1907, eventType, listener);
    }

    /**
     * 注册一个ailife
     * Starts to register
     * Note. After aiLifeProxy bind service will start, registerEventListener
     *
     * @param sdkName   sdkName
     * @param sdkType   sdkType
     * @param eventType eventType
     * @param listener  listener
     */
    public void start(String sdkName, int sdkType, List<String> eventType, EventListener listener) {
        Context context = DeviceEnvironment.getAppContext();
        // Checked on the caller's thread. Without an application context or a name, nothing is
        // posted and the listener is never called.
        if (context == null || TextUtils.isEmpty(sdkName)) {
            Log.warn(true, TAG, "start context or name is empty");
            return;
        }
        // Posting keeps this request in order with bind results and stops on the single handler
        // thread.
        handler.post(() -> doStart(sdkName, eventType, listener, context, sdkType));
    }

    public final void doStart(String sdkName, List<String> eventType, EventListener listener, Context context,
        int sdkType) {
        Log.info(true, TAG, "start ailife name:", sdkName);
        if (!pendingNames.contains(sdkName)) {
            pendingNames.add(sdkName);
        }

        // When already bound, the listener is registered at once only if checkParams passes, but
        // it is told SERVICE_READY either way and nothing is queued.
        if (bindState == ServiceBindStateEnum.BOUND && aiLifeProxy != null) {
            if (checkParams(sdkName, eventType, listener)) {
                aiLifeProxy.registerEventListener(sdkName, eventType, listener);
            }
            notifyListener(listener, 0, "SERVICE_READY");
            Log.info(true, TAG, "start service is BOUND");
            return;
        }
        // Not yet bound, so the request is remembered for onBindServiceDone to register; this
        // happens in both the BINDING and the UNBOUND case.
        eventInfoMap.put(sdkName, new RegisterEventInfo(sdkName, eventType, listener));

        // A bind is already under way, so no second proxy is made; the queued entry is served by
        // that bind's result.
        if (bindState == ServiceBindStateEnum.BINDING) {
            Log.info(true, TAG, "start service is BINDING");
            return;
        }
        // Only reached when not BINDING or BOUND. resetState always nulls the proxy when it sets
        // UNBOUND, so at most one proxy exists per bind cycle.
        aiLifeProxy = new AiLifeProxy(context, sdkType, logger, bindCallback);
        bindState = ServiceBindStateEnum.BINDING;
    }

    /**
     * May run on whatever thread the proxy uses. It only logs and reposts the result, so state
     * still changes on the handler thread.
     */
    public final void onBindCallback(int result, String msg, Object data) {
        Log.info(TAG, "bindService result = ", result);
        handler.post(() -> onBindServiceDone(result, msg));
    }

    public final void onBindServiceDone(int result, String msg) {
        // If every caller stopped while binding, pendingNames is empty, so the proxy is closed and
        // the result is dropped without notifying anyone; resetState also clears the queue.
        if (unbindIfIdle()) {
            Log.warn(true, TAG, "AiLifeProxy is invalid ");
            return;
        }
        // Any result of zero or above counts as success. For example, queued entry A with events
        // [x] and entry B with an empty list both get SERVICE_READY, but only A is registered.
        if (result >= 0) {
            for (RegisterEventInfo registerEventInfo : eventInfoMap.values()) {
                if (registerEventInfo == null) {
                    continue;
                }
                notifyListener(registerEventInfo.listener, 0, "SERVICE_READY");
                if (registerEventInfo.eventTypes == null || registerEventInfo.eventTypes.isEmpty()) {
                    continue;
                }
                if (registerEventInfo.listener == null) {
                    continue;
                }
                Log.info(TAG, "RegisterEventInfo : ", registerEventInfo.sdkName);
                aiLifeProxy.registerEventListener(
                    registerEventInfo.sdkName, registerEventInfo.eventTypes, registerEventInfo.listener);
            }
            // Once the queue is served, later starts take the BOUND branch of doStart and register
            // directly.
            eventInfoMap.clear();
            bindState = ServiceBindStateEnum.BOUND;
            Log.info(TAG, "bindService success ");
        } else {
            Log.error(TAG, "bindService fail message: ", msg);
            for (RegisterEventInfo registerEventInfo : eventInfoMap.values()) {
                if (registerEventInfo == null) {
                    continue;
                }
                // Each queued listener gets code -1 with the failure message. resetState then also
                // clears pendingNames, so callers must start again to retry.
                notifyListener(registerEventInfo.listener, -1, msg);
            }
            resetState();
        }
    }

    /**
     * 停止注册
     * Starts to deregister
     *
     * @param sdkName   sdkName
     * @param eventType eventType
     */
    public void stop(String sdkName, List<String> eventType) {
        // Same argument check as start; invalid calls are dropped before posting.
        if (DeviceEnvironment.getAppContext() == null || TextUtils.isEmpty(sdkName)) {
            Log.warn(TAG, "stop context or name is empty");
            return;
        }
        handler.post(() -> doStop(sdkName, eventType));
    }

    public final void doStop(String sdkName, List<String> eventTypes) {
        Log.info(TAG, "stop ailife name:", sdkName);
        // Removing a name that was never started changes nothing.
        pendingNames.remove(sdkName);
        // While binding there is no registration to undo, only the queued entry. If this was the
        // last name, the bind result will find pendingNames empty and unbind.
        if (bindState == ServiceBindStateEnum.BINDING) {
            eventInfoMap.remove(sdkName);
            Log.info(true, TAG, "stop service is BINDING, stop later");
            return;
        }
        if (bindState == ServiceBindStateEnum.UNBOUND) {
            Log.info(true, TAG, "stop service is UNBOUND, dont need stop");
            return;
        }
        // Unregistering needs a non-empty event list. With a null or empty list the name is still
        // dropped and may still cause unbinding below.
        if (aiLifeProxy != null && (eventTypes != null && !eventTypes.isEmpty())) {
            aiLifeProxy.unregisterEventListener(sdkName, eventTypes);
        }
        // Closes the proxy once no started names remain.
        unbindIfIdle();
    }

    private AiLifeCoreServiceManager() {
        // The handler thread is started once for the singleton's lifetime, and all posted work
        // runs on its looper.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread(THREAD_NAME);
        handler = new Handler(handlerThread.getLooper());
        bindState = ServiceBindStateEnum.UNBOUND;
        pendingNames = new ArrayList<>();
        eventInfoMap = new ConcurrentHashMap<>();
        aiLifeProxy = null;
    }

    /**
     * get aiLifeProxy.
     *
     * @return AiLifeProxy
     */
    public AiLifeProxy getAiLifeProxy() {
        return aiLifeProxy;
    }

    /**
     * Returns to the initial state: the proxy is closed before it is dropped, and both the name
     * list and the queue are emptied.
     */
    public final void resetState() {
        bindState = ServiceBindStateEnum.UNBOUND;
        pendingNames.clear();
        eventInfoMap.clear();
        if (aiLifeProxy != null) {
            aiLifeProxy.close();
            aiLifeProxy = null;
        }
    }

    /**
     * True only for a non-empty name, a non-null listener and at least one event type.
     */
    public final boolean checkParams(String sdkName, List<String> eventType, ICommCallback.Stub listener) {
        return eventType != null && !eventType.isEmpty()
            && !TextUtils.isEmpty(sdkName) && listener != null;
    }

    /**
     * 解绑
     *
     * @return true or false
     */
    public final boolean unbindIfIdle() {
        // Also true when no proxy exists; resetState still runs then, clearing names and queue.
        if (pendingNames.isEmpty() || aiLifeProxy == null) {
            Log.info(TAG, "unbind aiLife service");
            resetState();
            return true;
        }
        return false;
    }

    /**
     * callback when service destroy
     */
    public void onServiceDestroy() {
        handler.post(this::handleServiceDestroy);
    }

    public final void handleServiceDestroy() {
        // A destroy notice during binding is ignored, leaving the pending bind result to decide
        // the outcome. In BOUND or UNBOUND all state is reset.
        if (bindState == ServiceBindStateEnum.BINDING) {
            Log.info(true, TAG, "service not bound");
            return;
        }
        resetState();
    }

    /**
     * Null listeners are skipped. A RemoteException from a listener is logged and not passed on,
     * so one failing listener does not stop the loop over queued entries.
     */
    public final void notifyListener(EventListener listener, int code, String msg) {
        if (listener == null) {
            return;
        }
        try {
            listener.onResult("", code, msg, "");
        } catch (RemoteException e) {
            Log.error(true, TAG, "listener.onResult meet an Exception");
        }
    }

    /**
     * The instance is built on first access to this holder class, which the JVM initialises once.
     */
    public static class AiLifeCoreServiceManagerHolder {
        public static final AiLifeCoreServiceManager INSTANCE = new AiLifeCoreServiceManager();
    }

    /**
     * enum Core service state
     */
    public enum ServiceBindStateEnum {
        BOUND, UNBOUND, // 未绑定
        BINDING; // 绑定中
    }

    /**
     * A start request saved while the service is not bound, replayed by onBindServiceDone.
     */
    public static class RegisterEventInfo {
        public String sdkName;
        public List<String> eventTypes;
        public EventListener listener;

        private RegisterEventInfo(String sdkName, List<String> eventTypes, EventListener listener) {
            this.sdkName = sdkName;
            this.eventTypes = eventTypes;
            this.listener = listener;
        }
    }
}
