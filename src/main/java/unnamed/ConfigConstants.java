/*
 * Holds four fixed string constants and exposes each through a static getter that returns the
 * constant itself, so the field and the method are interchangeable.
 */
package unnamed;

public class ConfigConstants {
    /**
     * Compile-time constants: Java inlines them into code that reads the fields directly.
     */
    public static final String PRIMARY_KEY = "Qscft9j4mGxmg9QSGidslftleo832dee334";
    public static final String SECONDARY_KEY = "Qscft9j4mGxmg9QSGidslftlHSDdkzxuASGuASG832dee334";
    public static final String TERTIARY_KEY = "Jqxd4hbg6l9mnaGZ24Iz=G2edgi9kl0es1";
    public static final String QUATERNARY_KEY = "Jqxd4hbg6l9mnaGZ24Iz=G2edJHGggthjGTjSJgGrlkd93";

    public static String getPrimaryKey() {
        return ConfigConstants.PRIMARY_KEY;
    }

    public static String getSecondaryKey() {
        return ConfigConstants.SECONDARY_KEY;
    }

    public static String getTertiaryKey() {
        return ConfigConstants.TERTIARY_KEY;
    }

    public static String getQuaternaryKey() {
        return ConfigConstants.QUATERNARY_KEY;
    }
}
