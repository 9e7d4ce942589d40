// Stand-in for the EMUI system SDK's WifiManagerCommonEx (host system class): no simultaneous
// dual-band Wi-Fi here.
package com.huawei.android.net.wifi;

public class WifiManagerCommonEx {
    public static boolean isRSDBSupported() {
        return false;
    }
}
