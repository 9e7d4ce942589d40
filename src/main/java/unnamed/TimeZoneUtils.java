package unnamed;

import java.util.TimeZone;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.time.FastTimeZone;

public class TimeZoneUtils {
    public static final String GMT_ID = "GMT";
    public static final TimeZone GMT = TimeZone.getTimeZone(GMT_ID);

    public TimeZoneUtils() {
    }

    public static TimeZone defaultIfNull(TimeZone timeZone) {
        // Returns timeZone unchanged when non-null; otherwise the GMT time zone.
        return ObjectUtils.getIfNull(timeZone, FastTimeZone::getGmtTimeZone);
    }
}
