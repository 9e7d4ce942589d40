/*
 * Connects to the decision service as an Android bound service. Each dispatch is sent as an
 * executeEvent call on the binder API, except queryFusionFeature sessions: when AwarenessCompat
 * reports no downgrade, those go through a new AwarenessProxy instead. The connection callbacks
 * set or clear decisionApi and forward to the one listener stored by the most recent bind call.
 * When a dispatch has a listener and a positive timeout, the listener is stored in callList under
 * its toString, and a main-thread timeout runnable is posted with the DecisionInnerCallback as its
 * token. Whichever comes first, result or timeout, removes the entry.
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

import com.google.gson.JsonArray;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AwLog;
import unnamed.AwarenessCompat;
import unnamed.AwarenessProxy;
import unnamed.DataTransformationUtil;
import unnamed.DecisionServiceApi;
import unnamed.StringResultCallback;
import unnamed.DispatchForwardingCallback;
import unnamed.ResultCodeListener;

/**
 * ServiceConnectionDowngrade
 */
public final class ServiceConnectionDowngrade extends DecisionServiceConnection {
    public static final String TAG = "ServiceConnectionDowngrade";

    /**
     * Volatile because the connection callbacks write it on the main thread while dispatch may
     * read it from other threads; null means not connected.
     */
    public volatile DecisionServiceApi decisionApi = null;

    /**
     * Replaced by every bindWithListener or bindService call, so only the latest caller hears
     * about connect and disconnect.
     */
    public OnConnectListener listener;

    /**
     * Holds pending calls keyed by listener toString. An entry lives only from a timed dispatch
     * until its result, its timeout or a send failure.
     */
    public ConcurrentHashMap<String, StringResultCallback> callList;

    /**
     * Runs timeout runnables on the main looper; each is tagged with its callback so it can be
     * cancelled by token.
     */
    public Handler mainHandler;

    public Context context;

