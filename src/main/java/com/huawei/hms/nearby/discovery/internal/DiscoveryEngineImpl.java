/*
 * Implements the discovery engine by forwarding each public call to the NearbyClient service and,
 * when a ConnectionStateManager session is present, repeating it in that session. Each public
 * method checks its arguments for null, wraps the user callback so events reach it through the
 * shared main-looper callback handler, and runs an internal method through
 * ResultTasks.runWithCheck with a check type. The status-checked internal methods turn a nonzero
 * service status into an ApiException; the disconnect and stop methods instead log a
 * RemoteException and return null. The two connect requests block on waitLock until their own
 * RequestConnection has a result or 30 s pass.
 */
package com.huawei.hms.nearby.discovery.internal;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.ConnectionStateManager;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.NearbyClient;
import com.huawei.hms.nearby.NearbyConnection;
import com.huawei.hms.nearby.DataCallbackWrapper;
import com.huawei.hms.nearby.ScanEndpointCallbackWrapper;
import com.huawei.hms.nearby.ResultTasks;
import com.huawei.hms.nearby.StatusCode;
import com.huawei.hms.nearby.common.internal.ParcelUtils;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.DiscoveryEngine;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.support.api.client.Status;

import unnamed.AbstractTask;

/**
 * Defines methods that provide Discovery Engine capability.
 *
 */
public class DiscoveryEngineImpl extends DiscoveryEngine {
    /**
     * Monitor handed to every NearbyConnection this engine builds, broadcast ones included;
     * request threads wait on it and RequestConnection records its result while holding it.
     */
    private final Object waitLock = new Object();

    /**
     * Kept only to pass to runWithCheck on every call.
     */
    private Context context;

    /**
     * Service client fetched once in the constructor; each internal method sends its request
     * through it.
     */
    private NearbyClient nearbyService;

    /**
     * Comes from nearbyService.getSessionInfo() and may be null, so each internal method touches
     * it only after a null check, and the status-checked ones only after the service returned 0.
     */
    private ConnectionStateManager remoteEngine;

    /**
     * The process-wide singleton handler; passed into every wrapper and connection so their events
     * are dispatched through it.
     */
    private DiscoveryEngineCallbackHandler callbackHandler;

    /**
     * The NearbyConnection of one outgoing request. It notes under waitLock that its own result
     * has come, so the requester waits for that result and not for any notify on the shared lock.
     */
    private class RequestConnection extends NearbyConnection {
        /**
         * False until onResult sets it under waitLock; the request loop reads it under the same
         * lock, so a result that comes before the wait starts is still seen and the wait is
         * skipped.
         */
        private boolean answered;

        RequestConnection(ConnectCallback callback) {
            super(callbackHandler, callback, waitLock);
        }

        @Override
        public void onResult(String endpointId, int statusCode) throws RemoteException {
            // Holding waitLock makes setting answered and the parent handling one step for a
            // waiter, which can only re-check after this block releases the lock, so whatever
            // super.onResult records is in place before getStatusCode is read.
            synchronized (waitLock) {
                answered = true;
                super.onResult(endpointId, statusCode);
            }
        }
    }

    /**
     * Default Discovery Engine constructor.
     *
     * @param context context
     */
    public DiscoveryEngineImpl(Context context) {
        this.context = context;
        nearbyService = NearbyClient.getInstance(context,"nearby.getNearbyService");
        callbackHandler = DiscoveryEngineCallbackHandler.getInstance();
        // Any null result here turns every later session update into a no-op.
        remoteEngine = nearbyService.getSessionInfo();
    }

    /**
     * Registers the payload callback with the service first; only on status 0 is the same wrapper
     * added to the session as a transfer listener, so a failed registration leaves the session
     * unchanged.
     */
    private Void acceptConnectInternal(String remoteEndpointId,
                                     DataCallbackWrapper payloadCallback) throws Exception {
        int statusCode = nearbyService.registerPayloadCallback(remoteEndpointId, payloadCallback);
        if (statusCode != 0) {
            // For example, a service status of 8 becomes an ApiException whose Status carries 8
            // and the text StatusCode gives for 8, and the task fails with it.
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }

        if (remoteEngine != null) {
            remoteEngine.addTransferListener(remoteEndpointId, payloadCallback);
        }
        return null;
    }

