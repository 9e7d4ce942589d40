// Stand-in for the HMS network kit's local DNS cache (outside code): on this host the system
// resolver caches names, so there is no cache of the kit's own to drop.
package com.huawei.hms.framework.network.restclient.hwhttp.dns.cache;

import android.net.NetworkInfo;

public final class CacheManager {
    private CacheManager() {
    }

    public static void clear() {
    }

    public static void onNetworkChange(NetworkInfo networkInfo) {
    }
}
