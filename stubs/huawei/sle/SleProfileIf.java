// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

public interface SleProfileIf {
    /**
     * Told when a profile proxy asked for with SleAdapterIf.getSleProfileProxy comes or goes.
     */
    abstract class SleServiceListenerIf {
        public void onServiceConnected(int profile, SleProfileIf proxy) {
        }

        public void onServiceDisconnected(int profile) {
        }
    }
}
