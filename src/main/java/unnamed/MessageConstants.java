/*
 * Shared constants for message handling: key strings, byte codes for on/off states and for
 * primary/secondary types, and a reusable empty byte array. STATE_INVALID and STATE_UNSET both
 * equal -1, so their values cannot tell them apart.
 */
package unnamed;

public class MessageConstants {
    public static final String EMPTY_STRING = "";
    public static final String DST_PACKAGE_NAME = "dstPackageName";
    public static final String PACKAGE_NAME = "PackageName";
    public static final byte STATE_INVALID = -1;
    public static final byte STATE_UNSET = -1;
    public static final byte STATE_OFF = 0;
    public static final byte STATE_ON = 1;
    public static final String MESSAGE = "message";
    public static final String EXTRA_MESSAGE_DATA = "extra_message_data";
    public static final String EXTRA_MESSAGE_SOURCE = "extra_message_source";
    public static final byte TYPE_NONE = (byte) 0;
    public static final byte TYPE_PRIMARY = (byte) 1;
    public static final byte TYPE_SECONDARY = (byte) 2;
    public static final String IS_CALL = "isCall";
    public static final byte[] EMPTY_BYTES = new byte[0];
}
