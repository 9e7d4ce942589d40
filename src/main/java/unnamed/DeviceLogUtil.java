/*
 * Joins prefix and content into one message and passes it to InfoLogUtil.log.
 */
package unnamed;

public final class DeviceLogUtil {
    public static void logToFile(String prefix, String content, String tag, boolean enabled) {
        String message = prefix + content;
        InfoLogUtil.log(tag, message, enabled);
    }
}