    // 与服务端建立连接的状态
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AwLog.info(TAG, "connected.");
            decisionApi = DecisionServiceApi.Stub.asInterface(service);
            if (listener != null) {
                listener.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the API cleared, dispatch returns false until a rebind, but timeouts already
            // posted still fire.
            decisionApi = null;
            if (listener != null) {
                listener.onDisconnect();
            }
            AwLog.info(TAG, "disconnect.");
        }
    };

    public ServiceConnectionDowngrade(Context context) {
        callList = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(context.getMainLooper());
        this.context = context;
    }

    @Override
    public boolean bindWithListener(Context supportedScope, DecisionServiceSdkListener sdkListener, OnConnectListener listener) {
        AwLog.info(TAG, "bind start");
        if (supportedScope == null) {
            AwLog.warn(TAG, "context is null in bind");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
            return false;
        }

        // A live API means an earlier bind already connected, so no second binding is made.
        if (decisionApi != null) {
            AwLog.warn(TAG, "decisionApi is not null, should not init again");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
            return false;
        }

        // Set before binding so the listener is in place when onServiceConnected arrives.
        this.listener = listener;
        Intent service = DataTransformationUtil.createDecisionIntent();
        try {
            // BIND_AUTO_CREATE starts the service if needed. A false result means no connection
            // will be reported.
            boolean ret = supportedScope.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            AwLog.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException ret) {
            AwLog.error(TAG, "SecurityException in bindService");
            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
            return false;
        }
    }

    @Override
    public boolean bindService(Context supportedScope, OnConnectListener listener) {
        AwLog.debug(TAG, "bind start");
        // Unlike bindWithListener, this path notifies nobody, so the given listener's onConnect
        // never fires for this call.
        if (decisionApi != null) {
            AwLog.warn(TAG, "decisionApi is not null, should not init again");
            return false;
        }

        this.listener = listener;
        Intent service = DataTransformationUtil.createDecisionIntent();
        try {
            boolean ret = supportedScope.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            AwLog.info(TAG, "ret = " + ret);
            return ret;
        } catch (SecurityException ret) {
            AwLog.error(TAG, "SecurityException in bindService");
            return false;
        }
    }

    @Override
    public boolean unbind(Context supportedScope) {
        if (supportedScope == null) {
            AwLog.warn(TAG, "context is null in unbind");
            return false;
        } else {
            try {
                // unbindService does not trigger onServiceDisconnected, so the listener is not
                // told and DecisionServiceImpl.release resets its own flag. An
                // IllegalArgumentException, which Android throws for a connection that is not
                // bound, leaves decisionApi as it is.
                supportedScope.unbindService(serviceConnection);
                decisionApi = null;
                return true;
            } catch (IllegalArgumentException ret) {
                AwLog.error(TAG, "IllegalArgumentException in disconnect");
                return false;
            }
        }
    }

    @Override
    public boolean dispatch(Intent dispatchIntent, StringResultCallback resultListener) {
        if ((decisionApi == null) || (dispatchIntent == null)) {
            AwLog.warn(TAG, "decisionApi is null in dispatch");
            return false;
        }

        // The timeout comes from the content extra's contentDatas array; zero or less arms no
        // timeout.
        JsonArray contentData = DataTransformationUtil.parseJsonArray(dispatchIntent.getStringExtra("content"), "contentDatas");
        long timeoutMs = DataTransformationUtil.getTimeoutFromContent(contentData);
        AwLog.info(TAG, String.format(Locale.ENGLISH, "dispatch timeout is:%d", timeoutMs));
        // A call's identity is its listener's toString, so a second dispatch with the same
        // listener is rejected while the earlier timed call is still pending.
        String callKey = resultListener != null ? resultListener.toString() : null;
        if (callKey != null && callList.get(callKey) != null) {
            AwLog.error(TAG, "The same event in callList ");
            return false;
        }
        boolean queryFusionFeature = false;
        // Only a session whose messageName is queryFusionFeature takes the fusion path, and only
        // when AwarenessCompat does not report the device as downgraded.
        if ("queryFusionFeature".equals(DataTransformationUtil.parseJsonString(dispatchIntent.getStringExtra("session"), "messageName"))
            && !(AwarenessCompat.isDowngraded(context))) {
            // 查询融合特征
            AwLog.info(TAG, "need to query fusion feature for ca");
            queryFusionFeature = true;
        }

        // The fusion path passes false here, so its results go through DecisionJsonUtil instead of
        // convertResultOfCallback.
        DispatchForwardingCallback downgradeCallback = newCallback(callKey, !queryFusionFeature);
        if (queryFusionFeature) {
            downgradeCallback.setNext(resultListener);
            boolean result = false;
            // A new proxy is made per call, so the timeout runnable disconnects exactly the proxy
            // used by this query.
            final AwarenessProxy awarenessProxy = new AwarenessProxy(0);
            if (resultListener != null && timeoutMs > 0) {
                callList.put(callKey, resultListener);
                // The token lets the result path and the failure branch cancel this runnable. For
                // example, timeoutMs 2000 makes it fire 2000 ms of uptime after posting.
                mainHandler.postAtTime(() -> {
                    downgradeCallback.clearNext();
                    ResultCodeListener removeListener = callList.remove(callKey);
                    // remove returns null if a result already took the entry, which suppresses
                    // onTimeout and leaves the proxy connected.
                    if (removeListener != null) {
                        removeListener.onTimeout();
                        awarenessProxy.disconnectAwareness();
                    }
                }, downgradeCallback, SystemClock.uptimeMillis() + timeoutMs);
            }
            try {
                awarenessProxy.queryFusionFeature(dispatchIntent.getStringExtra("session"), context, downgradeCallback);
                result = true;
            } catch (Throwable e) {
                AwLog.error(TAG, "awarenessManager dispatch error.");
                mainHandler.removeCallbacksAndMessages(downgradeCallback);
                if (callKey != null) {
                    callList.remove(callKey);
                }
                result = false;
            }
            return result;
        }
        downgradeCallback.next = resultListener;
        if (resultListener != null && timeoutMs > 0) {
            // callKey is not null here because resultListener is not null.
            callList.put(callKey, resultListener);
            // 获取决策引擎结果超时回调
            mainHandler.postAtTime(() -> {
                downgradeCallback.clearNext();
                ResultCodeListener removeListener = callList.remove(callKey);
                if (removeListener != null) {
                    removeListener.onTimeout();
                }
            }, downgradeCallback, SystemClock.uptimeMillis() + timeoutMs);

        }
        // A false result from sendEvent cancels the posted timeout and its pending entry.
        boolean sent = sendEvent(dispatchIntent, contentData, downgradeCallback);
        if (!sent) {
            mainHandler.removeCallbacksAndMessages(downgradeCallback);
            if (callKey != null) {
                callList.remove(callKey);
            }
        }
        return sent;
    }

    public final boolean sendEvent(Intent dispatchIntent, JsonArray contentData, DispatchForwardingCallback downgradeCallback) {
        // Reshapes the intent and its content array into the parameter map that
        // DecisionServiceApi.executeEvent takes.
        ArrayMap<String, Object> params = DataTransformationUtil.formatUpgradeDataToDowngrade(
            dispatchIntent, contentData);
        try {
            // decisionApi is read again here. A disconnect after dispatch's null check shows up as
            // an exception, which is caught and returned as false.
            decisionApi.executeEvent(params, downgradeCallback);
        } catch (Exception ret) {
            AwLog.error(TAG, "Exception in execute event");
            return false;
        }
        return true;
    }

    /**
     * When convertResult is true, the callback converts results with DataTransformationUtil. The
     * callback also keeps this instance so it can reach mainHandler and callList.
     */
    public final DispatchForwardingCallback newCallback(String callKey, boolean convertResult) {
        return new DecisionInnerCallback(this, callKey, convertResult);
    }

    @Override
    public DecisionServiceApi getApi() {
        return decisionApi;
    }

}
