/*
 * Fallback device info that always reports itself available and returns the fixed model string
 * "unknown".
 */
package unnamed;

public class DefaultDeviceInfo {

    /**
     * @return true always
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * @return unknown
     */
    @androidx.annotation.NonNull
    public String getDeviceModel() {
        return "unknown";
    }
}