    @Override
    public AbstractTask<Void> acceptConnect(
            final String remoteEndpointId, final DataCallback dataCallback) {
        ParcelUtils.checkNotNull(remoteEndpointId);
        ParcelUtils.checkNotNull(dataCallback);
        Logger.info("DiscoveryEngine", "call acceptConnect");
        // Built once outside the task so the same wrapper instance goes to both the service and
        // the session.
        final DataCallbackWrapper payloadCallback =
                new DataCallbackWrapper(callbackHandler, dataCallback);
        return ResultTasks.runWithCheck(context, 0,
                () -> {
            return acceptConnectInternal(remoteEndpointId, payloadCallback);
        });
    }

    /**
     * A RemoteException from either call is logged and swallowed, so the task result is null
     * either way; if the service call throws, removeEndpoint is skipped.
     */
    private Object disconnectInternal(String remoteEndpointId) throws Exception {
        try {
            nearbyService.disconnect(remoteEndpointId);
            if (remoteEngine != null) {
                remoteEngine.removeEndpoint(remoteEndpointId);
            }
        } catch (RemoteException e) {
            Logger.error("DiscoveryEngine", e.getMessage());
        }
        return null;
    }

    @Override
    public void disconnect(final String remoteEndpointId) {
        ParcelUtils.checkNotNull(remoteEndpointId);
        Logger.info("DiscoveryEngine", "call disconnect");
        // The task is not returned, so a caller cannot observe whether the disconnect succeeded.
        ResultTasks.runWithCheck(context, 0,
                () -> {
            return disconnectInternal(remoteEndpointId);
        });
    }

    /**
     * Same pattern as disconnectInternal: stopAll on the service, then restoreAll on the session,
     * with RemoteException only logged.
     */
    private Object disconnectAllInternal() throws Exception {
        try {
            nearbyService.stopAll();
            if (remoteEngine != null) {
                remoteEngine.restoreAll();
            }
        } catch (RemoteException e) {
            Logger.error("DiscoveryEngine", e.getMessage());
        }
        return null;
    }

    @Override
    public void disconnectAll() {
        Logger.info("DiscoveryEngine", "call disconnectAll");
        ResultTasks.runWithCheck(context, 0,
                () -> {
            return disconnectAllInternal();
        });
    }

    /**
     * Only the service status decides the outcome; the session is not touched.
     */
    private Void rejectConnectInternal(String remoteEndpointId) throws Exception {
        int statusCode = nearbyService.stopAdvertising(remoteEndpointId);
        if (statusCode != 0) {
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }
        return null;
    }

    @Override
    public AbstractTask<Void> rejectConnect(final String remoteEndpointId) {
        ParcelUtils.checkNotNull(remoteEndpointId);
        Logger.info("DiscoveryEngine", "call rejectConnect");
        return ResultTasks.runWithCheck(context, 0,
                () -> {
            return rejectConnectInternal(remoteEndpointId);
        });
    }

    /**
     * The callback is added to the session only after the service accepted the request and before
     * the wait, so the session holds it while the result is pending.
     */
    private Void requestConnectInternal(String nickName, String remoteEndpointId,
                                        RequestConnection connectionLifecycleCallback) throws Exception {
        int statusCode = nearbyService.startAdvertising(nickName, remoteEndpointId,
                connectionLifecycleCallback);
        if (statusCode != 0) {
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }

        if (remoteEngine != null) {
            remoteEngine.addRequestCallback(remoteEndpointId, connectionLifecycleCallback);
        }
        synchronized (waitLock) {
            Logger.info("DiscoveryEngine", "start wait request result");
            // Returns once this request's result has come, at once if it came already, or after
            // 30 s, whichever comes first, and the code below runs in both cases.
            long deadline = System.currentTimeMillis() + 30000L;
            // Re-checking answered after each wake sends a spurious wakeup or a notify meant for
            // another request on waitLock back to wait for the time left; for example, woken at 12
            // s with no answer, left becomes about 18000 and it waits again. The left > 0 guard
            // keeps wait from getting 0, which would wait without limit.
            for (long left = 30000L; !connectionLifecycleCallback.answered && left > 0;
                    left = deadline - System.currentTimeMillis()) {
                waitLock.wait(left);
            }
        }
        // After a timeout answered is still false and this reads whatever status the connection
        // holds then; nonzero throws, zero completes the task normally.
        int resultCode = connectionLifecycleCallback.getStatusCode();
        if (resultCode != 0) {
            throw new ApiException(new Status(resultCode, StatusCode.getStatusCode(resultCode)));
        }
        return null;
    }

