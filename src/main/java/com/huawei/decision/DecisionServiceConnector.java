/*
 * Binds to the decision service and sends intent-based requests to it, each paired with a per-call
 * result callback and an optional timeout. `serviceConnection` sets `decisionApi` once the service
 * connects and clears it on disconnect; binding is refused while `decisionApi` is set. `dispatch`
 * parses the intent extras, turns away a callback that is already pending, and sends the request
 * either to the bound service through `executeEvent` or, for "queryFusionFeature" when the device
 * is not downgraded, to an `AwarenessProxy`. A timeout is posted on the main-looper handler with
 * the forwarding callback as its token, and `pendingCalls` records the caller until the result
 * arrives, the call fails or the timeout fires.
 */
package com.huawei.decision;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.ArrayMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AwLog;
import unnamed.AwarenessCompat;
import unnamed.AwarenessProxy;
import unnamed.DataTransformationUtil;
import unnamed.DecisionServiceApi;
import unnamed.PairMapUtil;
import unnamed.StringResultCallback;
import unnamed.DispatchForwardingCallback;
import unnamed.ResultCodeListener;

/**
 * DecisionServiceConnector : support {@link DecisionServiceConnection}
 */
public final class DecisionServiceConnector extends DecisionServiceConnection {
    public static final String TAG = "ServiceConnectionUpgrade";

    /**
     * Written from the connection callbacks and read by `dispatch`, so it is volatile; null means
     * no usable binder, and both bind methods return false while it is non-null.
     */
    public volatile DecisionServiceApi decisionApi = null;

    /**
     * 底座的情景智能服务连接监听
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AwLog.info(TAG, "connected.");
            decisionApi = DecisionServiceApi.Stub.asInterface(service);
            if (null != connectListener) {
                connectListener.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            decisionApi = null;
            if (null != connectListener) {
                connectListener.onDisconnect();
            }
            AwLog.info(TAG, "disconnect.");
        }
    };
    /**
     * Set by either bind method before binding starts, so the connection callbacks report to the
     * most recent listener.
     */
    public OnConnectListener connectListener;

    /**
     * Built on the main looper, so timeout tasks run on the main thread.
     */
    public Handler handler;
    public Context context;

    /**
     * Keyed by the result callback's `toString()`; an entry exists only while a timed call waits,
     * and whoever finishes first (result, timeout or send failure) removes it.
     */
    public ConcurrentHashMap<String, StringResultCallback> pendingCalls = new ConcurrentHashMap<>();

    public DecisionServiceConnector(Context context) {
        handler = new Handler(context.getMainLooper());
        this.context = context;
    }

    @Override
    public boolean bindService(Context context, OnConnectListener listener) {
        AwLog.debug(TAG, "bind start");
        if (decisionApi != null) {
            AwLog.warn(TAG, "decisionApi is not null, should not init again");
            return false;
        }
        this.connectListener = listener;
        Intent intent = DataTransformationUtil.createDecisionIntent();
        try {
            boolean ret = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            AwLog.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            AwLog.error(TAG, "SecurityException in bindService");
            return false;
        }
    }

    @Override
    public boolean bindWithListener(Context context, DecisionServiceSdkListener decisionSdkListener, OnConnectListener listener) {
        AwLog.info(TAG, "bind start");
        if (context == null) {
            AwLog.warn(TAG, "context is null in bind");
            // A null context is reported through `decisionSdkListener` as invalid parameters, and
            // no bind is tried.
            decisionSdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(), DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return false;
        }
        if (decisionApi != null) {
            AwLog.warn(TAG, "decisionApi is not null, should not init again");
            decisionSdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
            return false;
        }
        this.connectListener = listener;
        Intent intent = DataTransformationUtil.createDecisionIntent();
        try {
            boolean ret = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            AwLog.info(TAG, "bind ret = " + ret);
            return ret;
        } catch (SecurityException e) {
            AwLog.error(TAG, "SecurityException in bindService");
            decisionSdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(), DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
            return false;
        }
    }

    @Override
    public boolean unbind(Context context) {
        if (context == null) {
            AwLog.warn(TAG, "context is null in unbind");
            return false;
        }
        try {
            // Android does not call `onServiceDisconnected` for an explicit unbind, so
            // `decisionApi` is cleared here; unbinding a connection that is not bound throws
            // `IllegalArgumentException`, which makes this return false.
            context.unbindService(serviceConnection);
            decisionApi = null;
            return true;
        } catch (IllegalArgumentException e) {
            AwLog.error(TAG, "IllegalArgumentException in disconnect");
            return false;
        }
    }

