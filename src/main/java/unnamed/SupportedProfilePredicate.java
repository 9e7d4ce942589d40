/*
 * Adapts ProfileManager.isSupportedProfile to a raw Predicate, so device profiles can be filtered
 * by support.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.scandevice.ProfileManager;
import com.huawei.profile.profile.DeviceProfile;

import java.util.function.Predicate;

public final class SupportedProfilePredicate implements Predicate {
    public SupportedProfilePredicate() {}

    @Override
    public final boolean test(Object profile) {
        // Non-DeviceProfile input throws ClassCastException.
        return ProfileManager.isSupportedProfile((DeviceProfile) profile);
    }

    public SupportedProfilePredicate(int ignored) {}
}
