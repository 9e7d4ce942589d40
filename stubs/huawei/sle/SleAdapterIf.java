// Stand-in for the host system's SLE (short-range radio) adapter: this machine has no SLE radio, so
// getSleAdapter() gives null, as a device without the radio does.
package huawei.sle;

public abstract class SleAdapterIf {
    public static SleAdapterIf getSleAdapter() {
        return null;
    }

    public abstract int getSleState();
}
