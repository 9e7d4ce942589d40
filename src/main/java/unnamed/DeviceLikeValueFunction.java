/*
 * ToIntFunction that gives each device card the like value from BaseDeviceFilter.getLikeValue, as
 * an int key per card such as Comparator.comparingInt takes.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.ToIntFunction;

/**
 * Maps a device card to its like value.
 */
public final class DeviceLikeValueFunction implements ToIntFunction<HiPlayDeviceCardEntity> {
    public DeviceLikeValueFunction(int i) {
    }

    @Override
    public final int applyAsInt(HiPlayDeviceCardEntity entity) {
        return BaseDeviceFilter.getLikeValue(entity);
    }
}
