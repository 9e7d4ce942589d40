/*
 * Finds the IPv4 broadcast address of the current Wi-Fi network, starting from the DHCP
 * information that WifiManager reports. One path computes the address from the DHCP address and
 * netmask and returns an InetAddress. The other finds the network interface that owns the DHCP
 * address and returns, as a string, the broadcast address that interface reports. When the
 * context, Wi-Fi service, DHCP info or address is unavailable, both return null or an empty string
 * instead of throwing. Addresses are logged only in fuzzed form.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NetworkAddressUtil {
    public static final int BYTE_BIT_WIDTH = 8;
    public static final int BYTE_MASK = 255;
    public static final int FOURTH_OCTET_SHIFT = 24;
    public static final int IPV4_BYTE_COUNT = 4;
    public static final int OCTET_BIT_WIDTH = 8;
    public static final int OCTET_MASK = 255;
    public static final int THIRD_OCTET_SHIFT = 16;
    public static final String TAG = "hkb";

    /**
     * Returns null when no application context is set or the wifi system service is not a
     * WifiManager, so every caller must check for null.
     */
    public static WifiManager getWifiManager() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return null;
        }
        Object systemService = context.getApplicationContext().getSystemService("wifi");
        if (systemService instanceof WifiManager) {
            return (WifiManager) systemService;
        }
        return null;
    }

    /**
     * Prints the low byte first, matching DHCP integers that hold the first octet in the least
     * significant byte: 0x0100A8C0 gives 192.168.0.1. Masking each shifted value with 255 keeps
     * the sign-extended top byte from printing as a negative number.
     */
    public static String ipv4ToString(int address) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(address & BYTE_MASK);
        stringBuilder.append(".");
        stringBuilder.append((address >> BYTE_BIT_WIDTH) & BYTE_MASK);
        stringBuilder.append(".");
        stringBuilder.append((address >> THIRD_OCTET_SHIFT) & BYTE_MASK);
        stringBuilder.append(".");
        stringBuilder.append((address >> FOURTH_OCTET_SHIFT) & BYTE_MASK);
        return stringBuilder.toString();
    }

    public static InetAddress getBroadcastAddress() {
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            Log.warn(true, TAG, "Could not get broadcast address");
            return null;
        }
        Log.info(true, TAG, "ipAddress: ", FuzzLogUtil.fuzzyIp(ipv4ToString(dhcpInfo.ipAddress)), " netmask: ",
                FuzzLogUtil.fuzzyIp(ipv4ToString(dhcpInfo.netmask)));
        // A zero address or netmask is treated as empty. With a zero netmask the formula below
        // would give 255.255.255.255.
        if (dhcpInfo.ipAddress == 0) {
            Log.warn(true, TAG, "dhcp ip is empty");
            return null;
        } else if (dhcpInfo.netmask == 0) {
            Log.warn(true, TAG, "dhcp netmask is empty");
            return null;
        } else {
            // Network part of the address with all host bits set
            int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | (~dhcpInfo.netmask);
            byte[] addressBytes = new byte[4];
            for (int i = 0; i < 4; i++) {
                addressBytes[i] = (byte) ((broadcast >> (i * 8)) & 255);
            }
            try {
                return InetAddress.getByAddress(addressBytes);
            } catch (UnknownHostException unused) {
                Log.error(true, TAG, "get broadcast address exception");
                return null;
            }
        }
    }

    public static String getBroadcastAddressFromInterface() {
        String broadcastAddress = "";
        Log.info(true, TAG, "getBroadcastAddressByInetAddress");
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return broadcastAddress;
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            Log.warn(true, TAG, "Could not get broadcast address");
            return broadcastAddress;
        }
        Log.info(true, TAG, "ipAddress: ", FuzzLogUtil.fuzzyIp(ipv4ToString(dhcpInfo.ipAddress)));
        if (dhcpInfo.ipAddress == 0) {
            Log.warn(true, TAG, "dhcpInfo ipAddress is empty");
            return broadcastAddress;
        }
        try {
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(NetworkUtil.intToInetAddress(dhcpInfo.ipAddress));
            if (networkInterface == null) {
                return broadcastAddress;
            }
            // Keeps the last non-null broadcast seen, so if several addresses report one, the
            // later one wins. Addresses with no broadcast, such as IPv6 ones, leave the result
            // unchanged.
            for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                if (interfaceAddress != null) {
                    InetAddress broadcast = interfaceAddress.getBroadcast();
                    if (broadcast != null) {
                        broadcastAddress = broadcast.getHostAddress();
                    }
                }
            }
            return broadcastAddress;
        } catch (SocketException unused) {
            Log.error(true, TAG, "get broadcast by Ip address exception");
        }
        return broadcastAddress;
    }
}
