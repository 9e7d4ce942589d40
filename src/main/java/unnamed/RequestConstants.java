/*
 * Holds mode flags, HTTP header names, a bearer-token prefix and map keys naming a request's path,
 * method, headers and body.
 */
package unnamed;

/**
 * This class defines some constants related to request.
 */
public class RequestConstants {
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ENABLED = 1;

    /**
     * Includes the trailing space, so an authorization value is this prefix directly followed by
     * the token.
     */
    public static final String BEARER_PREFIX = "Bearer ";

    public static final String AUTHORIZATION_HEADER = "Authorization";

    public static final String HUAWEI_ID_HEADER = "x-huid";

    public static final String USER_ID_HEADER = "x-uid";

    public static final String PHONE_ID_KEY = "phoneId";

    public static final String REQUEST_KEY = "request";

    public static final String REQUEST_PATH_KEY = "requestPath";

    public static final String METHOD_KEY = "method";

    public static final String METHOD_GET = "GET";

    public static final String REQUEST_HEADERS_KEY = "requestHeaders";

    public static final String REQUEST_BODY_KEY = "requestBody";
}
