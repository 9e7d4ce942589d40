/*
 * Integer result codes grouped by range: 1 for success, 10000s for parameter errors, 20000s for
 * network, server, auth, token, account and device errors, 30000 for busy, and 40000s for local,
 * cancel, session, closed, retry and abort outcomes.
 */
package unnamed;

public class ErrorCodes2 {
    public static final int SUCCESS = 1;
    public static final int ERROR_PARAM_INVALID = 10000;
    public static final int ERROR_PARAM_MISSING = 10001;
    public static final int ERROR_NETWORK = 20000;
    public static final int ERROR_SERVER = 20001;
    public static final int ERROR_TIMEOUT = 20002;
    public static final int ERROR_AUTH = 20003;
    public static final int ERROR_TOKEN = 20004;
    public static final int ERROR_ACCOUNT = 20005;
    public static final int ERROR_DEVICE = 20006;
    public static final int ERROR_UNKNOWN = 20007;
    public static final int ERROR_BUSY = 30000;
    public static final int ERROR_LOCAL = 40000;
    public static final int ERROR_CANCELLED = 40001;
    public static final int ERROR_SESSION = 40002;
    public static final int ERROR_CLOSED = 40003;
    public static final int ERROR_RETRY = 40004;
    public static final int ERROR_ABORT = 40005;
}
