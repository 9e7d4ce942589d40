/*
 * String identifiers for device categories, kept as shared constants so each category name is
 * spelled the same way everywhere.
 */
package unnamed;

/**
 * Device types
 *
 */
public class DeviceTypes2 {
    public static final String AIR_DETECTOR = "airDetector";
    public static final String SWITCH = "switch";
    public static final String SOCKET = "socket";
    public static final String LIGHT = "light";
    public static final String SPEAKER = "speaker";
    public static final String AIR_CONDITION = "airCondition";
    public static final String AIR_PURIFIER = "airPurifier";
    public static final String MULTI_SWITCH = "multiSwitch";
    public static final String MULTI_SOCKET = "multiSocket";
    public static final String MOTORIZATION = "motorization";
}
