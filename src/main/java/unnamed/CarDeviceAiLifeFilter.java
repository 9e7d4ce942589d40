/*
 * A Predicate over device cards that leaves the whole decision to
 * CarDeviceFilter.isCarDeviceForAiLife, so it fits wherever a Predicate is expected.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.CarDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Predicate;

/**
 * Keeps the car devices (for the AI Life sequence): CarDeviceFilter.isCarDeviceForAiLife.
 */
public final class CarDeviceAiLifeFilter implements Predicate<HiPlayDeviceCardEntity> {
    public CarDeviceAiLifeFilter() {
    }

    /**
     * The int is unused, so this builds the same object as the no-argument constructor.
     */
    public CarDeviceAiLifeFilter(int ignored) {
    }

    @Override
    public boolean test(HiPlayDeviceCardEntity device) {
        return CarDeviceFilter.isCarDeviceForAiLife(device);
    }
}
