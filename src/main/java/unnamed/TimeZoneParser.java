/*
 * Turns a time-zone string into a TimeZone. Z, UTC and zero offsets map to a shared UTC instance,
 * and offsets such as GMT+5:30 become an OffsetTimeZone. getTimeZone falls back to
 * TimeZone.getTimeZone for anything the offset pattern rejects.
 */
package unnamed;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeZoneParser {
    /**
     * Sign, hours and minutes are all optional, so an empty string or a bare GMT matches and
     * yields UTC; for example, "-08:00" gives sign -, hours 08 and minutes 00.
     */
    public static final Pattern OFFSET_PATTERN = Pattern.compile("^(?:(?i)GMT)?([+-])?(\\d\\d?)?(:?(\\d\\d?))?$");
    public static final TimeZone UTC = new OffsetTimeZone(false, 0, 0);

    public static TimeZone getUtcZone() {
        return UTC;
    }

    public static TimeZone parseOffset(String str) {
        if ("Z".equals(str) || "UTC".equals(str)) {
            return UTC;
        }
        Matcher matcher = OFFSET_PATTERN.matcher(str);
        if (!matcher.matches()) {
            return null;
        }
        int hours = parseNumber(matcher.group(2));
        int minutes = parseNumber(matcher.group(4));
        if (hours == 0 && minutes == 0) {
            return UTC;
        }
        return new OffsetTimeZone(isNegative(matcher.group(1)), hours, minutes);
    }

    public static TimeZone getTimeZone(String str) {
        TimeZone offsetTz = parseOffset(str);
        if (offsetTz != null) {
            return offsetTz;
        }
        return TimeZone.getTimeZone(str);
    }

    public static int parseNumber(String digits) {
        if (digits == null) {
            return 0;
        }
        return Integer.parseInt(digits);
    }

    public static boolean isNegative(String sign) {
        return sign != null && sign.charAt(0) == '-';
    }
}
