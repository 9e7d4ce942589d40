package unnamed;

/**
 * Build Configuration 3
 */
public final class SmartHomePresetBuildConfig {

    /**
     * Compile-time constant, so code guarded by it is removed when false.
     */
    public static final boolean DEBUG_ENABLED = false;

    /**
     * Preset Package Name
     */
    public static final String PRESET_PACKAGE = "com.huawei.smarthome.preset";

    /**
     * Build Type
     */
    public static final String BUILD_TYPE = "release";
}
