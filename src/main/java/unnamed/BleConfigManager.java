/*
 * Process-wide singleton that sets up and drives BLE network configuration of devices. init
 * fetches the Bluetooth adapter from the system BluetoothManager, creates the multi-device gatt
 * controller and builds a default BleNetConfig once. startDeviceConfig records the device's BLE
 * mode and passes the stored configInfo to startNetConfig, which asks the controller for that
 * device's config controller and calls connect. sendMsg routes a message through the device's
 * connection handler, and stopConfig delegates to the controller. init must run first, and
 * setConfigInfo should run before startDeviceConfig; otherwise the calls log and return, report -1
 * through the callback, or pass a null configInfo.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleNetConfig;

public class BleConfigManager {
    public static final String TAG = "n0b";

    /**
     * Monitor guarding the one-time creation in getInstance.
     */
    public static final Object LOCK = new Object();

    public static final int STATE_IDLE = 0;

    /**
     * Applied to the shared BleNetConfig in initNetConfig: connect overtime 10 * 1000 = 10000,
     * reconnect interval 2 * 1000 = 2000.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;

    public static final int RECONNECT_INTERVAL = 2 * 1000;

    /**
     * Passed as the only constructor argument of the gatt controller built in init.
     */
    public static final int MAX_GATT_COUNT = 7;

    public static final int DEFAULT_PRIORITY = 1;

    public static final int RETRY_COUNT = 2;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    public static volatile BleConfigManager instance;

    public BluetoothAdapter bluetoothAdapter;

    public BleConfigInfo configInfo;

    public BleNetConfig netConfig;

    public MultipleBleGattController gattController;

    /**
     * Set from the last device passed to startDeviceConfig and read back by isBleDevice.
     */
    public boolean bleDevice = false;

    // Double-checked locking singleton
    public static BleConfigManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BleConfigManager();
                }
            }
        }

        return instance;
    }

    // 初始化数据
    public synchronized void init(Context context) {
        boolean b;

        if (context == null) {
            Log.info(true, TAG, "context is null");
            return;
        }

        // Init counts as done only when both the adapter and the controller exist; if either is
        // missing, the whole setup runs again and replaces any existing controller.
        boolean noAdapter = this.bluetoothAdapter == null;

        boolean noController = this.gattController == null;

        b = true;

        if (noAdapter || noController) {
            b = false;
        }
        if (b) {
            Log.warn(true, TAG, "already init.");
            return;
        }
        b = isBleSupported(context);

        // Lacking the BLE feature only logs a warning; setup still continues.
        if (!b) {
            Log.warn(true, TAG, "not support BLE");
        }
        Log.info(true, TAG, "init");
        Object service = context.getSystemService("bluetooth");

        BluetoothManager bluetoothManager = null;
        if (service instanceof BluetoothManager) {
            bluetoothManager =  (BluetoothManager) service;
        }
        // Returning here leaves adapter and controller null, so later start, send and stop calls
        // take their null-controller paths.
        if (bluetoothManager == null) {
            Log.warn(true, TAG, "bluetoothManager is null");

            return;
        }
        // getAdapter can return null on hardware without Bluetooth; a null adapter makes the next
        // init call redo the setup.
        this.bluetoothAdapter = bluetoothManager.getAdapter();

        this.gattController = new MultipleBleGattController(MAX_GATT_COUNT);
        
        // netConfig is kept across repeated init calls because initNetConfig builds it only once.
        initNetConfig();
    }

    // 停止配网
    public void stopConfig(BleDevice bleDevice) {
        BleConfigLog.logInfo(TAG, "stopBleNetConfig");

        boolean missing;

        missing = true;

        boolean noDevice = bleDevice == null;

        boolean noController = this.gattController == null;

        // The empty branch keeps missing true when either value is null, which leads to the warning and
        // return.
        if (noDevice || noController) {

        } else {

            missing = false;
        }

        if (missing) {
            BleConfigLog.logWarn(TAG, "BleDevice or MultipleBleGattController is null");

            return;
        }
        this.gattController.stopConfig(bleDevice);
    }

    // 配网入口
    public void startDeviceConfig(BleDevice bleDevice, @Nullable BleConfigParams bleConfigParams) {
        BleConfigLog.logInfo(TAG, "startBleDeviceConfig");

        // configInfo comes from setConfigInfo; if that was never called, null is passed through to
        // connect.
        if(bleDevice != null){
            // Records the mode before connecting, so isBleDevice reflects this device even if
            // startNetConfig returns early.
            this.bleDevice  = bleDevice.isBleMode();
            // Start network configuration
            startNetConfig(bleDevice, this.configInfo, bleConfigParams);

        }else{
            BleConfigLog.logError(TAG, "BleDevice is null");
        }
    }

    // 前往配网
    public void startNetConfig(BleDevice bleDevice, BleConfigInfo bleConfigInfo, @Nullable BleConfigParams bleConfigParams) {
        BleConfigLog.logInfo(TAG, "startBleNetConfig");
        BleConfigController bleConfigController;

        if (gattController == null) {
            BleConfigLog.logError(TAG, "ble gatt is empty");
            return;
        }
        if (bleDevice != null) {
            bleConfigController = gattController.getConfigController(bleDevice);

            // When the controller has no config controller for this device, the call ends without
            // any log or error report.
            if (bleConfigController != null) {
                bleConfigController.connect(
                        // BleDevice
                        bleDevice,
                        //BleConfigInfo
                        bleConfigInfo,
                        // BleConfigParams
                        bleConfigParams,
                        //BleNetConfig
                        netConfig);
                return;
            }
            return;
        }
        BleConfigLog.logError(TAG, "ble device is null");
    }

    /**
     * Interaction through Bluetooth Channel
     *
     * @param bleDevice   target device
     * @param message     Information transmitted to equipment
     * @param onReadCmd Message call back from device
     */
    public void sendMsg(BleDevice bleDevice, String message, BleConfigResponseCallback onReadCmd) {
        BleConnectionHandler bleConnectionHandler;

        Log.info(true, TAG, "sendMsg");

        // Without a callback there is nowhere to report failure, so this case only logs.
        if (onReadCmd == null) {
            Log.warn(true, TAG, "sendMsg fail for callback is null");
            return;
        }

        if ((gattController == null)) {
            // Failures are reported through the callback with code -1 and a text reason rather
            // than thrown.
            onReadCmd.onResponse("gatt controller is null", -1);
            return;
        }
        bleConnectionHandler = gattController.getConnectionHandler(bleDevice);

        if (bleConnectionHandler == null) {
            Log.warn(true, TAG, "get controller is null.");
            onReadCmd.onResponse("get controller is null", -1);
            return;
        }

        bleConnectionHandler.onSessionStart(bleDevice, message, onReadCmd);

    }

    /**
     * Set BLE device configuration information
     * @param configInfo    information
     */
    public void setConfigInfo(BleConfigInfo configInfo) {
        BleConfigLog.logInfo(TAG, "setBleDeviceConfigInfo");

        // A null argument keeps any previously stored configInfo.
        if (configInfo != null) {
            this.configInfo = configInfo;
        } else {
            BleConfigLog.logInfo(TAG, "OnBleDeviceConfigInfoCallback is null");
        }
    }

    public boolean isBleDevice() {
        return this.bleDevice;
    }

    public final boolean isBleSupported(Context context) {
        String feature = "android.hardware.bluetooth_le";

        Context appContext;
        PackageManager packageManager;

        // Checks the feature through the application context's package manager; a null at either
        // step counts as unsupported.
        appContext = context.getApplicationContext();

        if (appContext == null) {

            return false;
        }
        packageManager = appContext.getPackageManager();
        if (packageManager == null) {

            return false;
        } else {

            return packageManager.hasSystemFeature(feature);
        }

    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public MultipleBleGattController getGattController() {
        return gattController;
    }

    public final void initNetConfig() {
        BleConfigLog.logVerbose(TAG, "initNetConfig");
        // Builds the config only once; later calls keep the existing object and its values.
        if (netConfig != null) {
            return;
        }
        netConfig = new BleNetConfig();
        netConfig.setConnectOvertime(CONNECT_TIMEOUT);
        netConfig.setReconnectInterval(RECONNECT_INTERVAL);
    }
}
