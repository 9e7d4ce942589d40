/*
 * Exposes a static API that binds to a remote accessory service through an explicit component and
 * forwards device, pairing, configuration and data calls to it over binder. init must succeed
 * first: it requires Bluetooth on and the user unlocked, records the context and listener, and
 * starts the bind. The cached interface arrives later in the ServiceConnection callback.
 * sInterfaceLock guards the shared state (isBound, sAccessoryDevice, sListener). Each public call
 * rejects bad arguments, checks isBound under the lock, then calls a private helper that turns a
 * null interface or RemoteException into false, null, -1 or a bundle holding result=false.
 */
package com.huawei.iconnect.wearable;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.iconnect.wearable.config.BluetoothDeviceData;
import com.huawei.iconnect.wearable.config.BtConfigInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommonAccessoryDevice;
import unnamed.IDeviceListener;
import unnamed.LogFormatter;

public class SdkHelper {
    private static final String COMMON_INTERFACE = "common_interface";
    private static final String PACKAGE_NAME = "com.huawei.iconnect";
    private static final String SERVICE_NAME = "com.huawei.iconnect.ConnectService";
    private static final String SDK_VERSION = "2.0.1";

    private static final String CHECK_VALIDATE = "check_validate";
    private static final String OPERATION = "operation";
    private static final String RESULT = "result";
    private static final String DEFAULT_VALUE = "";

    private static final String TAG = "SdkHelper";
    private static final Object sInterfaceLock = new Object();
    /**
     * True once bindService has accepted the request, which can be before onServiceConnected has
     * set sAccessoryDevice; calls in that gap pass the isBound check but fail on the null
     * interface.
     */
    private static boolean isBound = false;
    /**
     * Remote interface set in onServiceConnected and cleared in onServiceDisconnected; every inner
     * helper null-checks it before use.
     */
    private static CommonAccessoryDevice sAccessoryDevice = null;
    private static InterfaceListener sListener = null;
    private static Context sContext = null;

    /**
     * Binder callback object handed to the remote service; it relays connect, disconnect and data
     * events to the app's IDeviceChannelListener. The private constructor means only
     * registerListener creates instances, one per call.
     */
    public static class CommonAccessoryDeviceListenerImp extends IDeviceListener.Stub {
        private static final String TAG = "WearableDeviceListenerImp";
        /**
         * Per-instance lock so setInterface cannot swap the target while a callback is being
         * delivered; with no target set, events are logged and dropped.
         */
        private final Object interfaceLock = new Object();

        private IDeviceChannelListener mDeviceChannelListener = null;

        private CommonAccessoryDeviceListenerImp() {
        }

        @Override
        public void onDeviceConnected(String macAddress) {
            synchronized (interfaceLock) {
                Log.i(TAG, "onDeviceConnected");
                if (mDeviceChannelListener != null) {
                    mDeviceChannelListener.onDeviceConnected(macAddress);
                }
            }
        }

        @Override
        public void onDeviceDisconnect(String macAddress) {
            synchronized (interfaceLock) {
                Log.i(TAG, "onDeviceDisconnect");
                if (mDeviceChannelListener != null) {
                    mDeviceChannelListener.onDeviceDisconnect(macAddress);
                }
            }
        }

        @Override
        public void onReceiveData(String macAddress, byte[] datas) {
            synchronized (interfaceLock) {
                Log.i(TAG, "onReceiveData");
                if (mDeviceChannelListener != null) {
                    mDeviceChannelListener.onReceiveData(macAddress, datas);
                }
            }
        }

        public void setInterface(IDeviceChannelListener deviceChannelListener) {
            synchronized (interfaceLock) {
                mDeviceChannelListener = deviceChannelListener;
            }
        }
    }

