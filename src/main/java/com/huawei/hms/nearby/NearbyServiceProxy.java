/*
 * Stands in for the remote Nearby engine. Each forwarded call takes lock, makes sure HMS Core
 * needs no update and that the remote binder is present, then calls remoteService. The binder
 * arrives through onConnected, which stores and authenticates it, wakes threads waiting in
 * checkServiceStatus and lets the ConnectionStateManager restore its state. onDisconnected clears
 * the binder and has the manager disconnect everything. Starting a broadcast or a scan also
 * requests any permissions HMS Core lacks, and calls made while no binder is bound must run off
 * the main thread.
 */
package com.huawei.hms.nearby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.common.AppAuthInfo;
import com.huawei.hms.nearby.common.NearbyEngineService;
import com.huawei.hms.nearby.common.internal.PermissionResult;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectOption;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.framework.internal.NearbyFrameworkException;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.IDataCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.HMSPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.UpdateCallback;

/**
 * Proxy implementation to connect to Nearby Service
 */
public class NearbyServiceProxy implements NearbyEngineService, HmsServiceConnector.ServiceConnectionNotify {

    private static final String TAG = "NearbyServiceProxy";

    /**
     * Checked against the HMS Core package on every API level. Background location and the
     * Bluetooth permissions are added in checkServicePermission only on levels that define them.
     */
    private static final List<String> REQUIRED_PERMISSIONS = Collections.unmodifiableList(Arrays.asList(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION));

    private Context context;

    /**
     * Created with this proxy as its listener. It gets restoreAll after each bind and
     * disconnectAll after each loss of the service.
     */
    private ConnectionStateManager proxy;

    /**
     * Null until onConnected runs and null again after onDisconnected. It is read and written only
     * under lock.
     */
    private NearbyEngineService remoteService = null;

    /**
     * One token for the life of the proxy, passed to the remote service both in authenticate and
     * in registerCallback.
     */
    private final IBinder binderToken = new Binder();

    /**
     * Guards remoteService and updateChecked and serializes all forwarded calls. It is also the
     * monitor that checkServiceStatus waits on and onConnected notifies.
     */
    private final Object lock = new Object();

    /**
     * Becomes true only when an update check finds no update required. From then on the HMS Core
     * update query is skipped for this proxy.
     */
    private boolean updateChecked = false;

    /**
     * Kept separate from lock so that the permission callbacks can enter and notify while a
     * forwarding thread still holds lock.
     */
    private final Object permissionLock = new Object();

    private AppAuthInfo appAuthInfo;

    /**
     * Constructs an instance of this proxy
     *
     * @param context Context used to register to Nearby Service
     */
    public NearbyServiceProxy(Context context, AppAuthInfo appAuthInfo) {
        this.appAuthInfo = appAuthInfo;
        this.context = context;
        this.proxy = new ConnectionStateManager(context, this);
    }

    /**
     * Only logs the result: a retCode of 0 is reported as true and any other value as false.
     */
    public static void notifyHmsUpdate(int retCode) {
        logHmsUpdateResult(retCode);
    }

    private static void logHmsUpdateResult(int retCode) {
        Logger.info(TAG, "update hms is " + (retCode == 0));
    }

