/*
 * Callback contract for changes on an SSAP: entries written, notified or deleted, descriptors
 * written, and configuration or state changes; several callbacks also pass the int cid involved.
 */
package unnamed;

import huawei.sle.SleSsapDescriptorIf;
import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

/**
 * A listener for events of {@link SleSsapIf SSAPs}.
 */
public interface SsapEventListener {
    void onEntryWritten(SleSsapIf ssap, SleSsapEntryIf entry, int cid);

    void onEntryNotified(SleSsapIf ssap, SleSsapEntryIf entry, int version);

    void onEntryDeleted(SleSsapIf ssap, SleSsapEntryIf entry);

    void onSsapConfigChanged(SleSsapIf ssap, int configFlags, int cid);

    void onSsapStateChanged(SleSsapIf ssap, int state);

    void onDescriptorWritten(SleSsapIf ssap, SleSsapDescriptorIf descriptor, int cid);
}
