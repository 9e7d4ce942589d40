/*
 * Tracks which networks currently have validated internet access. It uses one static
 * ConnectivityManager callback, and the registration flag and the result set are shared static
 * fields. registerNetworkCallback must run before isNetworkAvailable can report true, since only
 * callback events fill validNetworks; unregisterNetworkCallback removes the callback and empties
 * the set. Networks are stored by their hashCode, and isNetworkAvailable needs a non-null active
 * NetworkInfo before it answers from whether the set is non-empty.
 */
package com.huawei.hilink.framework.systemui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 控制中心网络管理类
 *
 */
public class NetworkMgrInSysUi {
    public static final String TAG = "IotPlayNMISI";
    public static final int DEFAULT_VALUE = 0;

    // 当前可用的网络
    public static Set<Integer> validNetworks = Collections.synchronizedSet(new HashSet<>());

    /**
     * A single shared instance is both registered and unregistered, because
     * unregisterNetworkCallback must receive the same object that was registered.
     */
    public static NetworkCallbackImpl networkCallback = new NetworkCallbackImpl();
    /**
     * Blocks double registration. It is set only after registerNetworkCallback reaches the manager
     * and cleared on unregister, so an early return leaves it false.
     */
    public static boolean callbackRegistered = false;

    public static class NetworkCallbackImpl
            extends ConnectivityManager.NetworkCallback {
        /**
         * Private, so only NetworkMgrInSysUi can create instances; the static networkCallback
         * field holds the one it uses.
         */
        private NetworkCallbackImpl() {
        }

        @Override
        public void onAvailable(Network network) {
            if ((network == null)) {
                LogUtil.error(TAG, "network is null");
                return;
            }
            // Only logs. A network joins the set only once onCapabilitiesChanged reports it as
            // validated.
            LogUtil.info(TAG, "onAvailable:", network.hashCode());
        }

        @Override
        public void onCapabilitiesChanged(Network network,
                NetworkCapabilities networkCapabilities) {
            if ((network == null) || (networkCapabilities == null)) {
                LogUtil.error(TAG, "network or networkCapabilities is null");
                return;
            }
            // A network counts only when it has both INTERNET and VALIDATED. For example, a
            // network with INTERNET but not VALIDATED yields false and is removed from the set or
            // kept out of it.
            boolean isValid = networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            LogUtil.info(TAG, "onCapabilitiesChanged:", network.hashCode(), ", ",
                    isValid);
            if (isValid) {
                // Set add and remove are idempotent, so repeated capability events for the same
                // network keep at most one entry.
                getValidNetworks().add(network.hashCode());
            } else {
                getValidNetworks().remove(network.hashCode());
            }
        }

        @Override
        public void onLost(Network network) {
            if ((network == null)) {
                LogUtil.error(TAG, "network is null");
                return;
            }
            LogUtil.info(TAG, "onLost:", network.hashCode());
            // Removing an entry that was never added leaves the set unchanged.
            getValidNetworks().remove(network.hashCode());
        }
    }

    /**
     * 获取服务
     *
     * @param context 上下文
     * @return ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        if ((context == null)) {
            LogUtil.warn(TAG, "getConnectivityManager context is null");
            return null;
        }
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(systemService instanceof ConnectivityManager)) {
            return null;
        }
        return (ConnectivityManager) systemService;
    }

    /**
     * 获取可用网络
     *
     * @return Set
     */
    public static Set getValidNetworks() {
        return validNetworks;
    }

    /**
     * 注册监听
     *
     * @param context 上下文
     */
    public static void registerNetworkCallback(@NonNull Context context) {
        if ((context == null)) {
            LogUtil.error(TAG, "context is null");
            return;
        }
        if ((callbackRegistered)) {
            LogUtil.error(TAG, "NetworkCallback registed.");
            return;
        }
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(systemService instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) systemService;
        manager.registerNetworkCallback(networkRequest, networkCallback);
        callbackRegistered = true;
    }

    /**
     * 注销监听
     *
     * @param context 上下文
     */
    public static void unregisterNetworkCallback(Context context) {
        if (((context == null)) || !(callbackRegistered)) {
            LogUtil.warn(TAG, "context is null or callback is not register");
            return;
        }
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(systemService instanceof ConnectivityManager)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) systemService;
        manager.unregisterNetworkCallback(networkCallback);
        callbackRegistered = false;
        // Cleared here because once the callback is gone, nothing else would remove stale entries;
        // a later registration rebuilds the set from new events.
        validNetworks.clear();
    }

    /**
     * 获取当前可用网络
     *
     * @param context 上下文
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        if (manager == null) {
            LogUtil.warn(TAG, "getActiveNetworkInfo manager is null");
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return boolean 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if ((context == null)) {
            LogUtil.warn(TAG, "checkNetwork context is null");
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        if ((info == null)) {
            LogUtil.warn(TAG, "isNetworkAvailable, NetworkInfo is null");
            return false;
        }
        LogUtil.info(TAG, "isNetworkAvailable, isConnected:", info.isConnected(), ",isExistValidNetwork:", !validNetworks.isEmpty());
        // The return value depends only on validNetworks. The NetworkInfo merely has to be
        // non-null, and its isConnected value is only logged, so while the callback is
        // unregistered this returns false even on a connected network.
        return (!validNetworks.isEmpty());
    }
}
