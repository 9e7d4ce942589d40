package unnamed;

import android.bluetooth.BluetoothHeadset;

import com.huawei.hiaudiodevicekit.utils.exception.DeviceKitException;

/**
 * Holds the HFP (headset) profile proxy that BluetoothHelper binds, and answers connection states
 * through it.
 */
public final class HfpManager {
    private static final HfpManager INSTANCE = new HfpManager();

    public volatile BluetoothHeadset proxy;

    public static HfpManager getInstance() {
        return INSTANCE;
    }

    public void setProxy(BluetoothHeadset proxy) {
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
        BluetoothHeadset headset = proxy;
        if (headset == null) {
            throw new DeviceKitException("hfp proxy is not bound");
        }
        return headset.getConnectionState(BluetoothHelper.getInstance().getRemoteDevice(address));
    }
}
