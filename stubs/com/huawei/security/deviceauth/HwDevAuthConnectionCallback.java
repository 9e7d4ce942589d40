// Stand-in for the host system's device-auth SDK (outside code): told when the device-auth service
// connects or goes away.
package com.huawei.security.deviceauth;

public interface HwDevAuthConnectionCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
