// Stand-in for the host system's device feature flags; this host sets none, so each query gives its default.
package framework.common.base.utils.device;

public class DeviceTypeUtil {
    /**
     * Whether the device feature flag is set; the host sets no flag, so the given default stands.
     *
     * @param defaultValue value when the flag is not set
     * @return the flag
     */
    public static boolean isFlagEnabled(boolean defaultValue) {
        return defaultValue;
    }
}
