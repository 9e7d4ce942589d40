package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.ToIntFunction;

/**
 * Maps a device card to its priority. A non-null value of any other type throws
 * ClassCastException.
 */
public final class DevicePriorityFunction implements ToIntFunction {
    public DevicePriorityFunction() {}

    @Override
    public final int applyAsInt(Object value) {
        return BaseDeviceFilter.getPriorityValue((HiPlayDeviceCardEntity) value);
    }

    public DevicePriorityFunction(int variant) {}
}
