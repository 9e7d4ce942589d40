// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SleSsapEntryIf {
    private final UUID uuid;

    private final Map<Integer, SleSsapDescriptorIf> descriptors = new HashMap<>();

    private byte[] value;

    public SleSsapEntryIf(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    public SleSsapDescriptorIf getDescriptor(int type) {
        return descriptors.get(type);
    }
}
