package unnamed;

/**
 * The data-processing region an AppGallery Connect app is routed to.
 */
public enum RegionPolicy {
    UNKNOWN(""),
    CN("CN"),
    DE("DE"),
    RU("RU"),
    SG("SG"),
    GLOBAL("GLOBAL");

    private final String regionName;

    RegionPolicy(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionName() {
        return regionName;
    }

    /**
     * The policy named by a region string, UNKNOWN for none.
     */
    public static RegionPolicy fromName(String name) {
        for (RegionPolicy policy : values()) {
            if (policy.regionName.equalsIgnoreCase(name)) {
                return policy;
            }
        }
        return UNKNOWN;
    }
}
