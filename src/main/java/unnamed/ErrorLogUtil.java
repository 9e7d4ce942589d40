/*
 * Appends the exception message to the caller's builder, changing it, then logs the text as an
 * error.
 */
package unnamed;

import com.huawei.hms.support.log.HMSLog;

public final class ErrorLogUtil {
    public static void logError(Exception e,StringBuilder errorMessage,String errorTag){
        errorMessage.append(e.getMessage());
        HMSLog.e(errorTag, errorMessage.toString());
    }
}
