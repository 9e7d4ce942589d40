/*
 * Predicate that casts each tested object to HiLinkDeviceEntity and leaves the decision to
 * BaseTemplateActivity.matchDevice; an argument of another type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.template.activity.BaseTemplateActivity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.function.Predicate;

public final class HiLinkDevicePredicate implements Predicate {
    public HiLinkDevicePredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return BaseTemplateActivity.matchDevice((HiLinkDeviceEntity) obj);
    }

    public HiLinkDevicePredicate(int i) {
    }
}
