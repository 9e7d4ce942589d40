/*
 * Logs the tag and arguments as an error, then returns, not throws, a CentralException holding
 * only the message.
 */
package unnamed;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

public final class CentralExceptionFactory {
    public static CentralException createException(String tag, Object[] logArgs, String message) {
        HomeHubLog.error(tag, logArgs);
        return new CentralException(message);
    }
}
