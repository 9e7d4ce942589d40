package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * A device's reply to a request of the advanced BLE protocol. Its value is the reply's service
 * data; errorInfo is null unless the reply carried an error.
 */
public class BleResponse extends BleCharacteristicBase {
    public ErrorInfo errorInfo;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public byte[] getPayload() {
        return getValue();
    }

    /**
     * The value as UTF-8 text, "" when there is none.
     */
    public String getService() {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /**
     * Message of a failed request.
     */
    public static class ErrorInfo {
        public String errorMessage;

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
