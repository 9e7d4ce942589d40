package unnamed;

import android.bluetooth.BluetoothDevice;

import com.huawei.wisefunction.action.util.BluetoothUtil;

import java.util.function.Predicate;

/**
 * Keeps the bonded devices that are connected now. Uses a raw Predicate, so any element that is
 * not a BluetoothDevice throws ClassCastException in test.
 */
public final class ConnectedDevicePredicate implements Predicate {
    public ConnectedDevicePredicate() {
    }

    @Override
    public final boolean test(Object device) {
        return BluetoothUtil.isDeviceConnected((BluetoothDevice) device);
    }

    /**
     * The int argument is ignored.
     */
    public ConnectedDevicePredicate(int ignored) {
    }
}
