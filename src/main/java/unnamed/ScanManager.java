/*
 * Runs a BLE scan for a caller's ScanCallback through the adapter that BleBondHelper gives for the
 * app context. startScan and stopScan share getScanner, which returns null for a null callback or
 * for a missing or disabled adapter; both methods then return without doing anything. stopScan
 * must be given the same callback object that startScan was given.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Starts and stops an unfiltered low-latency BLE scan on the phone's adapter for a callback. Does
 * nothing when Bluetooth is unavailable.
 */
@SuppressLint("MissingPermission")
public final class ScanManager {
    private static final String TAG = "ScanManager";

    private ScanManager() {
    }

    public static void startScan(ScanCallback scanCallback) {
        BluetoothLeScanner scanner = getScanner(scanCallback);
        if (scanner == null) {
            return;
        }
        // Low-latency mode with a null filter list reports every advertisement that is seen, as
        // often as the stack allows.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            scanner.startScan(null, settings, scanCallback);
        } catch (IllegalStateException exception) {
            Log.error(true, TAG, "startScan error: IllegalStateException");
        }
    }

    public static void stopScan(ScanCallback scanCallback) {
        BluetoothLeScanner scanner = getScanner(scanCallback);
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(scanCallback);
        } catch (IllegalStateException exception) {
            Log.error(true, TAG, "stopScan error: IllegalStateException");
        }
    }

    private static BluetoothLeScanner getScanner(ScanCallback scanCallback) {
        if (scanCallback == null) {
            Log.warn(true, TAG, "scan callback is null");
            return null;
        }
        BluetoothAdapter adapter = BleBondHelper.getBluetoothAdapter(BaseDeviceEnvironment.getContext());
        if (adapter == null || !adapter.isEnabled()) {
            Log.warn(true, TAG, "bluetooth adapter is unavailable");
            return null;
        }
        // getBluetoothLeScanner may itself return null, and the callers handle that like the cases
        // above.
        return adapter.getBluetoothLeScanner();
    }
}
