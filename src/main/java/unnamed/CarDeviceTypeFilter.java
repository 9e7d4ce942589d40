/*
 * It matches CarDeviceAiLifeFilter except for the check it calls: here it is
 * CarDeviceFilter.isCarDevice.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.CarDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Predicate;

/**
 * Keeps the car devices (for the control center sequence): CarDeviceFilter.isCarDevice.
 */
public final class CarDeviceTypeFilter implements Predicate<HiPlayDeviceCardEntity> {
    public CarDeviceTypeFilter() {
    }

    /**
     * The int is unused, so this builds the same object as the no-argument constructor.
     */
    public CarDeviceTypeFilter(int ignored) {
    }

    @Override
    public boolean test(HiPlayDeviceCardEntity device) {
        return CarDeviceFilter.isCarDevice(device);
    }
}
