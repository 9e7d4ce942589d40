/*
 * ToIntFunction that gives each card sequence entry its number from
 * BaseDeviceFilter.getSequenceNumber, as an int key such as Comparator.comparingInt takes.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.card.DeviceCardSeq;

import java.util.function.ToIntFunction;

/**
 * Maps a card sequence entry to its sequence number.
 */
public final class DeviceSeqOrderFunction implements ToIntFunction<DeviceCardSeq> {
    public DeviceSeqOrderFunction(int i) {
    }

    @Override
    public final int applyAsInt(DeviceCardSeq item) {
        return BaseDeviceFilter.getSequenceNumber(item);
    }
}
