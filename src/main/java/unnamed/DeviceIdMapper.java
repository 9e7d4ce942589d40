package unnamed;

import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.function.Function;

/**
 * Maps a device card to its device id.
 */
public final class DeviceIdMapper implements Function<HiPlayDeviceCardEntity, String> {
    public DeviceIdMapper(int i) {
    }

    @Override
    public final String apply(HiPlayDeviceCardEntity entity) {
        return entity.getDeviceId();
    }
}
