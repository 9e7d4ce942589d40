/*
 * Listens for connectivity broadcasts and refreshes DNS caches when the device gains a connection
 * or switches between wifi and mobile. registerNetworkState creates a receiver, whose constructor
 * snapshots the current network as its baseline, and registers it for CONNECTIVITY_ACTION. Each
 * broadcast reads the current network and compares it with that baseline using two change checks.
 * On a change it updates either the HttpDns cache or CacheManager alone. The baseline field is the
 * only state carried between broadcasts.
 */
package com.huawei.hms.framework.network.restclient.hwhttp.dns.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DNManager;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.cache.CacheManager;
import com.huawei.hms.framework.network.util.ContextUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class NetworkStateReceiver extends SafeBroadcastReceiver {
    public static final String TAG = "NetworkStateReceiver";

    /**
     * Null when no network was active at construction or at the last broadcast;
     * isChangeToConnected treats null as disconnected.
     */
    public NetworkInfo lastActivityNetInfo;

    public NetworkStateReceiver() {
        this.lastActivityNetInfo = NetworkUtil.getNetworkInfo(ContextUtil.getContext());
        Logger.v(TAG, "lastActivityNetInfo: %s", lastActivityNetInfo == null ? "null" : lastActivityNetInfo.toString());
    }

    /**
     * Collapses NetworkUtil's type into NetType. For example, 3 gives TYPE_MOBILE, while 0 or 5
     * give TYPE_UNKNOWN, so two unrecognised types compare equal and never count as a switch.
     */
    private int getNetworkType(NetworkInfo networkInfo) {
        // NetworkUtil reports 1 for wifi and 2..4 for the mobile generations
        int type = NetworkUtil.getNetworkType(networkInfo);
        switch (type) {
            case 1:
                return NetType.TYPE_WIFI;
            case 2:
            case 3:
            case 4:
                return NetType.TYPE_MOBILE;
            default:
                return NetType.TYPE_UNKNOWN;
        }
    }

    private boolean isChangeToConnected(NetworkInfo lastNetworkInfo, NetworkInfo currentNetworkInfo) {
        // currentNetworkInfo must be non-null; onReceiveMsg returns early before this is reached
        // with null.
        if ((lastNetworkInfo == null || !lastNetworkInfo.isConnected()) && currentNetworkInfo.isConnected()) {
            Logger.v(TAG, "Find network state changed to connected");
            return true;
        }
        return false;
    }

    private boolean isConnectTypeChange(NetworkInfo lastNetworkInfo, NetworkInfo currentNetworkInfo) {
        // Both sides must be connected, so a drop from wifi to nothing is not a type change. For
        // example, wifi (1) to mobile (2) returns true, while mobile to mobile returns false.
        if (lastNetworkInfo != null && lastNetworkInfo.isConnected() && currentNetworkInfo.isConnected()) {
            if (getNetworkType(lastNetworkInfo) != getNetworkType(currentNetworkInfo)) {
                Logger.v(TAG, "Find activity network changed");
                return true;
            }
        }
        return false;
    }

    private boolean isNeedToUpdateDnsMemoryCache(NetworkInfo lastNetworkInfo, NetworkInfo currentNetworkInfo) {
        // The two checks cannot both hold: one needs the last state disconnected or null, the
        // other needs it connected.
        return isChangeToConnected(lastNetworkInfo, currentNetworkInfo)
            || isConnectTypeChange(lastNetworkInfo, currentNetworkInfo);
    }

    public static void registerNetworkState(Context appContext) {
        if (appContext == null) {
            Logger.w(TAG, "invalid parameter");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Each call registers a separate receiver with its own baseline.
        NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
        appContext.registerReceiver(networkStateReceiver, intentFilter);

        Logger.v(TAG, "Register Network State Listen Success!");
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.v(TAG, "Capture network state change");
        NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(context);
        // With no active network there is nothing to compare, and the saved state is reset so
        // the next connection is seen as a change.
        if (networkInfo == null) {
            Logger.v(TAG, "Get NetworkInfo failed");
            lastActivityNetInfo = null;
            return;
        }
        Logger.v(TAG, "networkInfo: %s", networkInfo);
        if (isNeedToUpdateDnsMemoryCache(lastActivityNetInfo, networkInfo)) {
            // With HttpDns enabled, the shared cache is cleared and the HttpDns cache gets the new
            // network; otherwise CacheManager alone is notified.
            if (DNManager.getInstance().isHttpDnsEnabled()) {
                CacheManager.clear();
                DNManager.getInstance().getHttpDnsClient().getHttpDnsCache().onNetworkChange(networkInfo);
            } else {
                CacheManager.onNetworkChange(networkInfo);
            }
        }
        // The baseline moves on every broadcast, so a disconnect is recorded and the next
        // connection triggers a refresh.
        lastActivityNetInfo = networkInfo;
    }

    /**
     * These are the values getNetworkType returns, with 0 for anything not wifi or mobile.
     */
    public interface NetType {
        int TYPE_WIFI = 1;
        int TYPE_MOBILE = 2;
        int TYPE_UNKNOWN = 0;
    }

}
