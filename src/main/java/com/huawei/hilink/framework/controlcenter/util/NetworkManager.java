/*
 * Tracks which networks the system currently reports as both internet-capable and validated, so
 * that isNetworkAvailable can answer from that record. registerNetworkCallback installs one shared
 * static callback with ConnectivityManager, and an atomic flag keeps it registered at most once.
 * The callback adds or removes each network's hash code as its capabilities change, and it
 * remembers the last validated Wi-Fi network. When that Wi-Fi network is lost while running as a
 * phone plugin, the callback clears the device scan profile. The set stays empty until
 * registerNetworkCallback has been called, so isNetworkAvailable returns false before
 * registration.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;

/**
 * 网络状态管理类
 *
 */
public class NetworkManager {
    private static final String TAG = "IotPlayNM";

    private static final int DEFAULT_VALUE = 0;

    /**
     * Hash codes of networks whose last capability update had both INTERNET and VALIDATED;
     * synchronized because callback threads write to it while isNetworkAvailable reads it.
     */
    private static Set<Integer> sValidNetworkList = Collections.synchronizedSet(new HashSet<>());

    /**
     * The same instance must be passed to unregister as was passed to register, so it is created
     * once and shared.
     */
    private static NetworkCallbackImpl sNetworkCallback = new NetworkCallbackImpl();

    /**
     * Hash of the most recent validated Wi-Fi network; -1 until one is seen, and it is not reset
     * when that network is lost.
     */
    private static int sWifiCode = -1;

    /**
     * True while the callback is registered; compareAndSet turns repeated register or unregister
     * calls into no-ops.
     */
    private static AtomicBoolean sIsRegister = new AtomicBoolean(false);

    private NetworkManager() {
    }

    /**
     * 获取网络信息
     *
     * @param context 上下文资源
     * @return 网络信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        if (manager == null) {
            LogUtil.warn(TAG, "getActiveNetworkInfo manager is null");
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * 获取连接性服务
     *
     * @param context 上下文资源
     * @return 连接性服务
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "getConnectivityManager context is null");
            return null;
        }
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is absent or of another type, and callers then treat it as
        // having no connectivity.
        return object instanceof ConnectivityManager ? (ConnectivityManager) object : null;
    }

    /**
     * 网络是否可用
     *
     * @return 可用或不可用
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo(HiplayManager.getInstance().getAppContext());
        if (networkInfo == null) {
            LogUtil.warn(TAG, "isNetworkAvailable, NetworkInfo is null");
            return false;
        }
        LogUtil.info(TAG, "isNetworkAvailable, isConnected:", networkInfo.isConnected(),
            ",isExistValidNetwork:", !sValidNetworkList.isEmpty());
        // The result depends only on the validated set, not on isConnected; for example, active
        // info may be present but the set is still empty before registration, so this returns
        // false.
        return !sValidNetworkList.isEmpty();
    }

    /**
     * 注册网络状态监听器。
     *
     * @param context 上下文资源
     */
    public static void registerNetworkCallback(@NonNull Context context) {
        if (context == null) {
            LogUtil.error(TAG, "context is null");
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder().build();
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(object instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) object;
        try {
            // The flag is set before the system call, so a concurrent second caller skips
            // registering.
            if (sIsRegister.compareAndSet(false, true)) {
                LogUtil.info(TAG, "registerNetworkCallback");
                manager.registerNetworkCallback(request, sNetworkCallback);
            }
        } catch (SecurityException exception) {
            // Clearing the flag lets a later call retry after the permission failure.
            sIsRegister.set(false);
            LogUtil.error(TAG, "registerNetworkCallback SecurityException");
        }
    }

    /**
     * 取消注册网络状态监听器
     *
     * @param context 上下文资源
     */
    public static void unregisterNetworkCallback(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "context is null");
            return;
        }
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(object instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) object;
        try {
            // Only unregisters if the flag was true; the flag stays false even if the system
            // rejects the callback with IllegalArgumentException.
            if (sIsRegister.compareAndSet(true, false)) {
                LogUtil.info(TAG, "unregisterNetworkCallback");
                manager.unregisterNetworkCallback(sNetworkCallback);
            }
        } catch (IllegalArgumentException exception) {
            LogUtil.error(TAG, "unregisterNetworkCallback IllegalArgumentException");
        }
    }

    /**
     * The private constructor means only the static sNetworkCallback instance exists.
     */
    public static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        private NetworkCallbackImpl() {
        }

        @Override
        public void onAvailable(Network network) {
            if (network == null) {
                LogUtil.error(TAG, "network is null");
                return;
            }
            // Availability alone changes nothing; a network counts only once onCapabilitiesChanged
            // reports it as validated.
            LogUtil.info(TAG, "onAvailable:", network.hashCode());
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            if (network == null || networkCapabilities == null) {
                LogUtil.error(TAG, "network or networkCapabilities is null");
                return;
            }
            // Both capabilities are required, so a network with INTERNET but not VALIDATED is
            // removed from the set, or kept out of it.
            boolean isValid = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            LogUtil.info(TAG, "onCapabilitiesChanged:", network.hashCode(), ", ", isValid);
            // Called on every capability update, whether the network is valid or not.
            DeviceScanManager.getInstance().openWifi();
            if (isValid) {
                // Adding is idempotent, so repeated updates for the same network keep a single
                // entry.
                sValidNetworkList.add(network.hashCode());
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    sWifiCode = network.hashCode();
                }
            } else {
                sValidNetworkList.remove(network.hashCode());
            }
        }

        @Override
        public void onLost(Network network) {
            if (network == null) {
                LogUtil.error(TAG, "network is null");
                return;
            }
            // When isPhonePlugin is false, a lost network is removed from the valid set without
            // touching the scan profile.
            if (!(HiplayManager.getInstance().isPhonePlugin())) {
                sValidNetworkList.remove(network.hashCode());
                return;
            }
            LogUtil.info(TAG, "onLost:", network.hashCode());
            // remove returns true only if the network was in the set, so the profile is cleared
            // only when a validated network is lost and its hash equals sWifiCode; for example,
            // losing an unvalidated Wi-Fi network leaves the profile intact.
            if (sValidNetworkList.remove(network.hashCode())) {
                if (sWifiCode == network.hashCode()) {
                    DeviceScanManager.getInstance().clearProfile();
                }
            }
        }
    }
}
