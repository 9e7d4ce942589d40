/*
 * Provides two network helpers for the scenario service. A static check reports whether the
 * device's active network can reach the internet, and a singleton turns the shared REST client
 * into a NetworkService proxy. The client is not held here: each getNetworkService call fetches it
 * again from the wisefunction network manager, so a client that becomes available later is picked
 * up.
 */
package com.huawei.hiscenario.scenariohilinksrv.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hms.framework.network.restclient.RestClient;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private static final String TAG = "Scenario_HiLink_Srv_NetworkManager";

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    private RestClient getRestClient() {
        return com.huawei.wisefunction.network.NetworkManager.getNetworkKitManager().getRestClient();
    }

    public static boolean isNetworkConnected(Context context) {
        if (null == context) {
            return false;
        }
        ConnectivityManager connectivityManager = null;
        Object connectivityObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityObj instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) connectivityObj;
        } else {
            return false;
        }

        // Only the active network is checked. If there is none, the check fails before any
        // capabilities are read.
        Network network = connectivityManager.getActiveNetwork();
        if (null == network) {
            FastLogger.info("network null");
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

        // False is returned for a null context, for a system service that is not a
        // ConnectivityManager, for no active network, and for missing capabilities.
        if (null == capabilities) {
            return false;
        }
        //具备访问互联网的能力
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public NetworkService getNetworkService() {
        RestClient restClient = getRestClient();
        if (restClient == null) {
            FastLogger.eTag(TAG, "restClient is null");
            // Callers must handle null, which is returned whenever the shared client is
            // unavailable.
            return null;
        }
        return restClient.create(NetworkService.class);
    }
}
