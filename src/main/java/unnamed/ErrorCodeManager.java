/*
 * Keeps one process-wide error code. Reads need no lock because the field is volatile, while
 * writes take a lock and log each real change.
 */
package unnamed;

import com.huawei.riemann.location.common.utils.Logger;

public class ErrorCodeManager {

    public static volatile int errorCode;

    public static final Object lock = new Object();

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int errorCode) {
        synchronized (lock) {
            // Setting the current value again returns early, so no log line is written.
            if (ErrorCodeManager.errorCode == errorCode) {
                return;
            }
            Logger.error(
                    "ErrorCodeManager",
                    "errorCode before: " + ErrorCodeManager.errorCode + ", after: " + errorCode);
            ErrorCodeManager.errorCode = errorCode;
        }
    }
}
