package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.card.DeviceCardSeq;

import java.util.function.Function;

public final class DeviceFilterFunction implements Function {
    public DeviceFilterFunction() {}

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Maps a card to its sequence id. Input that is not a DeviceCardSeq throws
        // ClassCastException.
        return BaseDeviceFilter.getSeqId((DeviceCardSeq) obj);
    }

    /**
     * The int argument is ignored.
     */
    public DeviceFilterFunction(int i) {}
}
