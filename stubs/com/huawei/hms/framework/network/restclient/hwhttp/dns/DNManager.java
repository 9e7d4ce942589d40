// Stand-in for the HMS network kit's DNS manager (outside code): this host has no HTTP DNS service,
// so names resolve through the system resolver and HTTP DNS is off.
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.net.NetworkInfo;

public final class DNManager {
    private static final DNManager INSTANCE = new DNManager();

    private final HttpDnsClient httpDnsClient = new HttpDnsClient();

    private DNManager() {
    }

    public static DNManager getInstance() {
        return INSTANCE;
    }

    public boolean isHttpDnsEnabled() {
        return false;
    }

    public HttpDnsClient getHttpDnsClient() {
        return httpDnsClient;
    }

    /**
     * The HTTP DNS client; without the service it holds no cache entries.
     */
    public static final class HttpDnsClient {
        private final HttpDnsCache httpDnsCache = new HttpDnsCache();

        public HttpDnsCache getHttpDnsCache() {
            return httpDnsCache;
        }
    }

    /**
     * The HTTP DNS answers of the current network; none are kept on this host.
     */
    public static final class HttpDnsCache {
        public void onNetworkChange(NetworkInfo networkInfo) {
        }
    }
}
