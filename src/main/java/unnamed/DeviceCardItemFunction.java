/*
 * Adapts DeviceUtil's conversion to a raw Function, so device entities can be mapped to card item
 * entities.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.function.Function;

public final class DeviceCardItemFunction implements Function {
    public DeviceCardItemFunction() {}

    @Override
    public final Object apply(Object deviceEntity) {
        // The cast throws ClassCastException for any input that is not a HiLinkDeviceEntity.
        return DeviceUtil.convertHiLinkEntityToCardItemEntity((HiLinkDeviceEntity) deviceEntity);
    }

    public DeviceCardItemFunction(int ignored) {}
}
