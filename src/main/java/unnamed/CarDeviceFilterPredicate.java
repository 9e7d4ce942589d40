package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.CarDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Predicate;

public final class CarDeviceFilterPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        // Anything that is not a HiPlayDeviceCardEntity throws ClassCastException.
        return CarDeviceFilter.isHighPriorityCarDevice((HiPlayDeviceCardEntity) obj);
    }
}
