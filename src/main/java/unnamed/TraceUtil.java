package unnamed;

import java.util.Locale;
import java.util.UUID;

/**
 * Trace ids for device and subsystem control requests.
 */
public class TraceUtil {
    /**
     * A new random trace id: 32 lower-case hex digits, to go with the 8-digit span ids.
     */
    public static String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.ENGLISH);
    }
}