    @Override
    public boolean dispatch(Intent intent, StringResultCallback resultCallback) {
        if (decisionApi == null || intent == null) {
            AwLog.warn(TAG, "decisionApi is null in dispatch");
            return false;
        }
        // The local `content` is read from the "session" extra and `session` from the "content"
        // extra; `methodName` and the sender are then parsed from `content`, and the timeout from
        // `session`.
        String content = intent.getStringExtra("session");
        String session = intent.getStringExtra("content");
        String methodName = DataTransformationUtil.parseJsonString(content, "messageName");
        // The same callback object gives the same key, so a second dispatch with a callback whose
        // timed call is still pending is rejected.
        String callId = resultCallback != null ? resultCallback.toString() : null;
        if (callId != null && pendingCalls.get(callId) != null) {
            AwLog.error(TAG, "The same event in calllist " + methodName);
            return false;
        }
        DispatchForwardingCallback callback = createCallback(callId);

        // The timeout comes from the "contentDatas" array; a value of 0 or less means no timeout
        // is scheduled.
        long timeout = DataTransformationUtil.getTimeoutFromContent(DataTransformationUtil.parseJsonArray(session, "contentDatas"));

        // 不支持时，融合特性查询交由感知服务处理
        if ("queryFusionFeature".equals(methodName) && !AwarenessCompat.isDowngraded(context)) {
            return dispatchFusionQuery(callId, timeout, resultCallback, content, callback);
        }

        // Set before sending, so a result that arrives quickly can already be forwarded to the
        // caller.
        callback.next = resultCallback;
        Runnable timeoutTask = null;
        if (resultCallback != null && timeout > 0) {
            pendingCalls.put(callId, resultCallback);
            timeoutTask = () -> onTimeout(callback, callId);
            // For example, a timeout of 3000 runs `onTimeout` 3000 ms of uptime from now, unless
            // `DispatchResultCallback.onResult` first removes every task posted with `callback` as
            // its token.
            handler.postAtTime(timeoutTask, callback, SystemClock.uptimeMillis() + timeout);
        }
        boolean ret = executeEvent(content, session, methodName, callback);
        // If the send fails, the timer and pending entry are dropped so the caller gets no later
        // timeout and can dispatch again.
        if (!ret && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            pendingCalls.remove(callId);
        }
        return ret;
    }

    @Override
    public DecisionServiceApi getApi() {
        return this.decisionApi;
    }

    public final DispatchForwardingCallback createCallback(final String callId) {
        return new DispatchResultCallback(this, callId);
    }

    /**
     * Caller params are copied first, so "id" and "category" overwrite same-named keys. With event
     * "a" and sender "b" the map gains id "b" and category "a"; if the event equals the sender no
     * category is added, and a null sender gives an empty id.
     */
    public static ArrayMap<String, Object> buildParams(final String event, final String sender, final Map<String, Object> params) {
        ArrayMap<String, Object> bundleParams = new ArrayMap<>();
        if (params != null) {
            bundleParams.putAll(params);
        }
        bundleParams.put("id", sender != null ? sender : "");
        if (event != null && !event.equals(sender)) {
            bundleParams.put("category", event);
        }
        return bundleParams;
    }

    /**
     * Any exception from the remote call, including a `RemoteException` or a null `decisionApi`
     * after a disconnect, is turned into false so `dispatch` can undo its timeout setup.
     */
    public final boolean executeEvent(final String content, final String session, final String event, DispatchForwardingCallback callback) {
        String sender = DataTransformationUtil.parseJsonString(content, "sender");
        ArrayMap<String, Object> bundleParams = buildParams(event, sender, PairMapUtil.newPairMap("session", content, "content", session));
        try {
            this.decisionApi.execute(bundleParams, callback);
            return true;
        } catch (Exception e) {
            AwLog.error(TAG, "Exception in execute event");
            return false;
        }
    }

    public final boolean dispatchFusionQuery(String callId, long timeout, StringResultCallback resultCallback,
                                        String content, DispatchForwardingCallback callback) {
        AwLog.info(TAG, "need to query fusion feature for ca");
        callback.setNext(resultCallback);

        // A new proxy is made for each query so the timeout path can disconnect that exact
        // instance.
        AwarenessProxy awarenessManager = new AwarenessProxy(0);
        Runnable timeoutTask = null;
        if (resultCallback != null && timeout > 0) {
            pendingCalls.put(callId, resultCallback);
            timeoutTask = () -> onTimeoutAwareness(callback, callId, awarenessManager);
            handler.postAtTime(timeoutTask, callback, SystemClock.uptimeMillis() + timeout);
        }
        try {
            awarenessManager.queryFusionFeature(content, context, callback);
        } catch (Throwable t) {
            AwLog.error(TAG, "awarenessManager dispatch error.");
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                pendingCalls.remove(callId);
            }
            return false;
        }
        return true;
    }

    private void onTimeout(DispatchForwardingCallback callback, String callId) {
        // `clearNext` is called before the timeout is reported, so the caller is detached from
        // this callback by the time `onTimeout` runs.
        callback.clearNext();
        // `remove` returns null if the result already arrived or the send failed, so the caller
        // hears about a timeout at most once.
        ResultCodeListener listener = pendingCalls.remove(callId);
        if (listener != null) {
            listener.onTimeout();
        }
    }

    private void onTimeoutAwareness(DispatchForwardingCallback callback, String callId, AwarenessProxy proxy) {
        callback.clearNext();
        ResultCodeListener listener = pendingCalls.remove(callId);
        if (listener != null) {
            listener.onTimeout();
            // The awareness connection is closed only when the timeout actually fired for a call
            // that was still pending.
            proxy.disconnectAwareness();
        }
    }
}
