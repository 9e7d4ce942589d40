/*
 * Owns a single BluetoothGatt handle for one BLE device and reports setup failures to a
 * BleStateListener as onInitBle(false). The connect method opens the handle. The discoverServices,
 * requestMtu, reconnect, disconnect and setCharacteristicNotification methods act on that handle,
 * so they need connect to have run first. The destroy method clears the device's cached services
 * through reflection and then closes the handle. Every method touching the handle is synchronized
 * on the instance. Asynchronous GATT events go to gattCallback, which is built with this manager.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Manager for Ble connect.
 */
public class BleGattManager
{
    public static final String TAG = "ibb";

    /**
     * Requested size only; the stack negotiates the real MTU and reports it through the callback's
     * onMtuChanged.
     */
    public static final int DEFAULT_MTU = 500;

    public Context context;

    public BleStateListener callback;

    /**
     * Null until connect obtains a handle, and reset to null by destroy or by the next connect.
     */
    public BluetoothGatt gatt;

    /**
     * Create manager with its state callback
     */
    public BleGattManager(@NonNull Context context, BleStateListener callback)
    {
        // With a null listener neither field is assigned, which is why later methods null-check
        // callback before use.
        if (callback == null) {
            BleConfigLog.logWarn(TAG, "mContext is null or callback is null");
            return;
        }
        this.context = context;
        this.callback = callback;
    }

    /**
     * Connect Ble device
     */
    public synchronized void connect(String mac) {
        if (TextUtils.isEmpty(mac)) {
            BleConfigLog.logError(TAG,"connect mac is null");
            if (callback != null) {
                callback.onInitBle(false);
            }
            return;
        }
        BleConfigLog.logInfo(TAG, "connect");
        BluetoothAdapter bluetoothAdapter = BleConfigManager.getInstance().getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            BleConfigLog.logError(TAG, "connect bluetoothAdapter is null");
            if (callback != null) {
                callback.onInitBle(false);
            }
            return;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and that
        // exception is not caught here.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            if (callback != null) {
                BleConfigLog.logError(TAG, "connect -> onInitBle false (device == null)");
                callback.onInitBle(false);
            }
            return;
        }

        // The old handle is closed first, so the manager never holds more than one GATT client.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // autoConnect is false, so this is a direct connection attempt. Its outcome arrives later
        // in gattCallback, not through a return value.
        BluetoothGatt tmpGatt = device.connectGatt(context, false, gattCallback);
        if (tmpGatt == null) {
            BleConfigLog.logWarn(TAG, "get ble gatt is null");
        }
        // A null handle is still stored, so later calls hit their null branch and report
        // onInitBle(false).
        gatt = tmpGatt;
    }

    /**
     * discover service
     */
    public synchronized void discoverServices() {
        BleConfigLog.logInfo(TAG, "discoverService");
        if (gatt == null) {
            BleConfigLog.logError(TAG, "discoverService -> onInitBle false (mBluetoothGatt == null)");
            if (callback != null) {
                callback.onInitBle(false);
            }
            return;
        }
        // The boolean result is ignored; discovered services arrive through onServicesDiscovered
        // in gattCallback.
        gatt.discoverServices();
    }

    /**
     * Set max mtu
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public synchronized void requestMtu() {
        Log.info(true, TAG, new Object[]{"setMtu scene 3"});
        if (gatt == null) {
            BleConfigLog.logError(TAG, "setMtu -> onInitBle false (mBluetoothGatt == null)");
            if (callback != null) {
                callback.onInitBle(false);
            }
            return;
        }
        gatt.requestMtu(DEFAULT_MTU);
    }

    /**
     * Reconnect Ble device
     */
    public synchronized void reconnect() {
        if (gatt == null) {
            BleConfigLog.logError(TAG, "reconnect -> onInitBle false (mBluetoothGatt == null)");
            if (callback != null) {
                callback.onInitBle(false);
            }
            return;
        }
        // Reuses the handle kept by disconnect instead of creating a new one as connect does.
        gatt.connect();
    }

    /**
     * Close Ble connect
     */
    public synchronized void disconnect() {
        BleConfigLog.logInfo(TAG, "disconnect");
        if (gatt == null) {
            BleConfigLog.logError(TAG, "disconnect mBluetoothGatt is null");
            return;
        }
        // The handle is kept so reconnect can reuse it; only destroy or the next connect releases
        // it.
        gatt.disconnect();
    }

    /**
     * Release Ble connect
     */
    public synchronized void destroy() {
        BleConfigLog.logInfo(TAG, "destroy");
        // Refresh runs before close because it needs the still-open handle.
        refreshDeviceCache();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Get connected gatt
     */
    public synchronized BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Set bluetooth gatt notification
     */
    public synchronized void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                           boolean enabled) {
        BleConfigLog.logVerbose(TAG, "setCharacteristicNotification");
        if (gatt == null) {
            BleConfigLog.logError(TAG, "setCharacteristicNotification mBluetoothGatt is null");
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Clears the cached services through the hidden BluetoothGatt.refresh() method
     */
    public final synchronized void refreshDeviceCache() {
        try {
            // The lookup happens before the null check, so a platform without refresh is caught
            // below even when there is no handle.
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (gatt == null) {
                return;
            }

            // refresh is a hidden BluetoothGatt method; its Boolean result is only logged.
            Object invoke = refresh.invoke(gatt);
            if (invoke instanceof Boolean) {
                boolean res = (Boolean) invoke;
                BleConfigLog.logVerbose(TAG, "refreshDeviceCache " + res);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                InvocationTargetException e) {
            BleConfigLog.logError(TAG, "refreshDeviceCache error ");
        }
    }

    /**
     * Built when the instance is created, even when the listener is null. It receives this manager
     * so the adapter can reach its state.
     */
    public final BluetoothGattCallback gattCallback = new GattCallbackAdapter(this);

    /**
     * Static accessor for the listener, which may be null when the constructor returned early.
     */
    public static BleStateListener getCallback(BleGattManager bleGattManager)
    {
        return bleGattManager.callback;
    }
}