    @Override
    public AbstractTask<Void> requestConnect(final String nickName, final String remoteEndpointId,
                                     final ConnectCallback connectCallback) {
        ParcelUtils.checkNotNull(nickName);
        ParcelUtils.checkNotNull(remoteEndpointId);
        ParcelUtils.checkNotNull(connectCallback);

        Logger.info("DiscoveryEngine", "call requestConnect");
        // A new NearbyConnection per request, but all of them share waitLock, so every pending
        // request of this engine waits on the same monitor, each until its own result.
        final RequestConnection connectionLifecycleCallback = new RequestConnection(connectCallback);
        return ResultTasks.runWithCheck(context, 0,
                () -> {
            return requestConnectInternal(nickName, remoteEndpointId, connectionLifecycleCallback);
        });
    }

    /**
     * Same flow as requestConnectInternal, but the service call is requestConnection and carries
     * the ConnectOption; the session update and the bounded wait are identical.
     */
    private Void requestConnectExInternal(String nickName, String remoteEndpointId,
                                        RequestConnection connectionLifecycleCallback,
                                        ConnectOption connectOption) throws Exception {
        int statusCode = nearbyService.requestConnection(nickName, remoteEndpointId,
                connectionLifecycleCallback, connectOption);
        if (statusCode != 0) {
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }

        if (remoteEngine != null) {
            remoteEngine.addRequestCallback(remoteEndpointId, connectionLifecycleCallback);
        }
        synchronized (waitLock) {
            Logger.info("DiscoveryEngine", "start wait request result");
            long deadline = System.currentTimeMillis() + 30000L;
            for (long left = 30000L; !connectionLifecycleCallback.answered && left > 0;
                    left = deadline - System.currentTimeMillis()) {
                waitLock.wait(left);
            }
        }
        int resultCode = connectionLifecycleCallback.getStatusCode();
        if (resultCode != 0) {
            throw new ApiException(new Status(resultCode, StatusCode.getStatusCode(resultCode)));
        }
        return null;
    }

    @Override
    public AbstractTask<Void> requestConnectEx(final String nickName, final String remoteEndpointId,
                                        final ConnectCallback callback,
                                        final ConnectOption connectOption) {
        ParcelUtils.checkNotNull(nickName);
        ParcelUtils.checkNotNull(remoteEndpointId);
        ParcelUtils.checkNotNull(callback);
        ParcelUtils.checkNotNull(connectOption);

        Logger.info("DiscoveryEngine", "call requestConnectEx");
        // A fresh RequestConnection per call, so its answered flag belongs to this request alone.
        final RequestConnection connectionLifecycleCallback = new RequestConnection(callback);
        return ResultTasks.runWithCheck(context, 0,
                () -> {
            return requestConnectExInternal(nickName, remoteEndpointId,
                    connectionLifecycleCallback, connectOption);
        });
    }

    /**
     * The service gets the NearbyConnection wrapper while the session gets the raw ConnectCallback
     * and the same option; no wait follows, so the task ends once the service has accepted.
     */
    private Void startBroadcastingInternal(final String nickName, final String serviceId,
                                       final NearbyConnection connectionLifecycleCallback,
                                       final BroadcastOption broadcastOption,
                                       final ConnectCallback connectCallback) throws Exception {
        int statusCode = nearbyService.startBroadcast(nickName, serviceId,
                connectionLifecycleCallback, broadcastOption);
        if (statusCode != 0) {
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }
        if (remoteEngine != null) {
            remoteEngine.startBroadcasting(nickName, serviceId,
                    connectCallback, broadcastOption);
        }
        return null;
    }

