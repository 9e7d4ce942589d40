package unnamed;

import android.os.Build;
import android.os.SystemProperties;

/**
 * Reads system properties of the device.
 */
public class HwSystemProps {
    public static final String EMUI_SDK_VERSION = "ro.build.hw_emui_api_level";

    private HwSystemProps() {
    }

    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SystemProperties.getBoolean(key, defaultValue);
    }

    /**
     * The EMUI SDK level of the system, or "" where the system names none.
     */
    public static String getSdkVersion() {
        return get(EMUI_SDK_VERSION, "");
    }

    /**
     * Whether the navigation bar can show dark icons (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).
     */
    public static boolean supportsLightNavigationBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
