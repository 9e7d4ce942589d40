/*
 * Parses a decimal integer string, logging any parse failure and returning -1 in place of
 * throwing.
 */
package unnamed;

public class CloudSettingsUtil {
    public static int paseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            ExceptionTypeLogger.logException(e, "paseInt error ", "CloudSettings-Util", true);
            return -1;
        }
    }
}
