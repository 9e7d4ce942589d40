package unnamed;

import com.huawei.hichain.openapi.InterfaceLog;

/**
 * The log sink of the device-auth SDK: LogImpl2 (logcat) until LogConfig sets another.
 */
public final class LogHolder {
    public static volatile InterfaceLog log = new LogImpl2();

    private LogHolder() {
    }
}
