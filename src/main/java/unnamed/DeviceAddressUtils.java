package unnamed;

import java.util.regex.Pattern;

/**
 * Checks Bluetooth device addresses ("AA:BB:CC:DD:EE:FF") and masks them for logs.
 */
public class DeviceAddressUtils {
    private static final Pattern MAC_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

    private DeviceAddressUtils() {
    }

    public static boolean isValid(String address) {
        return address != null && MAC_PATTERN.matcher(address).matches();
    }

    public static boolean isValidMac(String mac) {
        return isValid(mac);
    }

    /**
     * Keeps the first two bytes and the last one: "AA:BB:CC:DD:EE:FF" gives "AA:BB:**:**:**:FF". Anything
     * that is no address gives "".
     */
    public static String mask(String address) {
        if (!isValid(address)) {
            return "";
        }
        return address.substring(0, 5) + ":**:**:**:" + address.substring(15);
    }

    public static String maskMac(String mac) {
        return mask(mac);
    }
}
