/*
 * String codes for the off and on device states, written as eight-digit zero-padded values.
 */
package unnamed;

public class DeviceStateCodes {

    public static final String STATE_OFF = "00000000";

    public static final String STATE_ON = "00000001";

}
