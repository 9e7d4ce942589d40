/*
 * Predicate that accepts a HiPlay device card entity exactly when
 * CarDeviceFilter.isHighPriorityCarDevice does; the int constructor discards its argument and
 * behaves like the no-argument one.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.CarDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Predicate;

public final class CarDeviceFilterPredicate implements Predicate<HiPlayDeviceCardEntity> {
    public CarDeviceFilterPredicate() {
    }

    public CarDeviceFilterPredicate(int ignored) {
    }

    @Override
    public final boolean test(HiPlayDeviceCardEntity obj) {
        return CarDeviceFilter.isHighPriorityCarDevice(obj);
    }
}
