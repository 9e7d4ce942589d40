/*
 * Region names and two-letter codes as String constants. Being compile-time constants, they are
 * inlined into calling classes, so changing a value requires recompiling every user.
 */
package unnamed;

public class RegionCodes {
    public static final String FOREIGN_CLOUD_REGION = "FOREIGNCLOUD";
    public static final String OVERSEA_REGION = "OVERSEA";
    public static final String EUROPE_REGION = "EUROPE";
    public static final String ASIA_AFRICA_LATIN_AMERICA_REGION = "ASIA_AFRICA_LATIN_AMERICA";
    public static final String CN_CODE = "CN";
    public static final String GB_CODE = "GB";
    public static final String HK_CODE = "HK";
    public static final String MO_CODE = "MO";
    public static final String TW_CODE = "TW";
    public static final String MY_CODE = "MY";
    public static final String FR_CODE = "FR";
    public static final String RU_CODE = "RU";
    public static final String ZH_CODE = "ZH";
}
