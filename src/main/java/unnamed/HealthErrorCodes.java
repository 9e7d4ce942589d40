package unnamed;

/**
 * 错误码
 *
 */
public class HealthErrorCodes {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * ERROR_ONE
     */
    public static final int ERROR_ONE = 1;
    /**
     * ERROR_TWO
     */
    public static final int ERROR_TWO = 2;
    /**
     * ERROR_FOUR
     */
    public static final int ERROR_FOUR = 4;
    /**
     * ERROR_THIRTY
     */
    public static final int ERROR_THIRTY = 30;
    /**
     * ERROR_THIRTY_THREE
     */
    public static final int ERROR_THIRTY_THREE = 33;
    /**
     * failed
     */
    public static final String FAILED_MESSAGE = "failed";
    /**
     * param invalid
     */
    public static final String PARAM_INVALID_MESSAGE = "param invalid";
    /**
     * Health application does not exist
     */
    public static final String APP_NOT_EXIST_MESSAGE = "Health application does not exist";
    /**
     * Health application need to be updated
     */
    public static final String APP_NEEDS_UPDATE_MESSAGE = "Health application need to be updated";
    /**
     * third-party exception
     */
    public static final String THIRD_PARTY_EXCEPTION_MESSAGE = "third-party exception";
}
