/*
 * Groups public static final int constants, each named after its own value, so other classes can
 * refer to these numbers by name; as compile-time constants their values are copied into the code
 * that uses them.
 */
package unnamed;

public class AppConstants5 {
    public static final int VALUE_1003 = 1003;
    public static final int VALUE_1004 = 1004;
    public static final int VALUE_250 = 250;
    public static final int VALUE_170 = 170;
    /**
     * A run of six consecutive values, 648011 through 648016.
     */
    public static final int VALUE_648011 = 648011;
    public static final int VALUE_648012 = 648012;
    public static final int VALUE_648013 = 648013;
    public static final int VALUE_648014 = 648014;
    public static final int VALUE_648015 = 648015;
    public static final int VALUE_648016 = 648016;
    public static final int VALUE_3 = 3;
    public static final int VALUE_100 = 100;
}
