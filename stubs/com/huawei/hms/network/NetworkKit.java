// Stand-in for the HMS NetworkKit entry (outside code). Requests here go straight through OkHttp,
// which needs no set-up, so init always succeeds; the options are kept as given.
package com.huawei.hms.network;

import android.content.Context;

public final class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();

    private volatile String options;

    private NetworkKit() {
    }

    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(context != null);
        }
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public abstract static class Callback {
        public abstract void onResult(boolean success);
    }
}
