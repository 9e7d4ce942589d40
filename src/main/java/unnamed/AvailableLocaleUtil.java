/*
 * Answers questions about the JVM's installed locales and turns locale strings into Locale
 * objects. AvailableLocales takes one snapshot of Locale.getAvailableLocales() when the class
 * loads; every list, set and cache here is built from that snapshot. The per-language and
 * per-region lookups filter the snapshot once per code and keep the result in a concurrent map.
 * parseLocaleTag handles tags that start with a separator and passes the rest to parseLocale,
 * which splits on '_' or '-' and checks each part.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AvailableLocaleUtil {

    public static final char UNDERSCORE = '_';

    /**
     * The undetermined language tag (RFC 5646).
     */
    public static final String UNDETERMINED_TAG = "und";

    public static final char HYPHEN = '-';

    /**
     * Keyed by the exact code string passed in, so "US" and "us" are separate entries; each stored
     * list is unmodifiable, so callers can share it across threads.
     */
    public static final ConcurrentMap<String, List<Locale>> regionLocaleCache = new ConcurrentHashMap<>();
    public static final ConcurrentMap<String, List<Locale>> languageLocaleCache = new ConcurrentHashMap<>();

    public static List<Locale> getAvailableLocales() {
        return AvailableLocales.getAll();
    }

    public static List<Locale> filterAvailableLocales(Predicate<Locale> predicate) {
        return getAvailableLocales().stream().filter(predicate).collect(Collectors.toList());
    }
    public static Set<Locale> getAvailableLocaleSet() {
        return AvailableLocales.getAllSet();
    }

    /**
     * A null code returns an empty list without touching the cache, because ConcurrentHashMap
     * rejects null keys.
     */
    public static List<Locale> getLocalesForLanguage(String language_code) {
        if (language_code == null) {
            return Collections.emptyList();
        }
        return languageLocaleCache.computeIfAbsent(language_code,
                lc -> getLanguageLocales(lc, null));
    }

    public static boolean isAvailableLocale(final Locale locale) {
        return getAvailableLocaleSet().contains(locale);
    }

    /**
     * Despite the name, this accepts a two-character region such as "US", provided StringChecks
     * reports it all upper case.
     */
    public static boolean isAlpha2Language(final String target) {
        return StringChecks.isAllUpperCase(target) && target.length() == 2;
    }

    public static boolean isLanguageCode(final String code) {
        return StringChecks.isAllLowerCase(code) && (code.length() == 2 || code.length() == 3);
    }

    public static boolean isUndetermined(Locale locale) {
        return locale == null || UNDETERMINED_TAG.equals(locale.toLanguageTag());
    }

    /**
     * Accepts a three-character string that StringChecks reports as numeric, such as "419".
     */
    public static boolean isAlpha3Language(final String target) {
        return StringChecks.isNumeric(target) && target.length() == 3;
    }

    /**
     * Only locales with a country and no variant match, so plain "en" is left out while "en_US" is
     * kept.
     */
    public static boolean matchesLanguage(String language_code, Locale locale) {
        return language_code.equals(locale.getLanguage())
                && !locale.getCountry().isEmpty() && locale.getVariant().isEmpty();
    }

    public static List<Locale> getLanguageLocales(String language_code, String language_tag/*ignored*/) {
        return Collections.unmodifiableList(
                AvailableLocaleUtil.filterAvailableLocales(locale -> matchesLanguage(language_code, locale)));
    }

    /**
     * Any language, including none, matches, so both "en_US" and "_US" count for "US".
     */
    public static boolean matchesCountry(String region_code, Locale locale) {
        return region_code.equals(locale.getCountry()) && locale.getVariant().isEmpty();
    }

    public static List<Locale> getCountryLocales(String region_code, String region_tag/*ignored*/) {
        return Collections.unmodifiableList(
                filterAvailableLocales(locale -> matchesCountry(region_code, locale)));
    }

    public static List<Locale> getLocalesForRegion(String region_code) {
        if (region_code == null) {
            return Collections.emptyList();
        }
        return regionLocaleCache.computeIfAbsent(
                region_code, rc -> getCountryLocales(rc, null));
    }

    public static List<Locale> getFallbackLocales(Locale parent) {
        return buildFallbackList(parent, parent);
    }

    /**
     * Example: "de_DE_X" with default "en" gives [de_DE_X, de_DE, de, en]; a null locale gives an
     * empty list even when a default is given.
     */
    public static List<Locale> buildFallbackList(Locale locale, Locale defaultLocale) {
        ArrayList<Locale> list = new ArrayList<>(4);
        if (locale != null) {
            list.add(locale);
            if (!locale.getVariant().isEmpty()) {
                list.add(new Locale(locale.getLanguage(), locale.getCountry()));
            }
            if (!locale.getCountry().isEmpty()) {
                list.add(new Locale(locale.getLanguage(), ""));
            }
            // Keeps the default from being listed twice; getFallbackLocales passes the same locale
            // twice, so there it is never added again.
            if (!list.contains(defaultLocale)) {
                list.add(defaultLocale);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public static Locale parseLocale(String locale) {
        String[] parts;
        if (isLanguageCode(locale)) {
            return new Locale(locale);
        }
        // If the string contains any underscore, it is split on underscores only, so "en-US_x"
        // splits into "en-US" and "x". The -1 limit keeps trailing empty parts, so "en_US_" has
        // three parts.
        if (locale.indexOf(UNDERSCORE) != -1) {
            parts = locale.split(String.valueOf(UNDERSCORE), -1);
        } else {
            parts = locale.split(String.valueOf(HYPHEN), -1);
        }

        if (parts.length == 2) {
            String lang = parts[0];
            String region = parts[1];
            // "en_US" passes because the language is lowercase and the region is two uppercase
            // letters. The second branch accepts any first part when the region is three digits.
            if ((isLanguageCode(lang) && isAlpha2Language(region))
                    || isAlpha3Language(region)) {
                return new Locale(lang, region);
            }
        } else if (parts.length == 3) {
            String lang = parts[0];
            String region = parts[1];
            String variant = parts[2];
            // The region may be empty, so "en__POSIX" gives language "en", no country and variant
            // "POSIX"; an empty variant, as in "en_US_", is rejected.
            if (isLanguageCode(lang) && (region.isEmpty() || isAlpha2Language(region) || isAlpha3Language(region))
                    && !variant.isEmpty()) {
                return new Locale(lang, region, variant);
            }
        }
        throw new IllegalArgumentException("Invalid locale format: " + locale);
    }

    public static Locale parseLocaleTag(String tag)
    {
        if( tag == null )
            return null;
        if( tag.isEmpty() )
            // INVARIANT locale
            return new Locale("", "");

        // script or extension parts ("#") are not supported
        if( tag.contains("#") )
            throw new IllegalArgumentException("Invalid locale format: " + tag);

        int sz = tag.length();
        if( sz < 2 )
            // "a" is not supported
            // "" was handled above
            throw new IllegalArgumentException("Invalid locale format: " + tag);

        char c = tag.charAt(0);
        // A leading separator means there is no language part. "_US" gives a country-only locale,
        // a length of 4 such as "_USx" is rejected, and "_US_WIN" gives country "US" with variant
        // "WIN".
        if( c == '_' || c == '-' ) {

            // "_"
            // "_U" is the valid prefix
            if( sz < 3 )
                throw new IllegalArgumentException("Invalid locale format: " + tag);

            // "_US"
            char u = tag.charAt(1);
            char s = tag.charAt(2);

            if (!Character.isUpperCase(u) || !Character.isUpperCase(s))
                throw new IllegalArgumentException("Invalid locale format: " + tag);

            // country only
            if( sz == 3 )
                return new Locale("", tag.substring(1, 3));

            if( sz < 5 )
                throw new IllegalArgumentException("Invalid locale format: " + tag);

            // to confirm separator
            // "_US_windows"
            if( tag.charAt(3) != c )
                throw new IllegalArgumentException("Invalid locale format: " + tag);

            return new Locale("", tag.substring(1, 3), tag.substring(4));

        }
        else
            return parseLocale(tag);
    }

    public static Locale defaultIfNull(Locale locale) {
        return locale != null ? locale : Locale.getDefault();
    }


    public static class AvailableLocales {

        public static final List<Locale> allLocales;
        public static final Set<Locale> allLocaleSet;

        static {
            // The list and the set are built from the same array, so they hold the same locales;
            // the set gives isAvailableLocale a hash lookup instead of a list scan.
            List<Locale> list = new ArrayList<>(Arrays.asList(Locale.getAvailableLocales()));
            allLocales = Collections.unmodifiableList(list);
            allLocaleSet = Collections.unmodifiableSet(new HashSet<>(list));
        }

        public static List getAll() {
            return allLocales;
        }

        public static Set getAllSet() {
            return allLocaleSet;
        }

    }

}
