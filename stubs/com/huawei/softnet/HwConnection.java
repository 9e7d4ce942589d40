// Stand-in for the host system's softnet connection service (com.huawei.softnet), absent here: no
// NAN link is available, so publishing and sending are refused and nothing ever connects.
package com.huawei.softnet;

import android.content.Context;

import com.huawei.softnet.connect.ConnectionCallback;
import com.huawei.softnet.connect.PublishOption;

public class HwConnection {
    public static final int RESULT_UNAVAILABLE = -1;

    private static final HwConnection INSTANCE = new HwConnection();

    private HwConnection() {
    }

    public static HwConnection getInstance(Context context) {
        return INSTANCE;
    }

    public int publishService(String moduleName, PublishOption option, ConnectionCallback callback) {
        return RESULT_UNAVAILABLE;
    }

    public int sendByte(String moduleName, String peerId, String remoteModuleName, byte[] data, int length,
            String sessionName) {
        return RESULT_UNAVAILABLE;
    }

    public int disconnectDevice(String moduleName, String peerId, String remoteModuleName) {
        return RESULT_UNAVAILABLE;
    }

    public int disconnectAll() {
        return RESULT_UNAVAILABLE;
    }
}
