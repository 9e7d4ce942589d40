// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

import java.util.Collections;
import java.util.List;

public class SleSsapIf {
    public void closeSsap() {
    }

    public boolean discoverSsapServices() {
        return false;
    }

    public List<SleSsapServiceIf> getServices() {
        return Collections.emptyList();
    }

    public boolean writeEntry(SleSsapEntryIf entry) {
        return false;
    }

    public boolean writeSsapDescriptor(SleSsapDescriptorIf descriptor) {
        return false;
    }
}
