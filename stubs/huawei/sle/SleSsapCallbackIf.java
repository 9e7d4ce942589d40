// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

/**
 * The events of one SSAP connection; all no-op by default.
 */
public abstract class SleSsapCallbackIf {
    public void onSsapStateChanged(SleSsapIf ssap, int status) {
    }

    public void onSsapConfigChanged(SleSsapIf ssap, int status, int newState) {
    }

    public void onEntryWritten(SleSsapIf ssap, SleSsapEntryIf entry, int status) {
    }

    public void onEntryNotified(SleSsapIf ssap, SleSsapEntryIf entry, int status) {
    }

    public void onEntryDeleted(SleSsapIf ssap, SleSsapEntryIf entry) {
    }

    public void onDescriptorWritten(SleSsapIf ssap, SleSsapDescriptorIf descriptor, int status) {
    }
}
