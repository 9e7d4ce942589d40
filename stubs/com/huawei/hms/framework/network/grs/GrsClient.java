// Stand-in for the route service's client (outside SDK). The route server cannot be reached from
// this host, so no service has a known address: every lookup answers an empty string.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsClient {
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return "";
    }
}