    @Override
    public void disconnectAll2() throws RemoteException {
        // Pattern shared by the forwarding methods: lock is held across the check and the remote
        // call. A connect or disconnect therefore cannot change remoteService between the two
        // steps.
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_DISC][SDK]disconnectAll()");
            checkServiceStatus();
            this.remoteService.disconnectAll2();
        }
    }

    /**
     * Empty on the proxy. It is the remote service's registerCallback that onDisconnected calls
     * with binderToken.
     */
    @Override
    public void registerCallback(IBinder token) throws RemoteException {
    }

    /**
     * Empty on the proxy. onConnected calls authenticate on the remote service with binderToken
     * and appAuthInfo.
     */
    @Override
    public void authenticate(IBinder token, AppAuthInfo authInfo) throws RemoteException {
    }

    @Override
    public int startBroadcast(String endPointName, String serviceId,
        IConnectCallback callback, BroadcastOption option) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_DISC][SDK]startBroadcasting(), serviceId=" + serviceId);
            // The status check comes before the permission check, so a missing update or binder
            // fails before any permission request. The permission step may then block this thread
            // while it still holds lock.
            checkServiceStatus();
            Logger.info(TAG, "synCheckServiceStatus end");
            checkServicePermission();
            Logger.info(TAG, "synCheckServicePermission end");
            return this.remoteService.startBroadcast(endPointName, serviceId, callback, option);
        }
    }

    @Override
    public int requestConnection(String endpointName, String endpointId, IConnectCallback callback,
        ConnectOption connectOption) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_CONN][SDK]requestConnect(), endpointId=" + endpointId);
            checkServiceStatus();
            return this.remoteService.requestConnection(endpointName, endpointId, callback, connectOption);
        }
    }

    @Override
    public int startScan2(String apiKey, IScanEndpointCallback callback, ScanOption scanOption) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_DISC][SDK]startScan(), serviceId=" + apiKey);
            checkServiceStatus();
            Logger.info(TAG, "synCheckServiceStatus end");
            checkServicePermission();
            Logger.info(TAG, "synCheckServicePermission end");
            return this.remoteService.startScan2(apiKey, callback, scanOption);
        }
    }

    @Override
    public void stopBroadcast(String serviceId) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_DISC][SDK]stopBroadcasting(), serviceId=" + serviceId);
            checkServiceStatus();
            this.remoteService.stopBroadcast(serviceId);
        }
    }

    @Override
	public void cancelConnection(String apiKey)
            throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_DISC][SDK]stopScan(), serviceId=" + apiKey);
            checkServiceStatus();
            this.remoteService.cancelConnection(apiKey);
        }
    }

    @Override
	public void rejectConnection(String apiKey)
            throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_CONN][SDK]disconnect(), endpointId=" + apiKey);
            checkServiceStatus();
            this.remoteService.rejectConnection(apiKey);
        }
    }

    @Override
    public int acceptConnection(String endpointName, String endpointId, IConnectCallback callback)
        throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_CONN][SDK]requestConnect(), endpointId=" + endpointId);
            checkServiceStatus();
            return this.remoteService.acceptConnection(endpointName, endpointId, callback);
        }
    }

    @Override
	public void registerListener(String apiKey, WifiShareCallback callback) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_WIFISHARE][SDK]handleWifiShare()");
            checkServiceStatus();
            this.remoteService.registerListener(apiKey, callback);
        }
    }

    @Override
    public int sendPayload(List<String> endpointIds, Data payload)
        throws RemoteException {
        synchronized (this.lock) {
            // payload is read for the log line before any check, so a null payload throws
            // NullPointerException here.
            Logger.info(TAG, "[NEARBY_TRANS][SDK]sendData(), dataId=" + payload.getId());
            checkServiceStatus();
            return this.remoteService.sendPayload(endpointIds, payload);
        }
    }

    @Override
    public int registerPayloadListener(String apiKey, IDataCallback dataCallback)
        throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_CONN][SDK]acceptConnect(), endpointId=" + apiKey);
            checkServiceStatus();
            return this.remoteService.registerPayloadListener(apiKey, dataCallback);
        }
    }

    @Override
    public int cancelTransfer(long dataId)
        throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_TRANS][SDK]cancelDataTransfer(), dataId=" + dataId);
            checkServiceStatus();
            return this.remoteService.cancelTransfer(dataId);
        }
    }

    @Override
    public int getStatus(String endpointId) throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_CONN][SDK]rejectConnect(), endpointId=" + endpointId);
            checkServiceStatus();
            return this.remoteService.getStatus(endpointId);
        }
    }

    @Override
    public void onConnected(NearbyEngineService service) {
        synchronized (this.lock) {
            try {
                this.remoteService = service;
                // remoteService is stored before authenticate. If authenticate throws, the error
                // is only logged and notifyAll is skipped, so waiters resume only at their
                // timeout, yet they then find the binder set.
                service.authenticate(this.binderToken, this.appAuthInfo);
                this.lock.notifyAll();
                Logger.info(TAG, "get service right, notifyAll wait.");
            } catch (RemoteException e) {
                Logger.error(TAG,
                    "registerClient error, " + e.getMessage());
            }
        }
        // Runs after lock is released and whether or not authenticate succeeded.
        this.proxy.restoreAll();
    }

    @Override
    public void onDisconnected() {
        synchronized (this.lock) {
            try {
                if (this.remoteService != null) {
                     // The old binder, if any, gets registerCallback with the token before the
                     // field is cleared. A RemoteException there is logged and the field is
                     // cleared anyway.
                     this.remoteService.registerCallback(this.binderToken);
                }
            } catch(RemoteException e){
                Logger.info(TAG,
                "unregisterClient error, " + e.getMessage());
            }
            this.remoteService = null;
        }
        // Runs outside lock, after remoteService is already null, so forwarded calls made
        // meanwhile wait for a new binder.
        this.proxy.disconnectAll();
    }

    @Override
    public void stopAllEndpoints() throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_WIFISHARE][SDK]registerWifiShare()");
            checkServiceStatus();
            this.remoteService.stopAllEndpoints();
        }
    }

    @Override
    public void stopScan2() throws RemoteException {
        synchronized (this.lock) {
            Logger.info(TAG, "[NEARBY_WIFISHARE][SDK]unregisterWifiShare()");
            checkServiceStatus();
            this.remoteService.stopScan2();
        }
    }

    /**
     * Always entered with lock already held by the caller. Java allows the same thread to re-enter
     * the monitor, and wait releases every hold on it, which lets onConnected get in.
     */
    private void checkServiceStatus() throws NearbyFrameworkException {
        synchronized (this.lock) {
            try {
                // When an update is required, a false result from requestUpdate fails with status
                // 10. Otherwise the update page has been requested and the call fails with status
                // 8. In both cases updateChecked stays false, so the next call checks again.
                if (!this.updateChecked && HmsCoreUpdater.getInstance().isUpdateRequired(this.context)) {
                    Logger.info(TAG, "Need update Hms core.");
                    boolean result =
                        HmsCoreUpdater.getInstance().requestUpdate(this.context,
                            new UpdateCallback(0));
                    if (!result) {
                        throw new NearbyFrameworkException(new Status(10,
                            "update failed, because no activity incoming, can't pop update page"));
                    }
                    throw new NearbyFrameworkException(
                        new Status(8, "Need update HMS Framework."));
                } else {
                    this.updateChecked = true;
                }
                if (this.remoteService == null) {
                    Logger.info(TAG, "binder null, start to wait.");
                    // Waiting is refused on the main thread with status 10, so a main-thread call
                    // succeeds only if the binder is already bound.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new NearbyFrameworkException(new Status(10, "can't call this api on ui thread."));
                    }
                    HmsServiceConnector.getInstance(context, "nearby.getNearbyService").requestHmsIntent();
                    // Waits at most 20000 ms while lock is released so onConnected can store the
                    // binder and notify. The wait is not looped, so the first wake-up ends it, and
                    // an interrupt is only logged before reaching the null check below.
                    this.lock.wait(20000);
                }
            } catch (InterruptedException e) {
                Logger.info(TAG, "Syn Check Service Status InterruptedException");
            }
            // Whether the thread was woken, timed out or interrupted, a binder that is still
            // missing ends in status 8.
            if (this.remoteService == null) {
                throw new NearbyFrameworkException(
                    new Status(8, "can't get Nearby Service."));
            }
        }
    }

    /**
     * Collects the permissions HMS Core lacks and, if there are any, requests them. Off the main
     * thread it blocks with no timeout until either callback runs. A denial is only logged, never thrown, and an empty
     * list makes no request. Callers hold lock meanwhile, so other proxy calls wait too.
     */
    private void checkServicePermission() {
        Logger.info(TAG, "synCheckServicePermission");
        PackageManager pm = this.context.getPackageManager();
        String huaweiServicePackageName = HMSPackageManager.getInstance(this.context).getHMSPackageName();
        synchronized (this.permissionLock) {
            List<String> permissionsNotGranted = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                if (pm.checkPermission(permission, huaweiServicePackageName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(permission);
                }
            }

            // Example: on API level 31 or higher with nothing granted, the list holds the four
            // base permissions, background location and the three Bluetooth ones, eight in all.
            // Below level 29 it holds at most the four base ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && pm.checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                huaweiServicePackageName) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (pm.checkPermission(Manifest.permission.BLUETOOTH_SCAN,
                        huaweiServicePackageName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                if (pm.checkPermission(Manifest.permission.BLUETOOTH_ADVERTISE,
                        huaweiServicePackageName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                }
                if (pm.checkPermission(Manifest.permission.BLUETOOTH_CONNECT,
                        huaweiServicePackageName) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNotGranted.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }

            Logger.info(TAG, "permissionsNotGranted : "
                + Arrays.toString(permissionsNotGranted.toArray(new String[0])));

            if (!permissionsNotGranted.isEmpty()) {
                // A new flag for each request, set by whichever callback runs first. The loop
                // re-checks it because wait can return before the request finishes.
                AtomicBoolean checkFinish = new AtomicBoolean(false);
                NearbyApiClientFactory.getClient(this.context).requestPermissions(permissionsNotGranted)
                    .addOnSuccessListener(result -> onPermissionCheckSuccess(checkFinish, result))
                    .addOnFailureListener(e -> onPermissionCheckFailure(checkFinish, e));

                // On the main thread the loop is skipped and the method returns right after
                // sending the request, leaving the callbacks to run later.
                while (!checkFinish.get() && Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        // Releases permissionLock but not lock, so the callbacks can enter and
                        // notify while this thread keeps the forwarding lock.
                        this.permissionLock.wait();
                    } catch (InterruptedException e) {
                        Logger.info(TAG, "Syn Check Service Permission InterruptedException");
                    }
                }
            }
        }
    }

    private void onPermissionCheckSuccess(AtomicBoolean checkFinish, PermissionResult result) {
        synchronized (this.permissionLock) {
            // The flag is set and the waiter notified before logging, all under permissionLock, so
            // the waiter resumes once this block exits.
            checkFinish.set(true);
            this.permissionLock.notifyAll();
            Logger.info(TAG, "Syn Check Service Permission Success");
            Logger.info(TAG, "resultCode : " + result.getResultCode());
            Logger.info(TAG, "GrantedPermissions : "
                + Arrays.toString(result.getGrantedPermissions().toArray(new String[0])));
            Logger.info(TAG, "DeniedPermissions : "
                + Arrays.toString(result.getDeniedPermissions().toArray(new String[0])));
        }
    }

    private void onPermissionCheckFailure(AtomicBoolean checkFinish, Exception e) {
        // The status code is logged only for an ApiException, and outside permissionLock. Every
        // failure still sets the flag and wakes the waiter.
        if (e instanceof ApiException) {
            ApiException ae = (ApiException)e;
            Logger.info(TAG, "resultCode : " + ae.getStatusCode());
        }
        synchronized (this.permissionLock) {
            checkFinish.set(true);
            this.permissionLock.notifyAll();
            Logger.info(TAG, "Syn Check Service Permission Failure");
        }
    }

    @Override
    public IBinder asBinder() { // NOPMD
        // Returns null: the proxy is a local object and exposes no binder of its own.
        return null;
    }

	/**
	 * Exposes the same ConnectionStateManager that the proxy notifies on connect and disconnect.
	 */
	public ConnectionStateManager getNearbyProxy() {
		return proxy;
	}
}