    /**
     * Death recipient linked in onServiceConnected; it only notifies the app listener through
     * onBindDied and changes neither isBound nor the cached interface.
     */
    public static class ListenerRecord implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            synchronized (sInterfaceLock) {
                Log.i(TAG, "binderDied");
                if (sListener != null) {
                    sListener.onBindDied();
                }
            }
        }
    }

    /**
     * Shared by init's bindService and destroy's unbindService, so both calls must pass this same
     * instance.
     */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (sInterfaceLock) {
                Log.i(TAG, "ServiceConnection connected");
                // asInterface yields null when the binder does not provide the expected interface;
                // the listener then gets onServiceBind(1), and it gets 0 when the interface was
                // obtained.
                sAccessoryDevice = CommonAccessoryDevice.Stub.asInterface(iBinder);
                if (sAccessoryDevice == null) {
                    Log.e(TAG, "sAccessoryDevice is null");
                    if (sListener != null) {
                        sListener.onServiceBind(1);
                    }
                } else {
                    if (sListener != null) {
                        sListener.onServiceBind(0);
                    }
                }
            }
            // Runs outside the lock, so a service death after this point reaches ListenerRecord; a
            // RemoteException here is only logged and the connection stays usable.
            try {
                iBinder.linkToDeath(new ListenerRecord(), 0);
            } catch (RemoteException e) {
                Log.e(TAG, "linkToDeath fail:" + e.getLocalizedMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (sInterfaceLock) {
                Log.i(TAG, "ServiceConnection disconnect");
                // isBound is left true here, so later calls get past the isBound check and fail on
                // the null interface until the framework reconnects.
                sAccessoryDevice = null;
                if (sListener != null) {
                    sListener.onServiceDisConnect();
                }
            }
        }
    };

    /**
     * Sends bytes with an interval passed through to the remote sendBytes. Payloads shorter than
     * two bytes are rejected, so a one-byte array returns false without reaching the service.
     */
    public static boolean sendCommonData(String device, byte[] datas, int interval) {
        if (TextUtils.isEmpty(device) || datas == null || datas.length < 2) {
            return false;
        }
        // sContext is set by init, even when the bind then fails, so passing this check does not
        // mean the service is bound.
        if (sContext == null) {
            Log.e(TAG, "need call init first.");
            return false;
        }
        Log.i(TAG, "sendCommonData with timegap, packageName:" + sContext.getPackageName() + " timeegap:" + interval + " datas:"
                + Arrays.toString(datas));
        synchronized (sInterfaceLock) {
            if (!isBound) {
                Log.e(TAG, "sendCommonData with time gap fail: unbind service");
                return false;
            }
            return innerSendCommonData(device, datas, interval);
        }
    }

    /**
     * Same checks as the interval overload, then forwards with an interval of 0.
     */
    public static boolean sendCommonData(String device, byte[] datas) {
        if (TextUtils.isEmpty(device) || datas == null || datas.length < 2) {
            return false;
        }
        if (sContext == null) {
            Log.e(TAG, "send common data fail:need call init first.");
            return false;
        }
        Log.i(TAG, "sendCommonData, packageName:" + sContext.getPackageName() + " data:" + Arrays.toString(datas));
        synchronized (sInterfaceLock) {
            if (isBound) {
                return innerSendCommonData(device, datas, 0);
            }
            Log.e(TAG, "sendCommonData fail: unbind service");
            return false;
        }
    }

    /**
     * Arguments are not checked here; when bound, the remote bundle is returned as is (possibly
     * null), otherwise a new bundle with result=false.
     */
    public static Bundle commonOperation(String operation, Bundle bundle) {
        Log.i(TAG, "iConnectOperation");
        synchronized (sInterfaceLock) {
            if (isBound) {
                return innerCommonOperation(operation, bundle);
            }
            Log.e(TAG, "sendCommonData fail: unbind service");
            Bundle result = new Bundle();
            result.putBoolean(RESULT, false);
            return result;
        }
    }

    private SdkHelper() {

    }

    /**
     * isUserUnlocked reports whether the current user's credential-protected storage is available;
     * a missing UserManager counts as not unlocked.
     */
    private static boolean isBootCompleted(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Log.e(TAG, "isBootCompleted fail userManager is null");
            return false;
        }
        return userManager.isUserUnlocked();
    }

    /**
     * Does nothing if init never set a context or nothing is bound; otherwise it unbinds and
     * clears isBound, leaving the cached interface, listener and context in place.
     */
    public static void destroy() {
        if (sContext == null) {
            Log.e(TAG, "has not init");
            return;
        }

        synchronized (sInterfaceLock) {
            Log.i(TAG, "destroy");
            if (!isBound) {
                return;
            }
            sContext.unbindService(connection);
            isBound = false;
        }
    }

    /**
     * Returns null for null arguments, an unbound service, a null interface or a remote failure;
     * otherwise it returns what the service's getDetectInfo returns.
     */
    public static BtConfigInfo getDetectInfo(Context context, BluetoothDeviceData bluetoothDeviceData) {
        if (context == null || bluetoothDeviceData == null) {
            Log.e(TAG, "getDetectInfo failed: invalid parameter");
            return null;
        }

        Log.i(TAG, "getDetectInfo");
        synchronized (sInterfaceLock) {
            if (isBound) {
                return getDetectInfoImp(bluetoothDeviceData);
            }
            Log.e(TAG, "getDetectInfo failed: unbind service");
            return null;
        }
    }

    private static BtConfigInfo getDetectInfoImp(BluetoothDeviceData bluetoothDeviceData) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.getDetectInfo(bluetoothDeviceData);
            }
            Log.e(TAG, "getDetectInfo failed:interface is null");
            return null;
        } catch (RemoteException e) {
            Log.e(TAG, "getDetectInfo failed:" + e.getLocalizedMessage());
            return null;
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Checks run in order: arguments, Bluetooth state, then user unlock. Only after all three pass
     * are sContext and sListener stored and the bind attempted.
     */
    public static boolean init(Context context, InterfaceListener listener) {
        if (context == null || listener == null) {
            Log.e(TAG, "init failed: invalid parameter");
            return false;
        }

        if (!isBluetoothEnabled()) {
            Log.e(TAG, "bluetooth is not enable.");
            return false;
        }

        if (!isBootCompleted(context)) {
            Log.e(TAG, "not boot completed");
            return false;
        }
        // Assigned before the bind, so a failed bindService still leaves the context recorded.
        sContext = context;
        Log.i(TAG, "boot completed init with listener");

        synchronized (sInterfaceLock) {
            sListener = listener;
            // The action is the fixed interface string, the type carries the caller's package name
            // for the service to read, and the explicit component pins the target service.
            Intent it = new Intent(COMMON_INTERFACE);
            it.setType(context.getPackageName());
            it.setComponent(new ComponentName(PACKAGE_NAME, SERVICE_NAME));
            // BIND_AUTO_CREATE lets the system start the service if it is not already running; a
            // true result only means the request was accepted, and connection is reported later
            // through the ServiceConnection.
            isBound = context.bindService(it, connection, Context.BIND_AUTO_CREATE);
            if (!isBound) {
                Log.e(TAG, "init with listener can not bindService");
                return false;
            }
        }
        return true;
    }

    /**
     * A null interface and a RemoteException both produce a bundle holding result=false, so
     * callers always test the same key.
     */
    private static Bundle innerCommonOperation(String operation, Bundle bundle) {
        Bundle result = new Bundle();
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.exchangeBundle(operation, bundle);
            } else {
                Log.e(TAG, "innerSendCommonData interface is null");
                result.putBoolean(RESULT, false);
                return result;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "SendCommonData fail:" + e.getLocalizedMessage());
            result.putBoolean(RESULT, false);
            return result;
        }
    }

    /**
     * Registers the callback stub for the given package and channel; returns false when no
     * interface is cached or the remote call throws.
     */
    private static boolean innerRegisterListener(String packageName, int channel, CommonAccessoryDeviceListenerImp listenerStub) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.registerCallback(packageName, channel, listenerStub);
            }
            Log.e(TAG, "registerListener failed: interface is null");
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "registerListener failed:" + e.getLocalizedMessage());
            return false;
        }
    }

    private static boolean innerSendCommonData(String device, byte[] datas, int interval) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.sendBytes(device, datas, interval);
            }
            Log.e(TAG, "innerSendCommonData interface is null");
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "SendCommonData fail:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * -1 is this class's failure value for a missing interface or a remote error; any other value
     * comes from the remote queryValue.
     */
    private static int innerSendPeripheralCtrlCmd(String mac, String packageName, int cmd) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.queryValue(mac, packageName, cmd);
            }
            Log.e(TAG, "innerSendPeripheralCtrlCmd interface is null");
            return -1;
        } catch (RemoteException e) {
            Log.e(TAG, "sendPeripheralCtrlCmd fail:" + e.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Forwards the package and channel to the remote isSupported call; returns false when no
     * interface is cached or the call throws.
     */
    private static boolean innerUnregisterListener(String packageName, int channel) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.isSupported(packageName, channel);
            }
            Log.e(TAG, "registerListener interface is null");
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "registerListener fail:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Probes a binder by sending a bundle with operation=check_validate and an empty operation
     * name; it is valid only when the reply bundle exists and holds result=true (a missing key
     * counts as false).
     */
    private static boolean isBinderValidate(IBinder binder) {
        try {
            CommonAccessoryDevice accessoryDevice = CommonAccessoryDevice.Stub.asInterface(binder);
            if (accessoryDevice != null) {
                Bundle bundle = new Bundle();
                bundle.putString(OPERATION, CHECK_VALIDATE);
                Bundle result = accessoryDevice.exchangeBundle("", bundle);
                if (result == null) {
                    Log.e(TAG, "binder is invalid");
                    return false;
                }
                return result.getBoolean(RESULT, false);
            }
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "isBinderValidate exception:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Only STATE_ON counts, so an adapter that is still turning on (STATE_TURNING_ON) makes init
     * fail; a device without an adapter also returns false.
     */
    private static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.e(TAG, "adapter null");
            return false;
        }
        int status = adapter.getState();
        LogFormatter.format("adapter status ", status, TAG);
        return status == BluetoothAdapter.STATE_ON;
    }

    public static boolean isHuaweiWatchPaired(Context context, BluetoothDeviceData bluetoothDeviceData) {
        if (context == null || bluetoothDeviceData == null) {
            Log.e(TAG, " isHuaweiWatchPaired failed: invalid parameter");
            return false;
        }
        // Manufacturer-specific data must be present and hold at least one entry; an empty
        // collection returns false before the service is touched.
        if (bluetoothDeviceData.getManufacturerSpecificData() == null
                || bluetoothDeviceData.getManufacturerSpecificData().size() < 1) {
            Log.e(TAG, " isHuaweiWatchPaired failed: invalid parameter");
            return false;
        }

        Log.i(TAG, "isHuaweiWatchPaired");
        synchronized (sInterfaceLock) {
            if (!isBound) {
                Log.e(TAG, "isHuaweiWatchPaired fail: unbind service");
                return false;
            }
            return isHuaweiWatchPairedImp(bluetoothDeviceData);
        }
    }

    private static boolean isHuaweiWatchPairedImp(BluetoothDeviceData bluetoothDeviceData) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.isHuaweiWatchPaired(bluetoothDeviceData);
            } else {
                Log.e(TAG, "isHuaweiWatchPaired failed: interface is null");
                return false;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "isHuaweiWatchPaired failed:" + e.getLocalizedMessage());
            return false;
        }
    }

    public static boolean registerListener(String packageName, int channel, IDeviceChannelListener settingWearableDeviceListener) {
        if (TextUtils.isEmpty(packageName) || settingWearableDeviceListener == null) {
            Log.e(TAG, "registerListener failed: invalid parameter");
            return false;
        }

        Log.i(TAG, "registerListener");
        // Builds the wrapper stub before taking the lock. If the service is unbound the stub is
        // discarded and the app listener is never attached remotely.
        CommonAccessoryDeviceListenerImp listenerStub = new CommonAccessoryDeviceListenerImp();
        listenerStub.setInterface(settingWearableDeviceListener);
        synchronized (sInterfaceLock) {
            if (!isBound) {
                Log.e(TAG, "registerListener failed: unbind service");
                return false;
            }
            return innerRegisterListener(packageName, channel, listenerStub);
        }
    }

    /**
     * mac and packageName are passed through unchecked; the log records the caller's own package
     * from sContext, not the packageName argument.
     */
    public static int sendPeripheralCtrlCmd(String mac, String packageName, int cmd) {
        if (sContext == null) {
            Log.e(TAG, "send peripheral cmd fail:need call init first.");
            return -1;
        }
        Log.i(TAG, "sendPeripheralCtrlCmd:" + sContext.getPackageName() + ", type=" + cmd);
        synchronized (sInterfaceLock) {
            if (!isBound) {
                Log.e(TAG, "sendPeripheralCtrlCmd fail: unbind service");
                return -1;
            }
            return innerSendPeripheralCtrlCmd(mac, packageName, cmd);
        }
    }

    /**
     * The bonded marker and the saved name must be non-empty and the map non-null. The map is
     * handed to the remote saveConfig as a Map.
     */
    public static boolean startDeviceGuide(Context context, BtConfigInfo btConfigInfo, String saveBonded, HashMap<Integer, byte[]> hashMap, String saveName) {
        if (context == null || btConfigInfo == null || hashMap == null || TextUtils.isEmpty(saveBonded) || TextUtils.isEmpty(saveName)) {
            Log.e(TAG, "startDeviceGuide failed: invalid parameter");
            return false;
        }

        Log.i(TAG, "startDeviceGuide");
        synchronized (sInterfaceLock) {
            if (!isBound) {
                Log.e(TAG, "startDeviceGuide failed: unbind service");
                return false;
            }
            return startDeviceGuideImp(btConfigInfo, saveBonded, hashMap, saveName);
        }
    }

    private static boolean startDeviceGuideImp(BtConfigInfo btConfigInfo, String saveBonded, Map<Integer, byte[]> hashMap, String saveName) {
        try {
            if (sAccessoryDevice != null) {
                return sAccessoryDevice.saveConfig(btConfigInfo, saveBonded, hashMap, saveName);
            }
            Log.e(TAG, "startDeviceGuide failed: interface is null");
            return false;
        } catch (RemoteException e) {
            Log.e(TAG, "startDeviceGuide failed:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Only an empty package name is rejected locally; the channel is forwarded unchanged.
     */
    public static boolean unRegisterListener(String packageName, int channel) {
        if (TextUtils.isEmpty(packageName)) {
            Log.e(TAG, "unRegisterListener failed: invalid parameter");
            return false;
        }

        Log.i(TAG, "unRegisterListener");
        synchronized (sInterfaceLock) {
            if (isBound) {
                return innerUnregisterListener(packageName, channel);
            }
            Log.e(TAG, "unRegisterListener failed: unbind service");
            return false;
        }
    }
}
