// Stand-in for the host system's earbud wear detection (outside code). This host detects no
// earbuds, so the state is always unknown (-1).
package com.huawei.android.bluetooth;

import android.bluetooth.BluetoothDevice;

public final class BtTwsWearDetectionEx {
    public static final int STATE_UNKNOWN = -1;

    private BtTwsWearDetectionEx() {
    }

    public static int getTwsWearState(BluetoothDevice device, int side) {
        return STATE_UNKNOWN;
    }
}
