/*
 * Implements the public decision SDK. At construction it picks a connection strategy from
 * meta-data in the com.huawei.recsys package; create binds through that connection, and dispatches
 * are forwarded to it. A shared lock guards reads of the connected flag in bind, dispatch and
 * release, while the OnConnectListener callbacks set the flag without taking the lock. When a
 * dispatch arrives before a connection exists, launchDecision starts a plain bind. A pool thread
 * then waits up to TIMEOUT_MS on a semaphore that onConnect releases, and either runs the dispatch
 * or reports onTimeout. executeEvent goes to a separate EventCallbackManager instead.
 */
package com.huawei.decision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import unnamed.AwLog;
import unnamed.ChainedCallback;
import unnamed.EventCallbackManager;
import unnamed.StringResultCallback;
import unnamed.ResultCodeListener;

/**
 * DecisionService接口实现类
 */
// 提供对外的接口方法，create()、dispatchMessage()、release()

@SuppressWarnings("deprecation")
public class DecisionServiceImpl implements DecisionService {
    /**
     * TAG
     */
    public static final String TAG = "DecisionServiceImpl";

    /**
     * local sdk version.
     */
    public static final String VERSION = "3.0.0";

    /**
     * lock
     */
    public final Object lock = new Object();

    /**
     * clientConnection
     */
    public DecisionServiceConnection connection;

    /**
     * Serves the deprecated executeEvent path and receives this instance when it is constructed.
     */
    public EventCallbackManager deprecatedClient;

    /**
     * context
     */
    public Context context;

    /**
     * Volatile because the OnConnectListener callbacks write it without holding lock, and
     * awaitConnection reads it on a pool thread.
     */
    public volatile boolean connected;

    /**
     * Package name of the host app, used only in logCall messages.
     */
    public String callerName;

    /**
     * timeout for binding to decision service
     */
    public static final long TIMEOUT_MS = 3000L;


    /**
     * DecisionServiceImpl
     *
     * @param context context
     */
    public DecisionServiceImpl(Context context) {
        this.context = context;
        // Throws if context is null; DecisionService.initialize rejects a null context before
        // constructing this class.
        callerName = context.getPackageName();
        connection = createConnection(context);
        deprecatedClient = new EventCallbackManager(this);
        AwLog.info(TAG, "sdk version is " + VERSION);
    }

    /**
     * Returns DecisionServiceConnector when the recsys package declares version-three support,
     * otherwise ServiceConnectionDowngrade. It is called again by launchDecision if connection has
     * been cleared.
     */
    public static DecisionServiceConnection createConnection(final Context context) {
        if (isVersionThreeSupported(context)) {
            return new DecisionServiceConnector(context);
        } else {
            return new ServiceConnectionDowngrade(context);
        }
    }

    /**
     * Reads the boolean meta-data key isSupportVersionThree from the com.huawei.recsys
     * application. A missing package, a missing meta-data bundle or a missing key all yield false.
     */
    public static boolean isVersionThreeSupported(final Context context) {
        final PackageManager pm = context.getPackageManager();
        boolean isSupportVersionThree = false;
        try {
            final ApplicationInfo packageInfo = pm.getApplicationInfo("com.huawei.recsys", PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.metaData != null) {
                isSupportVersionThree = packageInfo.metaData.getBoolean("isSupportVersionThree");
            }
            AwLog.info(TAG, "isSupportVersionThree value is:" + isSupportVersionThree);
        } catch (final PackageManager.NameNotFoundException e) {
            AwLog.error(TAG, "decision app name not found");
        }

        return isSupportVersionThree;
    }

