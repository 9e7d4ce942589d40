package unnamed;

/**
 * Builds a device key from a device code.
 */
public final class DeviceKeyUtil {
    private DeviceKeyUtil() {
    }

    /**
     * Appends the part of the code from the offset on to the given prefix.
     *
     * @param code the device code
     * @param offset where the part taken from the code starts
     * @param prefix the text the key starts with
     * @return the key
     */
    public static String combine(String code, int offset, StringBuilder prefix) {
        return prefix.append(code.substring(offset)).toString();
    }
}
