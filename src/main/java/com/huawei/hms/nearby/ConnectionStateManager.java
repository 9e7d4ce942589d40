/*
 * Keeps a client-side copy of the discovery and connection state so that, when the service
 * connection drops, each waiting callback can be told and the scan or broadcast can later be
 * started again. Events arrive through the listener registered in the constructor. Each endpoint's
 * callback moves from requestCallbacks (outgoing request) to establishCallbacks (established) to
 * resultCallbacks (connected), while transfers are tracked per endpoint. disconnectAll reports an
 * ending event for each stage and then clears it, restoreAll reposts the saved scan and broadcast
 * sessions after a short delay, and stopAll drops everything without reporting. The maps and
 * sessions are read and changed only while holding lock.
 */
package com.huawei.hms.nearby;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.huawei.hms.nearby.common.NearbyEngineService;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ChannelPolicy;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.discovery.internal.BroadcastSession;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineCallbackHandler;
import com.huawei.hms.nearby.discovery.internal.ScanSession;
import com.huawei.hms.nearby.discovery.internal.SessionHolder;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionStateManager implements DiscoveryEngineCallbackHandler.DiscoveryEventListener {
    /**
     * Guards every field below; each public method and listener callback holds it for its whole
     * body, so a disconnectAll sweep never sees a map half-updated.
     */
    private final Object lock = new Object();
    private Context context;
    /**
     * Scan and broadcast sessions outlive disconnectAll so restoreAll can restart them; only
     * stopAll, stopScanning and stopBroadcasting drop them.
     */
    private SessionHolder discoveryState = new SessionHolder();
    private DiscoveryEngineCallbackHandler messenger;
    private NearbyEngineService nearbyService;

    /**
     * Holds endpoints reported found and not yet lost; on disconnectAll each gets onEndpointLost
     * through the scan callback. A List keeps duplicates, so an endpoint found twice and lost once
     * stays listed once.
     */
    private List<String> lostEndpoints = new ArrayList<>();
    private Map<String, NearbyConnection> requestCallbacks = new HashMap<>();
    /**
     * Callbacks for connections that are established but have had no onConnectResult yet.
     */
    private Map<String, ConnectCallback> establishCallbacks = new HashMap<>();
    /**
     * Callbacks for connected endpoints, kept until disconnect so disconnectAll can report
     * onDisconnected for each.
     */
    private Map<String, ConnectCallback> resultCallbacks = new HashMap<>();
    private Map<String, DataCallbackWrapper> transferListeners = new HashMap<>();
    private TransferProgressCache transferTracker = new TransferProgressCache();

    /**
     * A second request to the same endpoint replaces the earlier one, so only the newest is
     * reported on disconnectAll.
     */
    public void addRequestCallback(String endpointId, NearbyConnection nearbyConnection) {
        synchronized (lock) {
            requestCallbacks.put(endpointId, nearbyConnection);
        }
    }

    /**
     * Order matters: each report step reads its map before the clear that follows it, so clearing
     * first would drop the events unreported. Transfer listeners are reported before
     * transferTracker is cleared because notifyTransferUpdates reads progress from it. The
     * sessions are kept for restoreAll.
     */
    public void disconnectAll() {
        synchronized (lock) {
            reportLostEndpoints();
            lostEndpoints.clear();

            notifyTransferUpdates();
            transferListeners.clear();
            transferTracker.clear();

            reportRequestResults();
            requestCallbacks.clear();

            reportConnectResults();
            establishCallbacks.clear();

            reportDisconnects();
            resultCallbacks.clear();
        }
    }

    /**
     * Unlike disconnectAll, drops the sessions and every pending callback without notifying
     * anyone, so a later restoreAll schedules nothing.
     */
    public void stopAll() {
        synchronized (lock) {
            discoveryState.clearBroadcastSession();
            discoveryState.clearScanSession();
            lostEndpoints.clear();
            requestCallbacks.clear();
            establishCallbacks.clear();
            resultCallbacks.clear();
            transferListeners.clear();
            transferTracker.clear();
        }
    }

    public void startScan(
            String scanId, ScanEndpointCallback endpointCallback, ScanOption scanOptions) {
        synchronized (lock) {
            discoveryState.startScanSession(scanId, endpointCallback, scanOptions);
        }
    }

    public void startBroadcasting(
            String broadcastId, String userName, ConnectCallback callback, BroadcastOption options) {
        synchronized (lock) {
            discoveryState.startBroadcastSession(broadcastId, userName, callback, options);
        }
    }

    public void stopScanning() {
        synchronized (lock) {
            discoveryState.clearScanSession();
        }
    }

    public void stopBroadcasting() {
        synchronized (lock) {
            discoveryState.clearBroadcastSession();
        }
    }

    /**
     * Same effect as onEndpointDisconnected; request and establish entries for the endpoint stay.
     */
    public void removeEndpoint(String endpointId) {
        synchronized (lock) {
            resultCallbacks.remove(endpointId);
            transferListeners.remove(endpointId);
        }
    }

    /**
     * Outgoing data is tracked just like received data in onDataReceived; disconnectAll only
     * reports progress for endpoints that also have a transfer listener.
     */
    public void queueData(String endpointId, Data data) {
        synchronized (lock) {
            transferTracker.startTracking(endpointId, data);
        }
    }

    public void addTransferListener(String endpointId, DataCallbackWrapper callback) {
        synchronized (lock) {
            transferListeners.put(endpointId, callback);
        }
    }

    /**
     * Registers itself on the handler from getInstance, which also runs the delayed restore tasks.
     */
    public ConnectionStateManager(Context context, NearbyEngineService nearbyService) {
        this.context = context;
        messenger = DiscoveryEngineCallbackHandler.getInstance();
        this.nearbyService = nearbyService;
        messenger.setListener(this);
    }

    /**
     * Captures the session now, under restoreAll's lock, and restarts it after a delay of 10 on
     * the messenger; a null session means no scan was running, so nothing is scheduled.
     */
    private void scheduleScanRestore() {
        ScanSession sSession = discoveryState.getScanSession();
        if (sSession == null) {
            return;
        }
        messenger.postDelayed(() -> restartScanning(sSession), 10);
    }

    private void scheduleBroadcastRestore() {
        BroadcastSession bSession = discoveryState.getBroadcastSession();
        if (bSession == null) {
            return;
        }
        messenger.postDelayed(() -> restartBroadcasting(bSession), 10);
    }

    /**
     * Both restores are posted rather than run inline, so the engine calls happen after this
     * method returns and outside lock.
     */
    public void restoreAll() {
        synchronized (lock) {
            scheduleScanRestore();
            scheduleBroadcastRestore();
        }
    }

    /**
     * Runs on the messenger without taking lock, using only the captured session; a new wrapper
     * around the app's scan callback is built for each restart.
     */
    private void restartScanning(ScanSession sSession) {
        ScanEndpointCallbackWrapper callback = new ScanEndpointCallbackWrapper(messenger, sSession.getCallback());
        NearbyLog.i("NearbyConnectionState", "restart startScan");
        // Passes 6 to runWithCheck on API level 31 or higher and 1 below it; for example SDK 33
        // gives 6 and SDK 30 gives 1.
        int versionLimit = (Build.VERSION.SDK_INT >= 31) ? 6 : 1;
        ResultTasks.runWithCheck(
                context, versionLimit, () -> restoreScanning(sSession, callback)
        );
    }

    private void restartBroadcasting(BroadcastSession bSession) {
        NearbyLog.i("NearbyConnectionState", "restore startBroadcasting");
        NearbyConnection nearbyConnection = new NearbyConnection(messenger, bSession.getCallback(), null);
        int versionLimit = (Build.VERSION.SDK_INT >= 31) ? 6 : 1;
        ResultTasks.runWithCheck(
                context, versionLimit, () -> restoreBroadcasting(bSession, nearbyConnection)
        );
    }

    /**
     * The null return carries nothing; a nonzero status from startScan2 is logged but neither
     * thrown nor retried, while exceptions from the call propagate to runWithCheck.
     */
    private Object restoreScanning(
            ScanSession scanSession, ScanEndpointCallbackWrapper scanEndpointCallbackWrapper
    ) throws Exception {
        int result =
                nearbyService.startScan2(
                        scanSession.getServiceId(), scanEndpointCallbackWrapper, scanSession.getOption());
        if (result != 0) {
            NearbyLog.e("NearbyConnectionState", "Restore Scanning failure. " + result);
        }
        return null;
    }

    private Object restoreBroadcasting(
            BroadcastSession bSession, NearbyConnection nearbyConnection
    ) throws Exception {
        // As with scanning, the name, service id and option all come from the session saved at
        // startBroadcasting.
        int result =
                nearbyService.startBroadcast(
                        bSession.getName(), bSession.getServiceId(), nearbyConnection, bSession.getOption());
        if (result != 0) {
            NearbyLog.e("NearbyConnectionState", "Restore Broadcasting failure. " + result);
        }
        return null;
    }

    @Override
    public void onEndpointFound(String endpointId) {
        synchronized (lock) {
            lostEndpoints.add(endpointId);
        }
    }

    @Override
    public void onEndpointLost(String endpointId) {
        synchronized (lock) {
            lostEndpoints.remove(endpointId);
        }
    }

    /**
     * Requests this side started are still in requestCallbacks, so they are skipped here;
     * onConnectStatus moves them forward. Incoming connections use the broadcast session's
     * callback. Without one, the event is logged and dropped.
     */
    @Override
    public void onConnectionEstablished(String endpointId) {
        synchronized (lock) {
            if (requestCallbacks.containsKey(endpointId)) {
                return;
            }
            BroadcastSession broadcastSession = discoveryState.getBroadcastSession();
            if (broadcastSession == null || broadcastSession.getCallback() == null) {
                NearbyLog.e("NearbyConnectionState", "Cannot find ConnectCallback for onEstablish event");
            } else {
                ConnectCallback callbackAPI = broadcastSession.getCallback();
                establishCallbacks.put(endpointId, callbackAPI);
            }
        }
    }

    @Override
    public void onConnectStatus(String endpointId, int error) {
        synchronized (lock) {
            NearbyConnection stub = requestCallbacks.remove(endpointId);
            if (error == 0) {
                if (stub == null) {
                    return;
                }
                ConnectCallback callback = stub.getCallback();
                establishCallbacks.put(endpointId, callback);
            }
        }
    }

    @Override
    public void onConnectResult(String endpointId, ConnectResult connectResult) {
        synchronized (lock) {
            ConnectCallback callback = establishCallbacks.remove(endpointId);
            if (!connectResult.getStatus().isSuccess()) {
                transferListeners.remove(endpointId);
                return;
            }
            if (callback == null) {
                NearbyLog.e("NearbyConnectionState", "Cannot find ConnectCallback for onResult event");
            } else {
                resultCallbacks.put(endpointId, callback);
            }
        }
    }

    @Override
    public void onEndpointDisconnected(String endpointId) {
        synchronized (lock) {
            resultCallbacks.remove(endpointId);
            transferListeners.remove(endpointId);
        }
    }

    @Override
    public void onDataReceived(String endpointId, Data data) {
        synchronized (lock) {
            transferTracker.startTracking(endpointId, data);
        }
    }

    @Override
    public void onTransferUpdate(String endpointId, TransferStateUpdate update) {
        synchronized (lock) {
            // Statuses 1, 2 and 4 end tracking; status 3 updates the progress.
            switch (update.getStatus()) {
                case 1:
                case 2:
                case 4:
                    // Once removed, the transfer is no longer reported by notifyTransferUpdates on
                    // disconnectAll.
                    transferTracker.removeProgress(endpointId, update.getDataId());
                    break;
                case 3:
                    // Overwrites the stored byte counts for this data id with the latest totals
                    // from the update.
                    transferTracker.updateProgress(
                            endpointId,
                            update.getDataId(),
                            update.getTotalBytes(),
                            update.getBytesTransferred()
                    );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs the scan session for its callback: without one, or with no found endpoints, nothing is
     * reported. A failing callback is logged and the loop goes on to the next endpoint.
     */
    private void reportLostEndpoints() {
        ScanSession scanSession = discoveryState.getScanSession();
        if (scanSession == null) {
            return;
        }
        if (lostEndpoints.size() == 0) {
            return;
        }
        ScanEndpointCallbackWrapper epCallbackStub = new ScanEndpointCallbackWrapper(messenger, scanSession.getCallback());
        for (String eid : lostEndpoints) {
            try {
                NearbyLog.i("NearbyConnectionState", "Service disconnected. Endpoint lost: " + eid);
                epCallbackStub.onEndpointLost(eid);
            } catch (RemoteException e) {
                NearbyLog.e("NearbyConnectionState", "Failed to report onLost event");
            }
        }
    }

    /**
     * Sends one status-2 update, a status onTransferUpdate treats as ending tracking, per tracked
     * transfer to that endpoint's listener, carrying the sent and acked byte counts from the
     * tracker. Endpoints with progress but no listener get nothing.
     */
    private void notifyTransferUpdates() {
        for (Map.Entry<String, DataCallbackWrapper> entry : transferListeners.entrySet()) {
            String endpointId = entry.getKey();
            DataCallbackWrapper callback = entry.getValue();
            Map<Long, TransferProgressCache.TransferProgress> progressMap = transferTracker.getProgressMap(endpointId);
            if (progressMap == null) {
                continue;
            }
            for (Map.Entry<Long, TransferProgressCache.TransferProgress> progressEntry : progressMap.entrySet()) {
                Long id = progressEntry.getKey();
                TransferProgressCache.TransferProgress progress = progressEntry.getValue();
                TransferStateUpdate utUpdate = new TransferStateUpdate(
                        2,
                        id,
                        progress.getSentBytes(),
                        progress.getAckedBytes()
                );
                // A RemoteException for one transfer is logged and the remaining transfers are
                // still reported.
                try {
                    callback.onStateUpdate(endpointId, utUpdate);
                } catch (RemoteException e) {
                    NearbyLog.e("NearbyConnectionState", "Failed to report onTransferUpdate failure event");
                }
            }
        }
    }

    /**
     * Each pending outgoing request gets onResult with code 8060; HashMap iteration means
     * endpoints are reported in no set order.
     */
    private void reportRequestResults() {
        for (Map.Entry<String, NearbyConnection> entry : requestCallbacks.entrySet()) {
            String eid = entry.getKey();
            NearbyConnection stub = entry.getValue();
            try {
                NearbyLog.i("NearbyConnectionState", "Service disconnected. onRequestResult " + eid);
                stub.onResult(eid, 8060);
            } catch (RemoteException e) {
                NearbyLog.e("NearbyConnectionState", "Failed to report requestConnect result");
            }
        }
    }

    /**
     * Established connections hold only the app callback, so a fresh NearbyConnection wraps it to
     * deliver onChannelChanged with the same 8060 code and CHANNEL_AUTO.
     */
    private void reportConnectResults() {
        for (Map.Entry<String, ConnectCallback> entry : establishCallbacks.entrySet()) {
            String eid = entry.getKey();
            ConnectCallback callback = entry.getValue();
            NearbyConnection stub = new NearbyConnection(messenger, callback, null);
            try {
                NearbyLog.i("NearbyConnectionState", "Service disconnected. ConnectCallback onResult " + eid);
                stub.onChannelChanged(eid, 8060, ChannelPolicy.CHANNEL_AUTO);
            } catch (RemoteException e) {
                NearbyLog.e("NearbyConnectionState", "Failed to report onResult event");
            }
        }
    }

    /**
     * Connected endpoints are wrapped the same way to deliver onDisconnected; a failure for one
     * endpoint is logged and the rest are still reported.
     */
    private void reportDisconnects() {
        for (Map.Entry<String, ConnectCallback> entry : resultCallbacks.entrySet()) {
            String eid = entry.getKey();
            ConnectCallback callback = entry.getValue();
            NearbyConnection stub = new NearbyConnection(messenger, callback, null);
            try {
                NearbyLog.i("NearbyConnectionState", "Service disconnected. ConnectCallback onDisconnected " + eid);
                stub.onDisconnected(eid);
            } catch (RemoteException e) {
                NearbyLog.e("NearbyConnectionState", "Failed to report onDisconnected event");
            }
        }
    }
}
