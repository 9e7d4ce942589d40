package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Bluetooth helpers of the BLE flows: whether the phone has BLE, its adapter, and bonding, with the
 * address of the device that a bond was last asked for.
 */
@SuppressLint("MissingPermission")
public final class BleBondHelper {
    private static final String TAG = "BleBondHelper";

    public static volatile String bondingAddress;

    private BleBondHelper() {
    }

    public static boolean isBleSupported(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        PackageManager packageManager = appContext == null ? null : appContext.getPackageManager();
        return packageManager != null && packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Whether the address is a valid Bluetooth address; an invalid one is logged.
     */
    public static boolean checkAddress(String address) {
        boolean isValid = BluetoothAdapter.checkBluetoothAddress(address);
        if (!isValid) {
            Log.warn(true, TAG, "invalid bluetooth address");
        }
        return isValid;
    }

    /**
     * Asks to bond with the device; the transport is only logged, the system picks it.
     */
    public static boolean bond(BluetoothDevice device, int transport) {
        if (device == null) {
            return false;
        }
        recordBondAddress(device.getAddress());
        try {
            boolean isStarted = device.createBond();
            Log.info(true, TAG, "bond transport ", transport, " started ", isStarted);
            return isStarted;
        } catch (SecurityException e) {
            Log.error(true, TAG, "bond no bluetooth permission");
            return false;
        }
    }

    public static void recordBondAddress(String address) {
        bondingAddress = address;
    }

    public static void recordBondingDevice(String address) {
        recordBondAddress(address);
    }
}
