/*
 * Tracks which networks currently have validated internet access, so callers can ask whether any
 * usable connection exists. The system pushes capability and loss events into the static callback,
 * which adds or removes each network's hash code in the shared synchronized set, and
 * isNetworkAvailable reads that set. registerNetworkCallback must run first, because until then
 * nothing fills the set and availability stays false. unregisterNetworkCallback clears the set and
 * the flag. All state is static and shared process-wide.
 */
package com.huawei.hilink.framework.plugin.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import androidx.annotation.NonNull;

public class NetworkMgrInSysUi {
    public static final String TAG = "IotPlayNMISI";
    public static final int NETWORK_TYPE_NONE = 0;
    // hash codes of networks that have internet capability and are validated
    public static Set<Integer> validNetworks = Collections.synchronizedSet(new HashSet<>());
    public static NetworkCallbackImpl networkCallback = new NetworkCallbackImpl();
    /**
     * Set only after registration returns without a SecurityException and reset on unregister, so
     * a repeated register call is rejected instead of adding the same callback twice.
     */
    public static boolean isRegistered = false;

    public static Set getValidNetworks() {
        return validNetworks;
    }

    public static class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        public NetworkCallbackImpl() {
        }

        @Override
        public void onAvailable(Network network) {
            if (network != null) {
                LogUtil.info(TAG, "NetworkCallbackImpl onAvailable:", network.hashCode());
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            if (network == null || networkCapabilities == null) {
                LogUtil.error(TAG, "NetworkCallbackImpl network or networkCapabilities is null");
                return;
            }

            // Both capabilities are required: a network that reports INTERNET without VALIDATED
            // counts as invalid and is removed, so the set follows each capability update in both
            // directions.
            boolean isNetValid = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            LogUtil.info(TAG, "onCapabilitiesChanged:", network.hashCode(), ", ", isNetValid);
            if (isNetValid) {
                // Entries are keyed by hashCode, and the set ignores duplicates, so repeated
                // updates for one network keep a single entry.
                getValidNetworks().add(network.hashCode());
            } else {
                getValidNetworks().remove(network.hashCode());
            }
        }

        @Override
        public void onLost(Network network) {
            if (network == null) {
                LogUtil.error(TAG, "network is null");
                return;
            }
            LogUtil.info(TAG, "NetworkCallbackImpl onLost:", network.hashCode());
            // Called for any lost network, whether or not it was ever valid; removing an absent
            // key leaves the set unchanged.
            getValidNetworks().remove(network.hashCode());
        }
    }

    /**
     * Returns null when the context is null or the service lookup does not yield a
     * ConnectivityManager; otherwise it returns the manager's active NetworkInfo.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "getConnectivityManager context is null");
            return null;
        }
        Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm instanceof ConnectivityManager) {
            return ((ConnectivityManager) cm).getActiveNetworkInfo();
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "checkNetwork context is null");
            return false;
        }
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo == null) {
            LogUtil.warn(TAG, "isNetworkAvailable, NetworkInfo is null");
            return false;
        } else {
            LogUtil.info(TAG, "isNetworkAvailable, isConnected:", networkInfo.isConnected(), ",isExistValidNetwork:",
                    !getValidNetworks().isEmpty());
            // isConnected is only logged. The active NetworkInfo decides just the null case, and
            // the answer comes from the set. For example, if the active info is present but no
            // network has been validated, the result is false.
            return !getValidNetworks().isEmpty();
        }
    }

    public static void registerNetworkCallback(@NonNull Context context) {
        if (context == null) {
            LogUtil.error(TAG, "context is null");
            return;
        } else if (isRegistered) {
            LogUtil.error(TAG, "NetworkCallback registed.");
            return;
        }
        // No capabilities or transports are added to the builder, so this code puts no filter on
        // the request.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest networkRequest = builder.build();
        Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm instanceof ConnectivityManager) {
            try {
                ((ConnectivityManager) cm).registerNetworkCallback(networkRequest, networkCallback);
            } catch (SecurityException e) {
                LogUtil.error(TAG, "registerNetworkCallback SecurityException");
                return;
            }
            // Not reached if the service is not a ConnectivityManager, so the flag stays false and
            // a later call can retry.
            isRegistered = true;
        }
    }

    public static void unregisterNetworkCallback(Context context) {
        if (context == null || !isRegistered) {
            LogUtil.warn(TAG, "context is null or callback is not register");
            return;
        }
        Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm instanceof ConnectivityManager) {
            try {
                ((ConnectivityManager) cm).unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                LogUtil.error(TAG, "IllegalArgumentException");
            }
            // The flag and set are reset even when unregistering threw, so the next registration
            // starts from an empty set.
            isRegistered = false;
            getValidNetworks().clear();
        }
    }
}
