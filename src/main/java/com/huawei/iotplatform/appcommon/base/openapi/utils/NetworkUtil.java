/*
 * Reads connectivity state through the platform ConnectivityManager and registers callbacks for
 * network changes. Each lookup starts from a Context, either passed in or taken from
 * DeviceEnvironment. When the context, service or active network is missing, or a
 * SecurityException occurs, it returns null, false or -1 instead of throwing. Network type codes
 * follow NetworkCapabilities transports: 1 for Wi-Fi, 0 for cellular, and -1 for no network or any
 * other transport.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.DeviceEnvironment;

public class NetworkUtil {
    public static final String TAG = "NetworkUtil";

    public static ConnectivityManager getConnectivityManager() {
        return getConnectivityManager(DeviceEnvironment.getContext());
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(DeviceEnvironment.getContext());
    }

    /**
     * "connectivity" is the connectivity service name; the instanceof check also covers a null
     * service, so callers only need to handle a null result.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        Object systemService = context.getSystemService("connectivity");
        if (systemService instanceof ConnectivityManager) {
            return (ConnectivityManager) systemService;
        }
        return null;
    }

    /**
     * False when there is no active network or it is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * First requires a connected active NetworkInfo, then classifies the active Network through
     * getNetworkType; -1 means not connected, or connected but neither Wi-Fi nor cellular.
     */
    public static int getConnectedType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return -1;
        }
        if (isAvailable(connectivityManager.getActiveNetworkInfo())) {
            return getNetworkType(context);
        }
        return -1;
    }

    public static NetworkCapabilities getNetworkCapabilities(Context context, Network network) {
        if (network == null || context == null) {
            return null;
        }
        try {
            Object systemService = context.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                return ((ConnectivityManager) systemService).getNetworkCapabilities(network);
            }
            return null;
        } catch (SecurityException e) {
            Log.error(true, TAG, new Object[]{"registerNetwork error"});
            return null;
        }
    }

    /**
     * A network with both transports reports Wi-Fi, because transport 1 is checked first; other
     * transports, such as Ethernet, give -1.
     */
    @SuppressLint({"MissingPermission"})
    public static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return -1;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return -1;
        }
        try {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return -1;
            }
            return networkCapabilities.hasTransport(1) ? 1 : networkCapabilities.hasTransport(0) ? 0 : -1;
        } catch (SecurityException e) {
            Log.error(true, TAG, new Object[]{"getNetworkType cause SecurityException."});
            return -1;
        }
    }

    // Lowest byte of the int becomes the first address octet.
    public static InetAddress intToInetAddress(int ipAddress) {
        // Example: 0x0100A8C0 gives the bytes C0, A8, 00, 01, which is 192.168.0.1. The top byte
        // needs no mask because the cast to byte keeps only the low eight bits.
        byte[] addressBytes = {(byte) (ipAddress & 255), (byte) ((ipAddress >> 8) & 255), (byte) ((ipAddress >> 16) & 255), (byte) (ipAddress >> 24)};
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            Log.error(TAG, new Object[]{"UnknownHostException"});
            return null;
        }
    }

    public static boolean isAvailable(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * True only while a connected active network is cellular; a network that also has Wi-Fi counts
     * as Wi-Fi here.
     */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        return 0 == getConnectedType(context);
    }

    /**
     * The request is built with no added criteria. The same callback object must later be passed
     * to unregisterNetworkCallback. A missing context or permission only logs, and nothing is
     * registered.
     */
    public static void registerNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        Context context = DeviceEnvironment.getContext();
        if (context == null) {
            Log.warn(TAG, new Object[]{"registerNetworkCallback, context is null"});
            return;
        }
        try {
            Object systemService = context.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                ((ConnectivityManager) systemService).registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            }
        } catch (SecurityException e) {
            Log.error(true, TAG, new Object[]{"registerNetwork error"});
        }
    }

    public static void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        Context context = DeviceEnvironment.getContext();
        if (context == null) {
            Log.warn(TAG, new Object[]{"unregisterNetworkCallback, context is null"});
            return;
        }
        // The platform throws IllegalArgumentException for a callback that is not registered; it
        // is logged and ignored, so unregistering twice does no harm.
        try {
            Object systemService = context.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                ((ConnectivityManager) systemService).unregisterNetworkCallback(networkCallback);
            }
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, new Object[]{"unregisterNetwork error"});
        }
    }
}