    /**
     * init decision sdk.
     *
     * @param intent          dispatch job intent
     * @param decisionSdkListener sdk listener
     */
    public void create(Intent intent, DecisionServiceSdkListener decisionSdkListener) {
        logCall("create");
        // With no listener there is nobody to notify, so this path only logs; the other failure
        // paths report INIT_FAILED_INVALID_PARAMS.
        if (decisionSdkListener == null) {
            AwLog.error(TAG, "sdkListener is null so do not listen");
        } else if (context == null) {
            AwLog.warn(TAG, "context is null in create decision sdk");
            decisionSdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
        } else if (connection == null) {
            AwLog.warn(TAG, "serviceConnection is null in create decision sdk");
            decisionSdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorCode(),
                DecisionServiceSdkListener.Error.INIT_FAILED_INVALID_PARAMS.getErrorMsg());
        } else {
            bindDecisionService(decisionSdkListener);
        }
    }

    /**
     * @param params1 参数为发送的封装数据
     * @param timeoutMs 超时时间,单位毫秒
     * @return 是否发送成功
     */
    @Deprecated
    @Override
    public boolean executeEvent(String params1, String params2, Map<String, Object> headers, ChainedCallback callback, long timeoutMs) {
        logCall("executeEvent");
        if (deprecatedClient != null) {
            return deprecatedClient.sendEvent(params1, params2, headers, callback, timeoutMs);
        } else {
            AwLog.warn(TAG, "deprecatedClient is null in executeEvent");
            return false;
        }
    }

    /**
     * dispatch message into DecisionService, and there is the result info in resultListener.
     *
     * @param intent             dispatch job intent
     * @param resultListener result listener.
     */
    @Override
    public boolean dispatchMessage(Intent intent, StringResultCallback resultListener) {
        logCall("dispatchMessage");
        if (intent == null) {
            AwLog.warn(TAG, "params is null in dispatchMessage");
            return false;
        } else {
            return dispatch(client -> client.dispatch(intent, resultListener), resultListener);
        }
    }

    /**
     * to release connection of decison sdk.
     */
    @Override
    public void release() {
        logCall("release");
        if (context == null) {
            AwLog.warn(TAG, "context is null in release");
        } else {
            synchronized (lock) {
                if (connected) {
                    if (connection != null && connection.unbind(context)) {
                        AwLog.info(TAG, "serviceConnection unbind finish");
                        connected = false;
                    }
                } else {
                    AwLog.warn(TAG, "decision service is not connecting with current process in disconnect");
                }
            }
        }
    }

    /**
     * connected turns true only later, in onConnect, so the reentrant error below is raised only
     * after an earlier bind has actually connected.
     */
    public final void bindDecisionService(final DecisionServiceSdkListener sdkListener) {
        synchronized (lock) {
            if (!connected) {
                final boolean result = connection.bindWithListener(context, sdkListener,
                    new DecisionServiceConnection.OnConnectListener() {
                        @Override
                        public void onConnect() {
                            AwLog.info(TAG, "OnConnectListener onConnect");
                            connected = true;
                            // onSuccess hands this instance to the caller as the ready
                            // DecisionService.
                            sdkListener.onSuccess(DecisionServiceImpl.this);
                        }

                        @Override
                        public void onDisconnect() {
                            AwLog.info(TAG, "OnConnectListener onDisconnect");
                            connected = false;
                            // A later disconnect is reported to the same listener as
                            // INIT_FAILED_UNKNOWN, even after an earlier onSuccess.
                            sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorCode(),
                                DecisionServiceSdkListener.Error.INIT_FAILED_UNKNOWN.getErrorMsg());
                        }
                    });
                // The boolean from bindWithListener is only logged; the caller learns of success
                // only through onConnect.
                AwLog.info(TAG, "create result:" + result);
            } else {
                AwLog.warn(TAG, "decision service has been bound, no need to rebind");
                sdkListener.onError(DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorCode(),
                    DecisionServiceSdkListener.Error.INIT_FAILED_REENTRANT.getErrorMsg());
            }
        }
    }

    /**
     * deal with job in decision.
     *
     * @param function       service function
     * @param resultListener result listener.
     */
    public boolean dispatch(
        Function<DecisionServiceConnection, Boolean> function, ResultCodeListener resultListener) {
        // false is returned only here or when the function itself reports failure.
        if (connection == null) {
            AwLog.warn(TAG, "serviceConnection is null in dispatchMessage");
            return false;
        }
        synchronized (lock) {
            if (connected) {
                AwLog.info(TAG, "service is binded, dispatch message start");
                // Runs while still holding lock, so release cannot unbind in the middle of a
                // dispatch.
                return function.apply(connection);
            } else {
                //retry bind, add delayed call to non-ui thread queue
                launchDecision(function, resultListener);
                // true here only means a rebind was started. The dispatch runs later on a pool
                // thread, or resultListener gets onTimeout if no connection arrives within
                // TIMEOUT_MS.
                return true;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * launch decision sdk, then deal with job in  decision.
     *
     * @param function       service function
     * @param resultListener result listener.
     */
    public final void launchDecision(Function<DecisionServiceConnection, Boolean> function, ResultCodeListener resultListener) {
        AwLog.debug(TAG, "launchDecision start");
        if (connection == null) {
            AwLog.warn(TAG, "serviceConnection is null");
            connection = createConnection(context);
        }

        // connected may have turned true since the caller checked it. In that case the function
        // runs at once on this thread and its boolean result is dropped.
        if (connected) {
            function.apply(connection);
        } else {
            // Starts with zero permits, so the waiter blocks until onConnect releases one.
            final Semaphore semaphore = new Semaphore(0, true);
            // The result of bindService is ignored; if binding fails, onConnect never comes and
            // the waiter ends with onTimeout.
            connection.bindService(context, new DecisionServiceConnection.OnConnectListener() {
                @Override
                public void onConnect() {
                    AwLog.info(TAG, "OnConnectListener onConnect in launchDecision");
                    connected = true;
                    semaphore.release();
                }

                @Override
                public void onDisconnect() {
                    AwLog.info(TAG, "OnConnectListener onDisconnect in launchDecision");
                    connected = false;
                }
            });

            // Blocking here would hold lock for up to TIMEOUT_MS. On the main thread it could also
            // keep onServiceConnected from running, since Android delivers that callback there.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> awaitConnection(function, resultListener, semaphore));
        }
    }

    public final void logCall(String method) {
        AwLog.debug(TAG, String.format(Locale.ENGLISH, "call %s, caller is %s", method, callerName));
    }

    /**
     * An interrupt leaves acquired false, so it is treated like a timeout and the listener still
     * gets onTimeout.
     */
    public final void awaitConnection(final Function<DecisionServiceConnection, Boolean> function,
        final ResultCodeListener resultListener, final Semaphore semaphore) {
        AwLog.info(TAG, "lock tryAcquire");
        // 阻塞等待绑定公共bs成功
        boolean acquired = false;
        try {
            // TIMEOUT_MS is 3 s. If the connect arrives later, onTimeout has already fired and
            // function is never applied for this call.
            acquired = semaphore.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (final InterruptedException e) {
            AwLog.error(TAG, "InterruptedException in connect decision service");
        }

        if (acquired) {
            // If a disconnect reset connected after the permit was released, the function is not
            // applied and resultListener gets no callback.
            if (connected) {
                AwLog.info(TAG, "rebind decision success, start dispatch");
                // Runs on the pool thread without lock, and its boolean result is discarded.
                function.apply(connection);
            }
        } else {
            AwLog.warn(TAG, "connect decision service timeout");
            if (resultListener != null) {
                resultListener.onTimeout();
            }
        }
    }
}
