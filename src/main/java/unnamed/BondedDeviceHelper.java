package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the devices bonded to the Bluetooth adapter that BluetoothHelper holds.
 */
public final class BondedDeviceHelper {
    private static final BondedDeviceHelper INSTANCE = new BondedDeviceHelper();

    public static BondedDeviceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The bonded devices; empty when there is no adapter or the list cannot be read.
     */
    @SuppressLint("MissingPermission")
    public List<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothHelper.getInstance().getAdapter();
        if (adapter == null) {
            return new ArrayList<>();
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            return bonded == null ? new ArrayList<>() : new ArrayList<>(bonded);
        } catch (SecurityException e) {
            AudioLogger.error("BondedDeviceHelper", "no permission to read bonded devices");
            return new ArrayList<>();
        }
    }
}
