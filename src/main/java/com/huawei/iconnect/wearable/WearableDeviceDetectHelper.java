/*
 * Keeps one process-wide binding to the remote detect helper. init starts the bind once, and the
 * connection callbacks set or clear the proxy under LOCK. registerListener and unregisterListener
 * forward to whatever proxy is current. The connect callback arrives asynchronously after init, so
 * calls made before it, or after a disconnect, are logged and dropped. Once a bind is accepted,
 * later init calls return true without binding again.
 */
package com.huawei.iconnect.wearable;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.iconnect.wearable.config.IWearableHelpInterface;

/**
 * Binding to the wearable detect helper of the iConnect service, through which help listeners are
 * registered per device address and operation type.
 */
public final class WearableDeviceDetectHelper {
    private static final String TAG = "WearableDeviceDetectHelper";

    private static final String PACKAGE_NAME = "com.huawei.iconnect";

    private static final String SERVICE_NAME = "com.huawei.iconnect.ConnectService";

    private static final String ACTION_DETECT_HELPER = "com.huawei.iconnect.wearable.IWearableDetectHelper";

    private static final Object LOCK = new Object();

    /**
     * Set by onServiceConnected and null before connecting or after a disconnect. Callers read it
     * only through getDetectHelper.
     */
    private static IWearableDetectHelper sDetectHelper;

    /**
     * Becomes true when bindService accepts the request. A disconnect leaves it true, because the
     * binding stays active and the platform may call onServiceConnected again.
     */
    private static boolean sBound;

    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (LOCK) {
                // asInterface wraps the binder in an AIDL proxy, or returns the local object when
                // the service runs in-process.
                sDetectHelper = IWearableDetectHelper.Stub.asInterface(binder);
            }
            Log.i(TAG, "detect helper connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (LOCK) {
                sDetectHelper = null;
            }
            Log.i(TAG, "detect helper disconnected");
        }
    };

    private WearableDeviceDetectHelper() {
    }

    /**
     * Binds the detect helper; true when the bind request was accepted.
     */
    public static boolean init(Context context) {
        if (context == null) {
            Log.e(TAG, "init failed: context is null");
            return false;
        }
        synchronized (LOCK) {
            if (sBound) {
                return true;
            }
            Intent intent = new Intent(ACTION_DETECT_HELPER);
            // The explicit component restricts the bind to the named package's service instead of
            // any service that handles the action.
            intent.setComponent(new ComponentName(PACKAGE_NAME, SERVICE_NAME));
            try {
                // Binds with the application context so the binding is not tied to the lifetime of
                // an Activity passed in. A false result means the service could not be bound.
                sBound = context.getApplicationContext().bindService(intent, CONNECTION, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.e(TAG, "bind detect helper failed: " + e.getMessage());
                sBound = false;
            }
            return sBound;
        }
    }

    /**
     * Registers the listener for the data of the device at address; nothing happens before the
     * helper is connected.
     */
    public static void registerListener(IWearableHelpInterface listener, String address, String operationType) {
        // Reads the proxy under LOCK but calls it outside the lock, so the remote call never holds
        // it. A disconnect meanwhile surfaces as the RemoteException caught below.
        IWearableDetectHelper helper = getDetectHelper();
        if (helper == null) {
            Log.e(TAG, "registerListener: detect helper not connected");
            return;
        }
        try {
            helper.registerHelpListener(listener, address, operationType);
        } catch (RemoteException e) {
            Log.e(TAG, "registerListener failed: " + e.getMessage());
        }
    }

    /**
     * Unregisters the listener registered for address and operationType.
     */
    public static void unregisterListener(String address, String operationType) {
        IWearableDetectHelper helper = getDetectHelper();
        if (helper == null) {
            Log.e(TAG, "unregisterListener: detect helper not connected");
            return;
        }
        try {
            helper.unRegisterHelpListener(address, operationType);
        } catch (RemoteException e) {
            Log.e(TAG, "unregisterListener failed: " + e.getMessage());
        }
    }

    private static IWearableDetectHelper getDetectHelper() {
        // The synchronized read makes the proxy that the callbacks set on the main thread visible
        // to callers on other threads.
        synchronized (LOCK) {
            return sDetectHelper;
        }
    }
}
