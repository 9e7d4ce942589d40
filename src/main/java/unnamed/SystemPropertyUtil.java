package unnamed;

/**
 * Reads an Android system property, giving the default when it is unset or can't be read.
 */
public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    public static String get(String key, String def) {
        return SystemPropertyAccess.getSystemProperty(key, def);
    }

    public static String getProperty(String key, String def) {
        return get(key, def);
    }
}
