// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SleSsapServiceIf {
    private final UUID uuid;

    private final List<SleSsapEntryIf> entries = new ArrayList<>();

    public SleSsapServiceIf(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<SleSsapEntryIf> getEntries() {
        return entries;
    }
}
