/*
 * Adapts BaseDeviceFilter.getPriorityValue to ToIntFunction, so device cards can be ranked by
 * priority through standard functional APIs such as comparators.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.ToIntFunction;

/**
 * Maps a device card to its priority.
 */
public final class DevicePriorityFunction implements ToIntFunction<HiPlayDeviceCardEntity> {
    public DevicePriorityFunction() {}

    @Override
    public final int applyAsInt(HiPlayDeviceCardEntity value) {
        return BaseDeviceFilter.getPriorityValue(value);
    }

    /**
     * The int argument is ignored, giving the same function as the no-argument constructor.
     */
    public DevicePriorityFunction(int variant) {}
}
