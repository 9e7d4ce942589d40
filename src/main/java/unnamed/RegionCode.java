/*
 * Holds two string constants that name regions, ZH and OVERSEA.
 */
package unnamed;

public class RegionCode {

    public static final String REGION_ZH = "ZH";

    public static final String REGION_OVERSEA = "OVERSEA";
}
