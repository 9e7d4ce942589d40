package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.DeviceScanManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.function.Predicate;

/**
 * Predicate filter that identifies speaker devices.
 * This filter delegates to DeviceScanManager.isSpeakerDevice() to determine
 * whether a device is a speaker-type device.
 */
public final class DeviceScanFilter implements Predicate {

    /**
     * Tests whether the given device is a speaker device.
     *
     * @param entity the HiLinkDeviceEntity to test
     * @return true if the entity represents a speaker device, false otherwise
     */
    @Override
    public final boolean test(Object entity) {
        // Raw Predicate: any argument that is not a HiLinkDeviceEntity fails this cast with
        // ClassCastException, so only device entities can be tested.
        return DeviceScanManager.isSpeakerDevice((HiLinkDeviceEntity) entity);
    }
}