    @Override
    public AbstractTask<Void> startBroadcasting(final String nickName, final String serviceId,
                                         final ConnectCallback connectCallback,
                                         final BroadcastOption broadcastOption) {
        ParcelUtils.checkNotNull(nickName);
        ParcelUtils.checkNotNull(serviceId);
        ParcelUtils.checkNotNull(connectCallback);
        ParcelUtils.checkNotNull(broadcastOption);

        Logger.info("DiscoveryEngine", "call startBroadcasting");
        // A plain NearbyConnection rather than a RequestConnection, since nothing waits for a
        // result here; it still shares waitLock with the request connections.
        final NearbyConnection connectionLifecycleCallback =
                new NearbyConnection(callbackHandler, connectCallback, waitLock);
        // The check type depends on the Android version.
        int checkType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? 6
                : 1;
        // Uses the check type picked above: 6 on Android S or newer, 1 otherwise.
        return ResultTasks.runWithCheck(context, checkType,
                () -> {
            return startBroadcastingInternal(nickName, serviceId,
                    connectionLifecycleCallback, broadcastOption, connectCallback);
        });
    }

    /**
     * The service gets the wrapper and the session gets the raw callback with the same options,
     * only after a status of 0.
     */
    private Void startScanInternal(String serviceId, ScanEndpointCallbackWrapper listener,
                                   ScanOption options, ScanEndpointCallback callback)
            throws Exception {
        int statusCode = nearbyService.startScan(serviceId, listener, options);
        if (statusCode != 0) {
            throw new ApiException(new Status(statusCode, StatusCode.getStatusCode(statusCode)));
        }
        if (remoteEngine != null) {
            remoteEngine.startScan(serviceId, callback, options);
        }
        return null;
    }

    @Override
    public AbstractTask<Void> startScan(final String serviceId, final ScanEndpointCallback callback,
                                 final ScanOption options) {
        ParcelUtils.checkNotNull(serviceId);
        ParcelUtils.checkNotNull(callback);
        ParcelUtils.checkNotNull(options);

        // Wraps the user callback so found and lost events are posted to callbackHandler and
        // dispatched there.
        final ScanEndpointCallbackWrapper listener =
                new ScanEndpointCallbackWrapper(callbackHandler, callback);
        Logger.info("DiscoveryEngine", "call startScan");

        // The check type depends on the Android version.
        int checkType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? 6
                : 1;
        return ResultTasks.runWithCheck(context, checkType,
                () -> {
            return startScanInternal(serviceId, listener, options, callback);
        });
    }

    /**
     * The service call is acceptConnection with the fixed argument "nearby", then the session
     * stops broadcasting; a RemoteException is logged and the result is null.
     */
    private Object stopBroadcastingInternal() throws Exception {
        try {
            nearbyService.acceptConnection("nearby");
            if (remoteEngine != null) {
                remoteEngine.stopBroadcasting();
            }
        } catch (RemoteException e) {
            Logger.error("DiscoveryEngine", e.getMessage());
        }
        return null;
    }

    @Override
    public void stopBroadcasting() {
        Logger.info("DiscoveryEngine", "call stopBroadcasting");
        // Runs with check type 0 and drops the task, so failures are not reported to the caller.
        ResultTasks.runWithCheck(context, 0,
                () -> {
            return stopBroadcastingInternal();
        });
    }

    /**
     * The service call is rejectConnection with the fixed argument "nearby", then the session
     * stops scanning; a RemoteException is only logged.
     */
    private Object stopScanInternal() throws Exception {
        try {
            nearbyService.rejectConnection("nearby");
            if (remoteEngine != null) {
                remoteEngine.stopScanning();
            }
        } catch (RemoteException e) {
            Logger.error("DiscoveryEngine", e.getMessage());
        }
        return null;
    }

    @Override
    public void stopScan() {
        Logger.info("DiscoveryEngine", "call stopScan");
        // Check type 0 is used here even though startScan picks a type by Android version; the
        // task is not returned.
        ResultTasks.runWithCheck(context, 0,
            () -> {
                return stopScanInternal();
            });
    }
}
