/*
 * Wraps Android Wi-Fi and connectivity services in static helpers for joining a device's own
 * access point, reading the current connection, and classifying security from scan capability
 * strings. connectOpenWifiAp asks ConnectivityManager for a specific Wi-Fi network and hands
 * results to a WifiNetworkCallback. That callback binds the whole process to the network once it
 * is available and reports the gateway address through a BaseCallback.
 * unregisterWifiNetworkCallback undoes both the registration and the binding. Every API-level
 * branch reads the shared mutable sdkVersion field rather than Build directly.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;

import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class WifiUtils {
    public static final String TAG = "np9";

    /**
     * Not final, so every version branch in this class follows whatever value this field holds,
     * not necessarily the running platform's level.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Numbering returned by getSecurityFromString; it is separate from the WifiSecurity enum
     * values, e.g. 4 means SAE here but WPA-PSK in WifiSecurity.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;
    public static final int SECURITY_SAE = 4;
    public static final String DEFAULT_IP = "0.0.0.0";


    public static final String AUTH_WEP = "WEP";
    public static final String AUTH_PSK = "PSK";
    public static final String AUTH_EAP = "EAP";
    public static final String AUTH_SAE = "SAE";
    /**
     * Invalid network id which means there is no such network.
     */
    public static final int INVALID_NETWORK_ID = -1;
    public static final int INVALID_VALUE = -1;
    public static final int DEFAULT_VALUE = 0;
    public static final int PBKDF2_ITERATIONS = 4096;
    public static final int PSK_LENGTH_BYTES = 32;
    /**
     * 32 bytes times 8 gives 256 bits, the key length passed to PBEKeySpec in generatePskKey.
     */
    public static final int PSK_LENGTH_BITS = 32 * Byte.SIZE;
    public static final String QUOTE = "\"";

    public static int getSdkVersion() {
        return sdkVersion;
    }

    @Nullable
    public static WifiManager getWifiManager(@NonNull Context context) {
        Object object = context.getSystemService(Context.WIFI_SERVICE);
        if (object instanceof WifiManager) {
            return (WifiManager) object;
        }
        return null;
    }

    /**
     * get Tag
     *
     * @return String TAG
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Results arrive asynchronously on the given looper through the wrapping listener, not on the
     * calling thread.
     */
    public static void requestWifiP2pConnectionInfo(
            Context context, Looper looper, WifiP2pManager.ConnectionInfoListener connectionInfoListener) {
        if (context == null || looper == null) {
            Log.warn(true, TAG, "context is null.");
            return;
        }
        if (connectionInfoListener == null) {
            Log.warn(true, TAG, "listener is null.");
            return;
        }
        WifiP2pManager wifiP2pManager = (WifiP2pManager)context.getSystemService(Context.WIFI_P2P_SERVICE);
        if (wifiP2pManager == null) {
            Log.warn(true, TAG, "wifiP2pManager is null.");
            return;
        }
        // A fresh channel is opened per request and is owned by the wrapper below, which closes it
        // after forwarding the result.
        final WifiP2pManager.Channel channel = wifiP2pManager.initialize(context, looper, null);
        wifiP2pManager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
            @Override
            public void onConnectionInfoAvailable(android.net.wifi.p2p.WifiP2pInfo info) {
                connectionInfoListener.onConnectionInfoAvailable(info);
                // Channel.close only exists from API 27, so on older levels the channel is left
                // open.
                if (sdkVersion >= Build.VERSION_CODES.O_MR1 && channel != null) {
                    channel.close();
                }
            }
        });
    }

    /**
     * Despite the name, a non-empty password makes this request a WPA2 network; an empty or null
     * password requests an open one.
     */
    public static void connectOpenWifiAp(
            Context context, String deviceSsid, String wifiPassword, int timeout, WifiNetworkCallback networkCallback) {
        // WifiNetworkSpecifier needs API 29, so lower levels return without calling back at all.
        if (sdkVersion < 29) {
            Log.warn(true, TAG, "connectOpenWifiApNewVersion version too low");
            return;
        }
        if (context == null || networkCallback == null || TextUtils.isEmpty(deviceSsid)) {
            Log.warn(true, TAG, "connectOpenWifiApNewVersion deviceSsid or context is null ", context == null);
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.warn(true, TAG, "connectOpenWifiApNewVersion connectivityManager is null");
            return;
        }
        Log.info(true, TAG, "connectOpenWifiApNewVersion");
        WifiNetworkSpecifier.Builder wifiSpecifierBuilder = new WifiNetworkSpecifier.Builder();
        wifiSpecifierBuilder.setSsid(deviceSsid).setIsHiddenSsid(false);
        if (!TextUtils.isEmpty(wifiPassword)) {
            wifiSpecifierBuilder.setWpa2Passphrase(wifiPassword);
        }
        WifiNetworkSpecifier specifier = wifiSpecifierBuilder.build();

        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        // Dropping the internet capability lets a device access point with no upstream internet
        // satisfy the request; otherwise the match would be rejected.
        NetworkRequest request = networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier).build();
        // With a timeout, the system calls networkCallback.onUnavailable if no matching network
        // appears within that many milliseconds.
        connectivityManager.requestNetwork(request, networkCallback, timeout);
    }

    /**
     * Uses the given WifiManager if present, otherwise looks one up from the context; does nothing
     * while Wi-Fi is off.
     */
    public static void disableCurrentWifiNetwork(Context context, WifiManager wifiManager) {
        if (context == null) {
            return;
        }
        if (wifiManager == null) {
            if (context.getSystemService(Context.WIFI_SERVICE) instanceof WifiManager) {
                wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            }
        }
        if (wifiManager == null) {
            return;
        }
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // When there is no connection info this disables network id 0 rather than skipping the
            // call.
            wifiManager.disableNetwork(wifiInfo == null ? DEFAULT_VALUE : wifiInfo.getNetworkId());
        }
    }

    /**
     * Reads only the first bracketed group and maps it to a WifiSecurity value. Example:
     * "[WPA2-PSK-CCMP][ESS]" has its first "]" at index 14, giving "WPA2-PSK-CCMP", which misses
     * ESS, WEP and "WPA-PSK" and matches "WPA2-PSK", so 2 is returned.
     */
    public static int getSecurityTypeFromCapabilities(String capabilities) {
        Log.info(true, TAG, "capabilities ", capabilities);
        if (TextUtils.isEmpty(capabilities)) {
            return WifiSecurity.WIFI_SECURITY_UNKNOWN.getValue();
        }

        final int end = capabilities.indexOf("]");
        // Covers both a missing "]" (-1) and an empty or one-character prefix such as "]" at index
        // 0, which would make substring(1, end) invalid.
        if (end < 1) {
            Log.warn(true, TAG, "invalid capabilities");
            return WifiSecurity.WIFI_SECURITY_UNKNOWN.getValue();
        }

        final String authType = capabilities.substring(1, end);
        final WifiSecurity security;
        // Order matters: the first matching branch wins, so a group containing both ESS and a PSK
        // marker is reported as open.
        if (authType.contains("ESS")) {
            security = WifiSecurity.WIFI_SECURITY_OPEN;
        } else if (authType.contains(AUTH_WEP)) {
            security = WifiSecurity.WIFI_SECURITY_WEP;
        } else if (authType.contains("WPA-PSK")) {
            security = WifiSecurity.WIFI_SECURITY_WPAPSK;
        } else if (authType.contains("WPA2-PSK") || authType.contains("RSN-PSK")) {
            security = WifiSecurity.WIFI_SECURITY_WPA2PSK;
        } else {
            security = WifiSecurity.WIFI_SECURITY_UNKNOWN;
        }

        int auth = security.getValue();
        Log.info(true, TAG, "auth ", auth);
        return auth;
    }

    /**
     * Returns -1 for a null context but 0 when the manager or connection info is missing, so
     * callers must treat both as no address.
     */
    public static int getWifiIpAddress(Context context) {
        if (context == null) {
            return INVALID_VALUE;
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return DEFAULT_VALUE;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            Log.warn(true, TAG, "getConnectionInfo is null!");
            return DEFAULT_VALUE;
        }
        return wifiInfo.getIpAddress();
    }

    /**
     * get current connected wifi ap network config id.
     *
     * @param context context.
     * @return network id.
     */
    public static int getWifiNetworkId(Context context) {
        if (context == null) {
            return INVALID_NETWORK_ID;
        }

        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return INVALID_NETWORK_ID;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            Log.warn(true, TAG, "getConnectionInfo is null!");
            return -1;
        }

        int networkId = wifiInfo.getNetworkId();
        Log.info(true, TAG, "getConnectionWifiNetworkId network id: ", networkId);
        return networkId;
    }

    /**
     * Returns the SSID exactly as WifiInfo reports it, possibly quoted; an empty string means no
     * context, manager or connection info.
     */
    public static String getWifiSsid(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null ? wifiInfo.getSSID() : "";
    }

    /**
     * Matches scanned access points by SSID. If the config carries no access-point id, the first
     * SSID match is returned at once. Otherwise both SSID and id must match. Returns null when
     * nothing matches or the scan list is empty.
     */
    public static WifiApInfo findMatchingWifiAp(DeviceConfigEntity.NetConfigInfo netConfigInfo) {
        if (netConfigInfo == null) {
            Log.warn(true, TAG, "net config info is null");
            return null;
        }
        List<WifiApInfo> wifiInfos = WifiHelper.getWifiApInfoList();
        if (wifiInfos == null || wifiInfos.isEmpty()) {
            Log.warn(true, TAG, "get wifiAp infos is null");
            return null;
        }
        WifiApInfo wifiApInfo = null;
        for (WifiApInfo info : wifiInfos) {
            if (info == null) {
                Log.warn(true, TAG, "wifiApInfo is null, continue");
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a null SSID on both sides counts as a
            // match.
            if (!TextUtils.equals(info.getSsid(), netConfigInfo.getSsid())) {
                continue;
            }
            if (TextUtils.isEmpty(netConfigInfo.getWifiApId())) {
                Log.warn(true, TAG, "wifiApId is empty, continue");
                return info;
            }
            if (TextUtils.equals(info.getWifiApId(), netConfigInfo.getWifiApId())) {
                wifiApInfo = info;
                break;
            }
        }
        return wifiApInfo;
    }

    /**
     * Converts the DHCP gateway integer to dotted text; missing DHCP info is converted as 0
     * instead of returning early.
     */
    public static String getGatewayAddress(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        InetAddress inetAddress = NetworkUtil.intToInetAddress(dhcpInfo != null ? dhcpInfo.gateway : DEFAULT_VALUE);
        // Falls back to DEFAULT_IP only when the conversion yields no address.
        return inetAddress != null ? inetAddress.getHostAddress() : DEFAULT_IP;
    }

    /**
     * Returns the NetworkCapabilities transport constant for Wi-Fi or cellular, and -1 for any
     * other transport or when no active network can be read.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        if (context == null) {
            return INVALID_VALUE;
        }
        // The manager comes from NetworkUtil, not from the context, which is only checked for
        // null.
        ConnectivityManager cm = NetworkUtil.getConnectivityManager();
        if (cm == null) {
            return INVALID_VALUE;
        }
        int networkType = INVALID_VALUE;
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return INVALID_VALUE;
        }
        NetworkCapabilities nc;
        try {
            nc = cm.getNetworkCapabilities(network);
        } catch (SecurityException e) {
            Log.error(true, TAG, "getNetworkType cause SecurityException.");
            return INVALID_VALUE;
        }
        if (nc == null) {
            return INVALID_VALUE;
        }
        // Wi-Fi is checked first, so a network with both transports is reported as Wi-Fi.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkType = NetworkCapabilities.TRANSPORT_WIFI;
        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkType = NetworkCapabilities.TRANSPORT_CELLULAR;
        }

        return networkType;
    }

    /**
     * WIFI security level.
     */
    public enum WifiSecurity {
        WIFI_SECURITY_OPEN(0),
        WIFI_SECURITY_WEP(1),
        WIFI_SECURITY_WPA2PSK(2),
        WIFI_SECURITY_WPAPSK_WPA2PSK_MIX(3),
        WIFI_SECURITY_WPAPSK(4),
        WIFI_SECURITY_WPA(5),
        WIFI_SECURITY_WPA2(6),
        WIFI_SECURITY_SAE(7),
        /**
         * 0xFF (255) marks any capability string the parser cannot classify, and also empty input.
         */
        WIFI_SECURITY_UNKNOWN(0xFF);

        public int value;

        WifiSecurity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Uses substring tests in the order WEP, PSK, EAP, SAE, so "[RSN-PSK+SAE-CCMP]" yields
     * SECURITY_PSK (2) because PSK is tested before SAE. Empty, null or unrecognised text gives
     * SECURITY_NONE.
     */
    public static int getSecurityFromString(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return SECURITY_NONE;
        } else if (capabilities.contains(AUTH_WEP)) {
            return SECURITY_WEP;
        } else if (capabilities.contains(AUTH_PSK)) {
            return SECURITY_PSK;
        } else if (capabilities.contains(AUTH_EAP)) {
            return SECURITY_EAP;
        } else if (capabilities.contains(AUTH_SAE)) {
            return SECURITY_SAE;
        } else {
            Log.warn(TAG, "getSecurity other");
            return SECURITY_NONE;
        }
    }

    /**
     * Derives the 256-bit WPA pre-shared key per IEEE 802.11: PBKDF2 with HMAC-SHA1, the SSID's
     * UTF-8 bytes as salt and 4096 iterations. An empty password or a crypto exception yields the
     * zero-length array, so callers should check the length.
     */
    public static byte[] generatePskKey(String password, String ssid) {
        byte[] pskGenerate = new byte[0];
        if (TextUtils.isEmpty(password)) {
            Log.warn(true, TAG, "passphrase is empty");
            return pskGenerate;
        }
        SecretKeyFactory mSecretKeyFactory;
        try {
            mSecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "NoSuchAlgorithmException");
            return pskGenerate;
        }
        if (mSecretKeyFactory == null) {
            Log.warn(true, TAG, "skf is null");
            return pskGenerate;
        }
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(),
                CommonLibUtil.getBytes(ssid, "UTF-8"), PBKDF2_ITERATIONS, PSK_LENGTH_BITS);
        try {
            pskGenerate = mSecretKeyFactory.generateSecret(keySpec).getEncoded();
        } catch (InvalidKeySpecException e) {
            Log.error(true, TAG, "InvalidKeySpecException");
        }
        return pskGenerate;
    }

    /**
     * Tests whether the active network is connected, whatever its transport; it does not check
     * that the transport is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Saved SSIDs are compared after stripping quotes, so the caller passes the bare name. Every
     * saved entry with that name is removed, not just the first.
     */
    public static void removeWifiNetwork(Context context, String ssid) {
        if (context == null) {
            return;
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            Log.warn(true, TAG, "removeNetwork wifiManager is null");
            return;
        }
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (config != null && TextUtils.equals(stripQuotes(config.SSID), ssid)) {
                WifiHelper.removeNetworkById(wifiManager, config.networkId);
            }
        }
    }

    /**
     * "\"home\"" becomes "home" and "\"\"" becomes the empty string. A lone quote passes both
     * prefix and suffix checks but fails the length test, so it is returned unchanged.
     */
    public static String stripQuotes(String text) {
        if (!TextUtils.isEmpty(text) && text.startsWith(QUOTE) && text.endsWith(QUOTE)) {
            int length = text.length();
            if (length > 1) {
                return text.substring(1, length - 1);
            }
        }
        return text;
    }

    /**
     * Safe to call after the callback has already unregistered itself in onUnavailable: the
     * IllegalArgumentException for an unknown callback is caught. The process binding is still
     * cleared afterwards.
     */
    public static void unregisterWifiNetworkCallback(Context context, WifiNetworkCallback networkCallback) {
        Log.warn(true, TAG, "unregisterNetworkCallback");
        if (context == null || networkCallback == null) {
            Log.warn(true, TAG, "unregisterNetworkCallback input error");
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.warn(true, TAG, "unregisterNetworkCallback connectivityManager is null");
            return;
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            Log.warn(true, TAG, "unregister NetworkCallback error!");
        }
        // Clearing the binding returns process traffic to the system default network; the
        // pre-API-23 static call is used below that level.
        if (sdkVersion < 23) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        } else {
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * Both fields are public and read on every event; a null connectivityManager makes both
     * handlers skip all work, including notifying callback.
     */
    public static class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {

        public ConnectivityManager connectivityManager;

        public BaseCallback<String> callback;

        public WifiNetworkCallback(ConnectivityManager connectivityManager) {
            super();
            this.connectivityManager = connectivityManager;
        }

        public WifiNetworkCallback(ConnectivityManager connectivityManager, BaseCallback<String> callback) {
            this(connectivityManager);
            this.callback = callback;
        }

        @Override
        public void onAvailable(Network network) {
            if (connectivityManager == null) {
                return;
            }
            final boolean connectSuccess;
            if (getSdkVersion() < Build.VERSION_CODES.M) {
                connectSuccess = ConnectivityManager.setProcessDefaultNetwork(network);
            } else {
                connectSuccess = connectivityManager.bindProcessToNetwork(network);
            }

            Log.info(true, TAG, "network onAvailable, connect success : ", connectSuccess);
            String gatewayAddress = getGatewayAddress(BaseDeviceEnvironment.getAppContext());
            if (callback != null) {
                callback.onResult(connectSuccess ? 0 : INVALID_VALUE, "soft Ap Connect onAvailable", gatewayAddress);
            }
        }

        @Override
        public void onUnavailable() {
            Log.warn(true, getTag(), "networkCallback onUnavailable");
            if (connectivityManager != null) {
                // Unregisters itself first, so a later unregisterWifiNetworkCallback call for the
                // same object only hits the caught exception. Then it clears any process binding
                // and reports -1 with a null payload.
                connectivityManager.unregisterNetworkCallback(this);
                if (sdkVersion < Build.VERSION_CODES.M) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                } else {
                    connectivityManager.bindProcessToNetwork(null);
                }
                if (callback != null) {
                    callback.onResult(INVALID_VALUE, "onUnavailable", null);
                }
            }
        }
    }

    @Nullable
    public static ConnectivityManager getConnectivityManager(@NonNull Context context) {
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (object instanceof ConnectivityManager) {
            return (ConnectivityManager)object;
        }
        return null;
    }
}
