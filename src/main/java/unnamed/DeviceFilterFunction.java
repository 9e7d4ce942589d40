/*
 * Maps a DeviceCardSeq to the string that BaseDeviceFilter.getSeqId gives for it, so it can serve
 * as a key extractor wherever a Function from card to String is expected.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.card.DeviceCardSeq;

import java.util.function.Function;

public final class DeviceFilterFunction implements Function<DeviceCardSeq, String> {
    public DeviceFilterFunction() {}

    @Override // java.util.function.Function
    public final String apply(DeviceCardSeq obj) {
        // Maps a card to its sequence id.
        return BaseDeviceFilter.getSeqId(obj);
    }

    /**
     * The int argument is ignored and nothing is stored.
     */
    public DeviceFilterFunction(int i) {}
}
