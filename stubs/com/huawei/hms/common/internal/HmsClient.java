// Stand-in for the HMS Core SDK's service client (outside SDK). The HMS Core service it binds to is
// not on this host, so a client never connects.
package com.huawei.hms.common.internal;

import android.content.Context;

public class HmsClient implements AnyClient {
    private final Context context;

    public HmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return false;
    }
}
