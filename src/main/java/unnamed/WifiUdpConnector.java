/*
 * A Californium UDP connector whose socket is tied to a Wi-Fi network before use. start opens the
 * socket on the inherited local address and calls bindSocketToWifi. That method picks the first
 * network with Wi-Fi transport from the connectivity manager and binds the socket to it. init then
 * hands the socket to the base connector. A failed or skipped binding is only logged, so the
 * connector still starts, with an unbound socket.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.net.DatagramSocket;

import org.eclipse.californium.elements.UDPConnector;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;

public class WifiUdpConnector extends UDPConnector {
    public static final String TAG = "bqb";

    public WifiUdpConnector() {
        super(null, new Configuration(UdpConfig.DEFINITIONS));
    }

    public final void bindSocketToWifi(DatagramSocket datagramSocket, ConnectivityManager connectivityManager) {
        if (datagramSocket == null || connectivityManager == null) {
            Log.warn(true, TAG, new Object[]{"bindSocket manager or socket is null"});
            return;
        }
        Network network;
        Network[] allNetworks = connectivityManager.getAllNetworks();
        if (allNetworks != null && allNetworks.length != 0) {
            int length = allNetworks.length;
            int i = 0;
            // Scans the networks in order and stops at the first one reporting Wi-Fi transport.
            // Running off the end leaves network null, and a SecurityException on one network only
            // skips that network.
            while (true) {
                if (i >= length) {
                    network = null;
                    break;
                }
                network = allNetworks[i];
                NetworkCapabilities networkCapabilities = null;
                try {
                    networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                } catch (SecurityException e) {
                    Log.error(true, TAG, new Object[]{"bindSocket cause SecurityException."});
                }
                // transport type 1 is Wi-Fi
                if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                    break;
                }
                i++;
            }
        } else {
            Log.warn(true, TAG, new Object[]{"bindSocket allNetworks is invalid"});
            return;
        }
        if (network == null) {
            Log.warn(true, TAG, new Object[]{"bindSocket network not find"});
            return;
        }
        try {
            // Binding routes the socket's traffic through this network. If an IOException occurs,
            // it is logged and the socket stays unbound.
            network.bindSocket(datagramSocket);
            Log.info(true, TAG, new Object[]{"socket bind to network success"});
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"socket bind to network failed"});
        }
    }

    @Override
    public synchronized void start() throws IOException {
        // Calling start while already running does nothing, so repeated calls do not open a second
        // socket.
        if (!running) {
            Log.info(true, TAG, new Object[]{"WifiConnector start"});
            // The Wi-Fi binding happens before init, so the base connector receives the socket
            // already tied to the chosen network.
            final DatagramSocket socket = new DatagramSocket(localAddr.getPort(), localAddr.getAddress());
            // "connectivity" is the service name for ConnectivityManager. If the lookup yields
            // null, bindSocketToWifi logs a warning and returns without binding.
            bindSocketToWifi(socket, (ConnectivityManager) BaseDeviceEnvironment.getContext().getSystemService("connectivity"));
            init(socket);
        }
    }
}
