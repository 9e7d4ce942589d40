package unnamed;

import com.huawei.hichain.openapi.InterfaceLog;

/**
 * The log sink of the device-auth SDK: LogcatLog (logcat) until LogConfig sets another.
 */
public final class LogHolder {
    public static volatile InterfaceLog log = new LogcatLog();

    private LogHolder() {
    }
}
