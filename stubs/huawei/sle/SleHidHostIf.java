// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

public class SleHidHostIf implements SleProfileIf {
    public boolean connect(SleDeviceIf device) {
        return false;
    }

    /**
     * Disconnected: no radio.
     */
    public int getConnectionState(SleDeviceIf device) {
        return 0;
    }
}
