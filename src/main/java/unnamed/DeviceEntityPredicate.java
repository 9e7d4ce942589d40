/*
 * Filters streams of device cards by passing each card that is not null; the int constructor
 * argument is not used.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Keeps the device cards that are not null.
 */
public final class DeviceEntityPredicate implements Predicate<HiPlayDeviceCardEntity> {
    public DeviceEntityPredicate(int i) {
    }

    @Override
    public final boolean test(HiPlayDeviceCardEntity entity) {
        return Objects.nonNull(entity);
    }
}
