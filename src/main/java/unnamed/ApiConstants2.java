/*
 * Shared string keys for service, type, device-type and device-id values, plus an empty string, a
 * "/" separator and a disabled verbose-logging flag.
 */
package unnamed;

public class ApiConstants2
{
    public static final String SERVICE_ID_KEY = "serviceId";

    public static final String TYPE_KEY = "type";

    public static final String DEV_TYPE_KEY = "devType";

    public static final String DEVICE_ID_KEY = "deviceId";

    public static final String EMPTY = "";

    public static final String SEPARATOR = "/";

    public static final boolean VERBOSE_LOGGING = false;
}
