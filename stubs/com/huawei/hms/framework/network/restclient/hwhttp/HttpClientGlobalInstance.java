// Stand-in for the HMS network kit's global HTTP state (outside code): holds the application
// context the kit was initialised with. The kit's network diagnosis SDK is not part of it.
package com.huawei.hms.framework.network.restclient.hwhttp;

import android.content.Context;

public final class HttpClientGlobalInstance {
    private static final HttpClientGlobalInstance INSTANCE = new HttpClientGlobalInstance();

    private volatile Context context;

    private HttpClientGlobalInstance() {
    }

    public static HttpClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isNetDiagnosisSdkLoaded() {
        return false;
    }
}
