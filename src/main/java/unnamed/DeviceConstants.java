/*
 * String constants that hold root identifiers in upper case and device-type keys in lower camel
 * case, for comparison with exact string values.
 */
package unnamed;

public class DeviceConstants {
    public static final String ROOT = "ROOT";
    public static final String ROOT_DEV = "ROOTDEV";
    public static final String ROOT_MASTER_TV = "ROOTMASTERTV";
    public static final String ROOT_DEV_TV = "ROOTDEVTV";
    public static final String INITIATIVE_SET = "INITIATIVE_SET";
    public static final String PHONE = "phone";
    public static final String HD = "hd";
    public static final String INTELLIGENT_WATCH = "intelligentWatch";
    public static final String PAD = "pad";
    public static final String BUILTIN_CAR = "builtinCar";
}
