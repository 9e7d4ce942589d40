package unnamed;

import android.text.TextUtils;

/**
 * Reduces a two-letter country code to the region group that agreements, GRS and privacy pages are
 * kept per ("ZH", "RU", "EUROPE" or "ASIA_AFRICA_LATIN_AMERICA"; see RegionUtil), and answers which
 * group a code lies in.
 */
public final class CountryCodeNormalizer {
    private CountryCodeNormalizer() {
    }

    public static String getRegion(String countryCode) {
        return RegionUtil.getRegionCode(countryCode);
    }

    public static String normalize(String countryCode) {
        return getRegion(countryCode);
    }

    public static String normalizeCountryCode(String countryCode) {
        return getRegion(countryCode);
    }

    public static boolean isEu(String countryCode) {
        return TextUtils.equals(getRegion(countryCode), RegionCodes.EUROPE_REGION);
    }

    public static boolean isAsia(String countryCode) {
        return TextUtils.equals(getRegion(countryCode), RegionCodes.ASIA_AFRICA_LATIN_AMERICA_REGION);
    }

    /**
     * True outside China and outside Europe: Europe has a privacy dialog of its own.
     */
    public static boolean isOversea(String countryCode) {
        String region = getRegion(countryCode);
        return !TextUtils.equals(region, RegionCodes.ZH_CODE) && !TextUtils.equals(region, RegionCodes.EUROPE_REGION);
    }
}
