/*
 * Constants for scanning: four string keys, three state codes from 0 to 2 for idle, scanning and
 * done, millisecond timings for the interval and the retry delay, and a cap of two scan attempts.
 */
package unnamed;

public class ScanConstants {
    public static final String KEY_SCAN_INTERVAL = "scan_interval";
    public static final String KEY_SCAN_TIMES = "scan_times";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_SESSION = "session";

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_DONE = 2;

    public static final int DEFAULT_SCAN_INTERVAL_MS = 3000;
    public static final int MAX_SCAN_TIMES = 2;
    public static final int SCAN_RETRY_DELAY_MS = 1000;
}
