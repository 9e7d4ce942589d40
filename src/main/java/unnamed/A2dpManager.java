package unnamed;

import android.bluetooth.BluetoothA2dp;

import com.huawei.hiaudiodevicekit.utils.exception.DeviceKitException;

/**
 * Holds the A2DP profile proxy that BluetoothHelper binds, and answers connection states through
 * it.
 */
public final class A2dpManager {
    private static final A2dpManager INSTANCE = new A2dpManager();

    public volatile BluetoothA2dp proxy;

    public static A2dpManager getInstance() {
        return INSTANCE;
    }

    public void setProxy(BluetoothA2dp proxy) {
        this.proxy = proxy;
    }

    /**
     * Connection state of the device with the given address (BluetoothProfile.STATE_*).
     *
     * @param address the device's MAC address
     * @return the state
     * @throws DeviceKitException when the proxy is not bound yet
     */
    public int getConnectionState(String address) throws DeviceKitException {
        BluetoothA2dp a2dp = proxy;
        if (a2dp == null) {
            throw new DeviceKitException("a2dp proxy is not bound");
        }
        return a2dp.getConnectionState(BluetoothHelper.getInstance().getRemoteDevice(address));
    }
}
