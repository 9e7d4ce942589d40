package unnamed;

/**
 * Text form of the wear service's error codes: getErrorMessage(5) gives "error code: 5", and
 * parseErrorCode reads the code back from such a message.
 */
public final class ErrorCodes {
    private static final String PREFIX = "error code: ";

    /**
     * Code for a message that carries no code.
     */
    private static final int UNKNOWN = 1;

    private ErrorCodes() {
    }

    public static String getErrorMessage(int errorCode) {
        return PREFIX + errorCode;
    }

    /**
     * The number at the end of the message; UNKNOWN (1) for null or a message without one.
     */
    public static int parseErrorCode(String message) {
        if (message == null) {
            return UNKNOWN;
        }
        int start = message.length();
        while (start > 0 && Character.isDigit(message.charAt(start - 1))) {
            start--;
        }
        if (start == message.length()) {
            return UNKNOWN;
        }
        if (start > 0 && message.charAt(start - 1) == '-') {
            start--;
        }
        try {
            return Integer.parseInt(message.substring(start));
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
