package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Tells a soft-AP add when a Wi-Fi network comes or goes, so it can check whether the phone is on
 * the device's AP.
 */
public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final AddSoftApDeviceManager manager;

    public NetworkStateCallback(AddSoftApDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAvailable(Network network) {
        AddSoftApDeviceManager.handleConnectivityActionStatic(AddSoftApDeviceManager.getContext(manager));
    }

    @Override
    public void onLost(Network network) {
        AddSoftApDeviceManager.handleConnectivityActionStatic(AddSoftApDeviceManager.getContext(manager));
    }
}
