// Stand-in for the host system's SLE (short-range radio) adapter: this machine has no SLE radio, so
// getSleAdapter() gives null, as a device without the radio does.
package huawei.sle;

import android.content.Context;

public abstract class SleAdapterIf {
    public static SleAdapterIf getSleAdapter() {
        return null;
    }

    public abstract int getSleState();

    public abstract SleDeviceIf getRemoteSleDevice(String address);

    public abstract boolean getSleProfileProxy(Context context, int profile,
        SleProfileIf.SleServiceListenerIf listener);

    public abstract boolean connectAllEnabledSleProfiles(SleDeviceIf device);

    public abstract boolean disconnectAllEnabledSleProfiles(SleDeviceIf device);

    public abstract boolean enableSle();
}
