/*
 * Shared constants: a module name, an error-log event name, and result codes RESULT_OK 0 and
 * RESULT_ERROR 1.
 */
package unnamed;

public class LocationConstants {
    public static final String ERROR_LOG_EVENT = "Location_errorLogReport";
    public static final String LOCATION_MODULE = "hms_location";
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_OK = 0;
}
