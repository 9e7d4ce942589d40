/*
 * Accepts any non-null device entity and rejects null.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullDevicePredicate implements Predicate<HiLinkDeviceEntity> {
    public NonNullDevicePredicate() {}

    // The argument is ignored
    public NonNullDevicePredicate(int unused) {}

    @Override // java.util.function.Predicate
    public final boolean test(HiLinkDeviceEntity hiLinkDeviceEntity) {
        return Objects.nonNull(hiLinkDeviceEntity);
    }
}
