// Stand-in for the host system's Wi-Fi extension API, which this machine does not have: there is no
// Wi-Fi Aware information and low-latency mode cannot be set.
package com.huawei.android.net.wifi;

import android.content.Context;

public class WifiManagerEx {
    public static byte[] getWifiAwareInfo(Context context, int type, byte[] data) {
        return null;
    }

    public static int setWifiLowLatencyMode(Context context, boolean enable) {
        return -1;
    }
}
