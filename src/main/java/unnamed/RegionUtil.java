package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Maps a two-letter country code to the region group that agreements and services are kept per:
 * "ZH" (China, also when no code is known), "RU", "EUROPE", or "ASIA_AFRICA_LATIN_AMERICA" for
 * every other country.
 */
public final class RegionUtil {
    private static final Set<String> EUROPE_COUNTRIES = new HashSet<>(Arrays.asList(
        "AD", "AL", "AT", "BA", "BE", "BG", "BY", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FO",
        "FR", "GB", "GI", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MC", "MD", "ME",
        "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RS", "SE", "SI", "SK", "SM", "UA", "VA", "XK"));

    private RegionUtil() {
    }

    public static String getRegionCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return RegionCodes.ZH_CODE;
        }
        String code = countryCode.trim().toUpperCase(Locale.ROOT);
        if (RegionCodes.CN_CODE.equals(code) || RegionCodes.ZH_CODE.equals(code)) {
            return RegionCodes.ZH_CODE;
        }
        if (RegionCodes.RU_CODE.equals(code)) {
            return RegionCodes.RU_CODE;
        }
        if (EUROPE_COUNTRIES.contains(code) || RegionCodes.EUROPE_REGION.equals(code)) {
            return RegionCodes.EUROPE_REGION;
        }
        return RegionCodes.ASIA_AFRICA_LATIN_AMERICA_REGION;
    }
}
